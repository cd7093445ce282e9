/*
 * Routes one-argument callbacks from profile screens to small actions. actionId picks the action,
 * and both the argument and target are cast to the types that action expects. Ids 0 to 4 map to
 * fixed argument types, and any other id is treated as a Segment. A mismatched id, argument or
 * target fails with a ClassCastException at the cast.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.clicks.ViewClickDispatcher
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView

/**
 * target is held untyped and cast inside each action, so its expected type depends on actionId.
 */
public class ProfileActionHandler2(
    public val target: Any?,
    public val actionId: Int,
) : Function1<Any, Unit> {
    public override fun invoke(value: Any) {
        val type = this.actionId
        // Example: actionId 4 with the value "hello" runs the String overload, which writes
        // "hello" into the CustomField held as target.
        when (type) {
            0 -> {
                this.invoke(value as ButtonView)
            }
            1 -> {
                this.invoke(value as IconGutterModel)
            }
            2 -> {
                this.invoke(value as ChecklistItemModel)
            }
            3 -> {
                this.invoke(value as SemanticsPropertyReceiver)
            }
            4 -> {
                this.invoke(value as String)
            }
            else -> {
                this.invoke(value as Segment)
            }
        }
    }
    /**
     * Styles the button as a filled button with a left icon, both in the current network's theme.
     * It then sets a click dispatcher that carries the AddIntroFragment target and a newly built
     * questions use case.
     */
    private fun invoke(it: ButtonView) {
        it.setButtonModel(ButtonViewModel.asFill(MNString.fromStringRes(2131886836), 3, Network.current().theme))
        it.setIcon(2131230945, Network.current().theme.textOnButtonColor, HorizontalAlignment.LEFT)
        it.setOnClickListener(ViewClickDispatcher(target as AddIntroFragment, GetAboutMeQuestionsImpl(AboutMeServiceImpl()), 15))
    }
    private fun invoke(it: IconGutterModel) {
        DialogUtil.showProfileEventsListMoreMenu((target as MemberEventsListFragment).person)
    }
    /**
     * Opens the target event's post at its current instance index, with a spinner shown. The
     * checklist item argument is not read.
     */
    private fun invoke(it: ChecklistItemModel) {
        val event = target as Event
        ContentController.selectPostId(event.id).withInstanceIndex(event.currentInstance.index).withSpinner(true).go()
    }
    private fun invoke(it: SemanticsPropertyReceiver) {
        // Only a UserState.Success target tags the semantics node for lookup in tests. Any other
        // target leaves it untagged.
        if (target is UserState.Success) {
            it.testTag = "Profile Edit Screen"
        }
    }
    private fun invoke(text: String) {
        User.current().updateTextCustomField((target as CustomField), text)
    }
    private fun invoke(segment: Segment) {
        // Opens the members list for the segment within the target scope's network. It then logs a
        // click event that uses the segment id as the object id.
        val fragment = SpaceMembersFragment.create(((target as MNUserScope).network), segment, true)
        fragment.show()
        val event = ClickAnalyticsEventModel(
            ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_MEMBER_PROFILE,
            objectType = ObjectType.SPACE,
            objectId = segment.id.toString(),
        )
        event.logEvent()
    }
}
