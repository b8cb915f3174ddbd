/*
 * Shows mini statement entries in a RecyclerView, one row per entry: each holder finds its four
 * text views once, and binding copies the entry's date, narration, type and amount strings into
 * them unchanged.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.data.MiniStatementEntry
import com.welvovio.R

/**
 * One row per mini statement entry: date, narration, type (Cr/Dr) and amount.
 */
class StatementAdapter(private val context: Context, private val entries: List<MiniStatementEntry>) :
    RecyclerView.Adapter<StatementAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.statementDate)
        val narration: TextView = view.findViewById(R.id.statementNarration)
        val txnType: TextView = view.findViewById(R.id.statementType)
        val amount: TextView = view.findViewById(R.id.statementAmount)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mini_statement, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry = entries[position]
        holder.date.text = entry.date
        holder.narration.text = entry.narration
        holder.txnType.text = entry.txnType
        holder.amount.text = entry.amount
    }

    /**
     * The row count follows the size of the list given to the constructor.
     */
    override fun getItemCount() = entries.size
}
