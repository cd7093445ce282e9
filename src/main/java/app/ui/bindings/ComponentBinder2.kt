/*
 * Builds one value for a stored target object, with an integer selector fixed at construction
 * choosing the branch. Each branch casts the target to one specific type and works from it. Most
 * branches create a view binding over the target's rootView. Branches 4, 5 and 14 read fragment
 * arguments or the parent fragment. Branch 26 and the final branch show a toast or launch a
 * conversation screen, then return Unit. Nothing is cached or changed here, so every invoke call
 * repeats the work and, for binding branches, creates a new binding object.
 */
package app.ui.bindings

import app.actions5.NavigationAction
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.databinding.ComponentTextBinding
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.gamification.data.GamificationSummaryUpdatedData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.RichGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The selector must match the runtime type of target. A mismatch fails with ClassCastException
 * only when invoke runs, not at construction. Because this is a () -> Any?, callers get an untyped
 * result and must cast it back to the type their selector produces.
 */
class ComponentBinder2(
    val target: Any,
    val selector: Int,
) : () -> Any? {

    /**
     * The when is used as an expression, so each branch's last expression is the return value. The
     * result is null in branch 14 whenever the parent fragment is missing or of another type.
     */
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                // A hard `as` cast, so a wrong pairing of target and selector throws here. The
                // generated view binding's bind then looks up the layout's child views under
                // rootView. It throws if a required view is absent, so rootView must already be
                // inflated from the matching layout.
                val self = target as EditComponent
                ComponentEditBinding.bind(self.rootView)
            }
            1 -> {
                val self = target as CameraComponent
                ComponentCameraBinding.bind(self.rootView)
            }
            2 -> {
                val self = target as CameraControlComponent
                ComponentCameraControlBinding.bind(self.rootView)
            }
            3 -> {
                val self = target as CameraPreviewComponent
                ComponentCameraPreviewBinding.bind(self.rootView)
            }
            4 -> {
                val self = target as QuizFragment
                // The default passed here is an empty card built by CourseItemCard.empty(). The
                // returned value's type is whatever getArgumentSafe gives back for that default.
                self.getArgumentSafe("quiz_questions", CourseItemCard.empty())
            }
            5 -> {
                val self = target as QuizQuestionFragment
                // Yields 0 in two cases: when the fragment has no arguments bundle (the elvis
                // operator), and when the bundle lacks "position" (Bundle.getInt returns 0 for a
                // missing key). A stored position of 0 is therefore indistinguishable from a
                // missing one.
                self.arguments?.getInt("position") ?: 0
            }
            6 -> {
                val self = target as AvatarGutterItem
                // Selectors 6 to 13 each pair one title gutter item type with its own gutter
                // binding, using the same cast-then-bind pattern as above.
                TitleGutterAvatarBinding.bind(self.rootView)
            }
            7 -> {
                val self = target as BadgeGutterItem
                TitleGutterBadgeBinding.bind(self.rootView)
            }
            8 -> {
                val self = target as ButtonGutterItem
                TitleGutterButtonBinding.bind(self.rootView)
            }
            9 -> {
                val self = target as IconGutterItem
                TitleGutterIconBinding.bind(self.rootView)
            }
			10 -> {
				val self = target as PersonGutterItem
				TitleGutterPersonBinding.bind(self.rootView)
			}
			11 -> {
                val self = target as RichGutterItem
                TitleGutterRichBinding.bind(self.rootView)
            }
            12 -> {
                val self = target as TextGutterItem
                TitleGutterTextBinding.bind(self.rootView)
            }
            13 -> {
                val self = target as ToggleGutterItem
                TitleGutterToggleBinding.bind(self.rootView)
            }
			14 -> {
                val self = target as BugReporterFragment
				// Uses `as?` rather than `as`: unlike the target cast above, this returns null
				// instead of throwing when the parent fragment is null or is not an MBDialog.
				self.parentFragment as? MBDialog
			}
			15 -> {
                val self = target as TextComponent
                ComponentTextBinding.bind(self.rootView)
            }
            16 -> {
                val self = target as FloatingActionButtonComponent
                ComponentFloatingActionButtonBinding.bind(self.rootView)
            }
            17 -> {
                val self = target as ExternalOnboardingFooterComponent
                ComponentExternalOnboardingFooterBinding.bind(self.rootView)
            }
            18 -> {
                val self = target as ExternalOnboardingHeaderComponent
                ComponentExternalOnboardingHeaderBinding.bind(self.rootView)
            }
            19 -> {
                val self = target as ExternalSignedInAsComponent
                ComponentSignedInAsBinding.bind(self.rootView)
            }
            20 -> {
                val self = target as ExternalSocialSignInButtonComponent
                ComponentSocialSigninButtonBinding.bind(self.rootView)
            }
            21 -> {
                val self = target as SearchBarComponent
                ComponentSearchBarBinding.bind(self.rootView)
            }
            22 -> {
                val self = target as ReactionsBarComponentWrapper
                // The reactions bar wrapper is bound with the shared compose view layout binding
                // rather than a dedicated one, so its rootView must come from that layout.
                ComposeViewLayoutBinding.bind(self.rootView)
            }
            23 -> {
                val self = target as SpinnerComponent
                ComponentSpinnerBinding.bind(self.rootView)
            }
            24 -> {
                val self = target as CommentPagerComponent
                ComponentCommentPagerBinding.bind(self.rootView)
            }
            25 -> {
                val self = target as CommentReplyComponent
                ComponentCommentReplyBinding.bind(self.rootView)
            }
            26 -> {
                val self = target as GamificationSummaryUpdatedData
                // Shows the update's message as a custom toast. Both colour arguments are picked
                // by ifDarkLight from a pair of MNColor values, and the last argument is a
                // NavigationAction built with a fixed code.
                ToastUtil.showCustom(
                    self.message,
                    ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor),
                    ifDarkLight(MNColor.white, MNColor.surfaceColor),
                    NavigationAction(18)
                )
                // Makes the branch yield Unit explicitly, whatever showCustom returns, so callers
                // of this selector always receive Unit.
                Unit
            }
            27 -> {
                val self = target as TabLayoutComponent
                ComponentTabLayoutBinding.bind(self.rootView)
            }
            28 -> {
                val self = target as ViewPagerComponent
                ComponentViewPagerBinding.bind(self.rootView)
            }
			else -> {
				// Catches every selector not handled above, including negatives and values above
				// 28. Any unknown selector therefore expects a GiftTransactionDialog target and
				// throws ClassCastException otherwise.
				val self = target as GiftTransactionDialog
				// Opens the conversation detail for the member who sent the dialog's gift
				// transaction.
				PairConversationDetailFragment.launchForMember(self.giftTransaction.sender)
				Unit
			}
        }
    }
}
