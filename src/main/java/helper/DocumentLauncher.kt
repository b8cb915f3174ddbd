package helper

import android.content.Context
import android.content.Intent
import android.net.Uri

object DocumentLauncher {

    object UrlOpener {
        /**
         * Opens the document at the given URL in the app that views it (usually the browser).
         */
        fun open(context: Context, url: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
