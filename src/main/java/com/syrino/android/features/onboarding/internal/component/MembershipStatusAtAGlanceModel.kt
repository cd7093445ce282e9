package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A one-line summary of the member's status (e.g. "Approval pending"), shown with a chevron. */
class MembershipStatusAtAGlanceModel : BaseComponentModel<MembershipStatusAtAGlanceModel>() {
    var statusText: String = ""

    fun hasStatusText(): Boolean = statusText.isNotBlank()
}
