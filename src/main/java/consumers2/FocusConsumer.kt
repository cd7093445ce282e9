/*
 * Binds a target object and a fixed index to a one-argument callback, so the received value only
 * has to match the expected type while each branch acts with the stored index. The kind chooses
 * the target: an internal or external screening-questions composite whose model gets a focus
 * change, a CheckboxGroup that toggles the entry at the index, or a member list fragment whose
 * selection moves to the index.
 */
package consumers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup

import java.io.Serializable

// Applies [index] to the [target] object; [kind] selects which target type is expected.
class FocusConsumer(@JvmField val target: Any, @JvmField val index: Int, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                val model = o as InternalQuestionAnswerModel
                val result = target as InternalScreeningQuestionsComposite
                result.model.signalOnFocusChanged(index)
            }
            1 -> {
                val component = o as CheckBoxModel?
                val result = target as CheckboxGroup<*>
                result.toggleIndex(index)
            }
            2 -> {
                val component = o as MemberListComponent
                val fragment = target as SpaceMembersListFragment
                // The old row is redrawn only when the selection actually moves. For example, with
                // selectedIndex 2 and index 5, rows 2 and 5 refresh; tapping row 5 again refreshes
                // only row 5.
                if (fragment.selectedIndex != index) fragment.adapter.notifyItemChanged(fragment.selectedIndex)
                fragment.selectedIndex = index
                fragment.adapter.notifyItemChanged(index)
            }
            else -> {
                // Every kind other than 0, 1 and 2 expects an external answer model and composite.
                val model = o as ExternalQuestionAnswerModel
                val composite = target as ExternalScreeningQuestionsComposite
                composite.model.signalOnFocusChanged(index)
            }
        }
    }
}
