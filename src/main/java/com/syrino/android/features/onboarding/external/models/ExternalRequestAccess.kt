package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The screening questions being answered during onboarding and the answers given so far, by
 * question id.
 */
class ExternalRequestAccess {
    val questions = LinkedHashMap<Long, RequestAccessQuestionData>()
    private val answers = LinkedHashMap<Long, String>()

    val questionCount: Int get() = questions.size

    val hasQuestions: Boolean get() = questions.isNotEmpty()

    /** True when every required question has a non-blank answer. */
    val allRequiredQuestionsAnswered: Boolean
        get() = questions.values.all { !it.isRequired || !answers[it.id].isNullOrBlank() }

    @JvmName("countQuestions")
    fun getQuestionCount(): Int = questionCount

    fun setQuestions(list: List<RequestAccessQuestionData>) {
        questions.clear()
        list.forEach { questions[it.id] = it }
    }

    fun getAnswer(questionId: Long): String = answers[questionId] ?: ""

    fun setAnswer(questionId: Long, answer: String) {
        answers[questionId] = answer
    }

    fun answerQuestion(questionId: Long, answer: String) = setAnswer(questionId, answer)

    fun restoreAnswers(list: List<RequestAccessBody.Answer>) {
        list.forEach { answers[it.questionId] = it.answer }
    }

    private fun createBody(): RequestAccessBody =
        RequestAccessBody.create(answers.filterKeys { questions.containsKey(it) })

    /** Sends the answers to the bundle's profile questions. */
    fun submitProfileQuestionAnswers(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        NetworkPresenter.submitProfileQuestionAnswers(handler, createBody(), ExternalOnboarding.userCredentials.bundle.id, onSuccess, onError)
    }

    /** Fields of the request already answered before, which the screen does not ask again. */
    val existingFields = LinkedHashMap<String, String>()

    /** Loads the network's request-access questions. */
    fun fetch(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.fetchRequestAccessQuestions(
            handler,
            { list ->
                setQuestions(list.orEmpty().filterNotNull())
                onSuccess.run()
            },
            { error -> if (error != null) onError.accept(error) },
        )
    }

    /** Sends the answers of a private network's access request. */
    fun submit(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.submitRequestAccessAnswers(handler, createBody(), onSuccess, onError)
    }

    fun clear() {
        existingFields.clear()
        questions.clear()
        answers.clear()
    }
}
