/*
 * Checks how ExternalMembershipStatus.computePaidProblem classifies an applicant to a paid space.
 * diagnosePaid signs in a user with the given needsToPay flag and fills the status data with the
 * gate flags, the answered flag and the invite request status. It then runs the computation and
 * returns the resulting problem. The user is cleared after each test.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExternalMembershipStatusTest {
    private fun diagnosePaid(needsToPay: Boolean = false, questions: Boolean = false, approval: Boolean = false,
                             answered: Boolean = false, request: String = ""): ExternalMembershipProblem {
        // The user is set before computePaidProblem runs, because the payment case depends on the
        // signed-in user's needsToPay.
        AppSession.currentUser = User(UserData().apply { this.needsToPay = needsToPay })
        return ExternalMembershipStatus().apply {
            statusData = ExternalMembershipStatusData().apply {
                profileQuestionsGateRequired = questions
                approvalGateRequired = approval
                profileQuestionsAnswered = answered
                inviteRequest.status = request
            }
            computePaidProblem()
        }.problem
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun aPayingApplicantWithoutGatesIsSentStraightToPayment() {
        // With no gates and payment still owed, the applicant goes straight to payment.
        assertEquals(ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT, diagnosePaid(needsToPay = true))
    }

    @Test
    fun gatedApplicantsAreToldWhetherTheyStillOweAnswersOrAreAwaitingApproval() {
        // With the question gate on and no answers, the applicant is told answers are still owed.
        assertEquals(ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED,
            diagnosePaid(needsToPay = true, questions = true))
        // With only the approval gate and a "pending" request, the result is approval pending.
        assertEquals(ExternalMembershipProblem.PAID_APPROVAL_PENDING,
            diagnosePaid(approval = true, request = "pending"))
        // With both gates on, the answered flag separates "unanswered" from "pending".
        assertEquals(ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED,
            diagnosePaid(questions = true, approval = true, request = "pending"))
        assertEquals(ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING,
            diagnosePaid(questions = true, approval = true, answered = true, request = "pending"))
    }

    @Test
    fun aRequestThatIsNeitherApprovedNorRejectedLeavesTheStatusUnknown() {
        // A request status that is neither approved nor rejected, here "invalid", yields UNKNOWN.
        assertEquals(ExternalMembershipProblem.UNKNOWN, diagnosePaid(approval = true, request = "invalid"))
    }
}
