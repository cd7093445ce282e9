package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The "cancel my progress" link under the membership status; a tap goes to the click handler,
 * which starts cancelling the member's progress towards the bundle.
 */
class CancelProgressModel : BaseComponentModel<CancelProgressModel>()
