/*
 * Keeps the screening questions by id and the answers given to them, and sends the answers for the
 * session's bundle. Questions are replaced with setQuestions, while answers are set one at a time
 * or restored in bulk. Answers are kept across question changes, but createBody sends only those
 * whose id is a current question. The bundle id is read from InternalOnboarding.paymentInfo at
 * submit time.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The screening questions being answered during onboarding and the answers given so far, by
 * question id.
 */
class InternalRequestAccess {
    /**
     * Insertion-ordered, so questions keep the order of the list given to setQuestions; a repeated
     * id keeps its first position but holds the later question.
     */
    val questions = LinkedHashMap<Long, RequestAccessQuestionData>()
    private val answers = LinkedHashMap<Long, String>()

    /** The answers given so far, by question id. */
    val fieldValues: Map<Long, String> get() = answers

    val questionCount: Int get() = questions.size

    /**
     * With no questions, hasQuestions is false while allRequiredQuestionsAnswered is true, since
     * all holds over an empty collection.
     */
    val hasQuestions: Boolean get() = questions.isNotEmpty()

    /** True when every required question has a non-blank answer. */
    val allRequiredQuestionsAnswered: Boolean
        get() = questions.values.all { !it.isRequired || !answers[it.id].isNullOrBlank() }

    /**
     * Renamed on the JVM because the property questionCount already compiles to
     * getQuestionCount(); Java calls this one countQuestions().
     */
    @JvmName("countQuestions")
    fun getQuestionCount(): Int = questionCount

    fun setQuestions(list: List<RequestAccessQuestionData>) {
        // Only the questions are replaced; answers stay and apply again if a question with the
        // same id comes back.
        questions.clear()
        list.forEach { questions[it.id] = it }
    }

    /**
     * An unanswered question reads as an empty string, never null.
     */
    fun getAnswer(questionId: Long): String = answers[questionId] ?: ""

    fun setAnswer(questionId: Long, answer: String) {
        answers[questionId] = answer
    }

    fun answerQuestion(questionId: Long, answer: String) = setAnswer(questionId, answer)

    /**
     * Overwrites the answers for the ids in the list and leaves the others; ids that aren't
     * current questions are stored but not sent.
     */
    fun restoreAnswers(list: List<RequestAccessBody.Answer>) {
        list.forEach { answers[it.questionId] = it.answer }
    }

    /**
     * Example: with answers for ids 1 and 5 but only question 1 loaded, the body holds just the
     * answer for 1.
     */
    private fun createBody(): RequestAccessBody =
        RequestAccessBody.create(answers.filterKeys { questions.containsKey(it) })

    /** Sends the answers to the bundle's profile questions. */
    fun submitProfileQuestionAnswers(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // The bundle must already be in paymentInfo for this session, since its id is taken when
        // this runs.
        NetworkPresenter.submitProfileQuestionAnswers(handler, createBody(), InternalOnboarding.paymentInfo.bundle.id, onSuccess, onError)
    }

    fun clear() {
        questions.clear()
        answers.clear()
    }
}
