/*
 * Tests QuizResultsModel.createFromData on one fixed three-question attempt. Each question offers
 * choices a, b and c, with exactly one correct. Answers are matched to questions by postId. Only
 * the status and the answers vary between tests, so the rounded scores, the pass-criteria flag and
 * the per-question rows can each be traced by hand.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.PostThinAssetData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizResultsModelTest {
    /**
     * The position of the correct choice is what correctChoice reports. For example, b gives 1, c
     * gives 2 and a gives 0.
     */
    private fun question(id: Long, correct: String) = PostThinAssetData().apply {
        this.id = id; title = "question $id"
        choices = listOf("a", "b", "c").map { c -> ChoiceData().apply { this.id = c; text = c; isCorrect = c == correct } }
    }

    private fun answer(postId: Long, choice: String) = UserPollData().apply { this.postId = postId; choiceId = choice }

    /**
     * The percentages are fixed: 66.6 correct and a minimum of 50.4, which the first test expects
     * as 67 and 50.
     */
    private fun results(status: QuizAttemptStatus?, vararg answers: UserPollData) = QuizResultsModel.createFromData(
        QuizAttemptData().apply {
            this.status = status
            correctPercentage = 66.6
            minimumCorrectPercentage = 50.4
            questions = listOf(question(1, "b"), question(2, "c"), question(3, "a"))
            this.answers = answers.toList()
        },
        SolmeBexImpl(SolmeBexData().apply { id = 7L; networkId = 5L }, false).courseFeature,
        true)

    @Before
    fun onNetwork() {
        // Set before each test, so the course feature's space (network 5) belongs to the current
        // network.
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
    }

    @Test
    fun aPassedAttemptShowsItsRoundedScoreAndWhichAnswersWereRight() {
        val model = results(QuizAttemptStatus.PASSED, answer(1, "b"), answer(2, "a"), answer(3, "a"))
        assertEquals(67, model.score)
        assertEquals(50, model.passScore)
        assertTrue(model.shouldShowPassCriteria)
        assertTrue(model.passOrFail)
        // Question 1 was answered b (correct), question 2 was answered a (correct was c) and
        // question 3 was answered a (correct). That gives 2 of 3. The selected indexes come out as
        // 1, 0 and 0.
        assertEquals(2, model.totalCorrect)
        assertEquals(3, model.total)
        assertEquals(listOf(1, 0, 0), model.data.map { it.selectedChoice })
        assertEquals(listOf(1, 2, 0), model.data.map { it.question.correctChoice })
    }

    @Test
    fun onlyPassedOrFailedAttemptsShowThePassCriteria() {
        val failed = results(QuizAttemptStatus.FAILED, answer(1, "a"))
        assertTrue(failed.shouldShowPassCriteria)
        assertFalse(failed.passOrFail)
        // Only PASSED and FAILED show pass criteria. COMPLETED and a null status do not.
        assertFalse(results(QuizAttemptStatus.COMPLETED).shouldShowPassCriteria)
        assertFalse(results(null).shouldShowPassCriteria)
    }

    @Test
    fun anUnansweredQuestionCountsInTheTotalButIsNotListedNorCorrect() {
        // The answer to post 9 matches no question and is dropped. Questions 1 and 3 have no
        // answer but still count toward the total of 3. Only question 2 is listed, and it is the
        // one correct answer.
        val model = results(QuizAttemptStatus.FAILED, answer(2, "c"), answer(9, "a"))
        assertEquals(3, model.total)
        assertEquals(listOf("question 2"), model.data.map { it.question.title })
        assertEquals(listOf(1), model.data.map { it.question.position })
        assertEquals(1, model.totalCorrect)
    }
}
