package com.syrino.android.features.quiz.data

import com.syrino.android.features.media.attachments.BaseAttachment
import java.io.Serializable

/**
 * A question as the results list shows it: its choices' texts and which one is correct.
 */
data class QuizQuestion(
    val title: String,
    val position: Int,
    val choices: List<String>,
    val correctChoice: Int?,
    val attachment: BaseAttachment,
) : Serializable
