package resources

import com.welvovio.R

object LayoutIds {
    val displayMiniStatement = R.layout.activity_display_mini_statement
}
