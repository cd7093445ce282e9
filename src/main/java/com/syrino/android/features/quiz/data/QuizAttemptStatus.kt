package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName

/**
 * Where a quiz attempt stands. PASSED and FAILED are completed attempts graded against the
 * quiz's pass mark; COMPLETED is a finished attempt of a quiz without one.
 */
enum class QuizAttemptStatus {
    @SerializedName("ongoing")
    ONGOING,

    @SerializedName("completed")
    COMPLETED,

    @SerializedName("passed")
    PASSED,

    @SerializedName("failed")
    FAILED,

    @SerializedName("force_canceled")
    FORCE_CANCELED;
}
