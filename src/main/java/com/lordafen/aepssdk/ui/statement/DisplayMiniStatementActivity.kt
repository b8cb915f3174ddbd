/*
 * Shows a mini statement, a closing balance and a list drawn by StatementAdapter, decoded from a
 * JSON intent extra. start stores the JSON under the shared extra key, and onCreate decodes it
 * into processAepsResponse, wires the buttons and fills the list. Share renders the print layout
 * to a bitmap, saves it to the media store and sends it through a chooser. The print and PDF
 * buttons open URLs carried in the same response.
 */
package com.lordafen.aepssdk.ui.statement

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import com.welvovio.R
import adapter.StatementAdapter
import helper.DocumentLauncher
import helper.IntentExtras

class DisplayMiniStatementActivity : AppCompatActivity() {

    private val close by lazy { findViewById<ImageView>(R.id.close) }

    private val titleTextView by lazy { findViewById<TextView>(R.id.title) }

    private val printLayout by lazy { findViewById<ConstraintLayout>(R.id.printLayout) }

    private val headerLayout by lazy { findViewById<LinearLayout>(R.id.header) }

    private val statementRecyclerView by lazy { findViewById<RecyclerView>(R.id.statementList) }

    private val footerLayout by lazy { findViewById<LinearLayout>(R.id.footer) }

    private val closingAmountTextView by lazy { findViewById<TextView>(R.id.closingAmount) }

    private val shareButton by lazy { findViewById<Button>(R.id.printButton) }

    private val buttonPrint by lazy { findViewById<Button>(R.id.buttonPrint) }

    private val buttonPdf by lazy { findViewById<Button>(R.id.buttonPdf) }

    /**
     * Assigned in loadResponseFromIntent, which onCreate calls before anything reads it;
     * populateStatement and the print, PDF and share handlers depend on that order.
     */
    lateinit var processAepsResponse: ProcessAepsResponse
    lateinit var statementAdapter: StatementAdapter

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onShareClick(view: View) {
        val bitmapFromView = captureView(printLayout)
        shareBitmap(bitmapFromView)
    }

    private fun onPrintUrlClick(view: View) {
        DocumentLauncher.UrlOpener.open(this, processAepsResponse.printurl)
    }

    private fun onPdfUrlClick(view: View) {
        DocumentLauncher.UrlOpener.open(this, processAepsResponse.pdfurl)
    }

    /**
     * Captures the given view as a bitmap.
     */
    private fun captureView(view: View): Bitmap {
        // The drawing cache exists only while it is enabled, so the bitmap is copied with
        // createBitmap before the cache is turned off and its bitmap released.
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    private fun loadResponseFromIntent(){
        // The extra is the JSON string that start stored under this same key.
        processAepsResponse = Gson().fromJson(intent.getStringExtra(IntentExtras.ExtraKeys.key()), ProcessAepsResponse::class.java)
        Log.d("Sample", processAepsResponse.toString())
    }

    private fun setupCloseButton(){
        close.setOnClickListener(this::onCloseClick)
    }

    @SuppressLint("SetTextI18n")
    private fun populateStatement(){
        val linearLayoutManager = LinearLayoutManager(this)
        val statementResponse = processAepsResponse.data
        // The closing balance is shown as the currency sign followed by bankAccountBalance as it
        // stands, with no number formatting.
        closingAmountTextView.text = "\u20B9${statementResponse.bankAccountBalance}"
        statementAdapter = StatementAdapter(this, statementResponse.miniStatement)
        statementRecyclerView.layoutManager = linearLayoutManager
        statementRecyclerView.adapter = statementAdapter
    }

    private fun setupButtons(){
        shareButton.setOnClickListener(this::onShareClick)
        buttonPrint.setOnClickListener(this::onPrintUrlClick)
        buttonPdf.setOnClickListener(this::onPdfUrlClick)
    }

    /**
     * Shares the given bitmap via a chooser.
     */
    private fun shareBitmap(bitmap: Bitmap) {
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // Saves the bitmap into the shared image store, then shares the content URI string
            // that the store returns.
            val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "AccountStatement", null)
            val uri = Uri.parse(path)

            val shareIntent = Intent().apply {
                // Restricts the send to a single app package rather than to every app that accepts
                // images.
                setPackage("com.whatsapp")
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, "Account Statement")
                putExtra(Intent.EXTRA_STREAM, uri)
                type = "image/*"
                // Lets the receiving app read the image behind the shared URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(shareIntent, "Share with"))
        } catch (e: Exception) {
            Log.e("Error on sharing", "$e ")
            Toast.makeText(this, "App not Installed", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the lazy view properties are first read, and the
        // response must be loaded before populateStatement runs.
        setContentView(R.layout.activity_display_mini_statement)

        loadResponseFromIntent()
        setupButtons()
        populateStatement()
        setupCloseButton()
    }

    companion object{
        /**
         * data must be JSON that Gson can map to ProcessAepsResponse; loadResponseFromIntent reads
         * it back under the same extra key.
         */
        fun start(context: Context, data: String){
            context.startActivity(Intent(context, DisplayMiniStatementActivity::class.java).apply {
                putExtra(IntentExtras.ExtraKeys.key(), data)
            })
        }
    }
}
