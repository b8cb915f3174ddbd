package helper

object IntentExtras {

    object ExtraKeys {
        /**
         * Extra that carries the mini statement JSON to DisplayMiniStatementActivity.
         */
        fun key() = "data"
    }
}
