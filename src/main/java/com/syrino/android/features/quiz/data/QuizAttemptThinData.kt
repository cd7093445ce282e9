package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A member's attempt at a quiz: its id and status.
 */
open class QuizAttemptThinData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("status")
    @JvmField var status: QuizAttemptStatus? = null

    /** Finished, whether graded or not. */
    val isCompleted: Boolean
        get() = status == QuizAttemptStatus.COMPLETED || status == QuizAttemptStatus.PASSED || status == QuizAttemptStatus.FAILED

    /** Cancelled for the member (for example because the quiz changed); a new attempt starts. */
    val isForceCanceled: Boolean
        get() = status == QuizAttemptStatus.FORCE_CANCELED

    val isPassed: Boolean
        get() = status == QuizAttemptStatus.PASSED

    override fun isEmpty(): Boolean = id <= 0
}
