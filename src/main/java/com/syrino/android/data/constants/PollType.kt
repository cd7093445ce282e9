package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * The poll kinds a draft can be. The server takes each as a treatment (how results are shown) and
 * an answer type (how members answer).
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(PollType.LIST, PollType.CONTINUOUS, PollType.PERCENTAGE)
annotation class PollType {
    companion object {
        const val LIST = "list"
        const val CONTINUOUS = "continuous"
        const val PERCENTAGE = "percentage"

        /**
         * An unknown type is sent as a percentage poll, as the poll icons also treat it.
         */
        @JvmStatic
        fun getPollTreatment(@PollType pollType: String): String {
            return when (pollType) {
                LIST -> LIST
                CONTINUOUS -> CONTINUOUS
                else -> PERCENTAGE
            }
        }

        /**
         * A sliding-scale poll is answered with a value in a range; the others with one choice.
         */
        @JvmStatic
        fun getAnswerType(@PollType pollType: String): String {
            return when (pollType) {
                CONTINUOUS -> "range"
                else -> "choice"
            }
        }
    }
}
