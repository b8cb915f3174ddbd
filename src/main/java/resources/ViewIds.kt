package resources

import com.welvovio.R

object ViewIds {
    val close = R.id.close
    val title = R.id.title
    val printLayout = R.id.printLayout
    val header = R.id.header
    val statementList = R.id.statementList
    val footer = R.id.footer
    val closingAmount = R.id.closingAmount
    val printButton = R.id.printButton
    val buttonPrint = R.id.buttonPrint
    val buttonPdf = R.id.buttonPdf
}
