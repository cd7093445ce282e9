/*
 * Fills the avatar detail views from the component's model, as a function object whose kind picks
 * one of three jobs. Kind 0 loads the inner and outer avatar images, the name, a bio or similarity
 * line and the chat button, and lays out the buttons through the ConstraintLayout passed as its
 * argument. Kind 1 sets the invite button's fill model. Any other kind writes the invite title and
 * text and gives the invite button a kind 1 instance that shares this binding and component.
 */
package app.clicks

import android.graphics.PorterDuff
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.ButtonViewModel
import app.callbacks.dispatch.CallbackDispatcher as ComponentBindingConsumer

class AvatarDetailAction(
    val binding: ComponentAvatarDetailBinding,
    val component: AvatarDetailComponent,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Builds the invite-text action, kind 2, taking the same arguments in the other order.
     */
    constructor(component: AvatarDetailComponent, binding: ComponentAvatarDetailBinding) : this(binding, component, 2)

    override fun invoke(arg: Any?) {
        // Copied to a local so that inside component.run the name refers to this action's binding,
        // since a bare binding there would resolve to the component's own binding member.
        val binding = this.binding
        component.run {
            // kind selects which of the avatar detail actions runs
            when (kind) {
                0 -> {
                    val url = model.avatar.avatarUrl
                    binding.avatarInnerIcon.setAvatarUrl(url)

                    // Any URL containing .gif is first turned into a still path, so the blurred
                    // backdrop is built from a single frame, while other URLs are used as they
                    // are.
                    val still = if (url.contains(".gif")) ImgUtil.generateStillImagePath(url) else url
                    // Blurs with one dimension resource for both width and height, then zooms the
                    // blurred path by 1.25 for the outer image.
                    val blurred = ImgUtil.generateBlurImagePath(still, resolveDimen(2131166262), resolveDimen(2131166262))
                    val zoomed = ImgUtil.generateZoomedInImagePath(blurred, 1.25f)
                    binding.avatarOuterIcon.setAvatarUrl(zoomed)
                    binding.avatarOuterIcon.setAvatarTint(ifDarkLight(MNColor.black_alpha20, MNColor.semantic_placeholder),
                                                          PorterDuff.Mode.SRC_ATOP)

                    binding.avatarName.text = model.avatar.fullName

                    binding.avatarDescription.gone()
                    binding.spinnerView.gone()

                    when {
                        // Branches are checked in order: with the similarities flag off the mini
                        // bio is shown, with it on ready similarities are shown, a non-empty
                        // avatar starts a fetch, and otherwise nothing is shown.
                        !Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES) -> {
                            binding.avatarDescription.text = model.avatar.miniBio
                            binding.avatarDescription.visible()
                        }
                        model.avatar.hasSimilarities -> {
                            binding.avatarDescription.text = model.avatar.similarities
                            binding.avatarDescription.visible()
                        }
                        model.avatar.isNotEmpty() -> {
                            // Similarities are only fetched when the member has profile information
                            binding.spinnerView.visible()
                            binding.avatarDescription.text = ""
                            val avatar = Person.create(model.avatar)
                            // Of the two consumers passed, the AvatarInviteConsumer of kind 1
                            // hides the spinner and the description again when it is called.
                            avatar.fetchSimilarities(
                                this,
                                ComponentBindingConsumer(this, binding, 23),
                                AvatarInviteConsumer(binding, 1)
                            )
                        }
                        else -> binding.spinnerView.gone()
                    }

                    // One canChat value drives both the primary button's visibility and the
                    // secondary button's width below, which is full when chat is possible and half
                    // otherwise. The argument must be a ConstraintLayout or the cast throws.
                    val canChat = User.current().isPrivateChatEnabled(model.avatar)
                    binding.primaryButton.toggleVisibilityWithAction(canChat, PrivateChatButtonAction(this, 0))

                    (arg as ConstraintLayout).updateConstraints(AvatarLayoutAction(canChat, binding, 0))
                }
                1 -> {
                    binding.inviteButton.setButtonModel(ButtonViewModel.asFill(
                        MNString.fromStringRes(2131887919),
                        0,
                        model.owningSpace.theme.buttonColor))
                }
                else -> {
                    // Only a Network can invite, because the is check also smart-casts owningSpace
                    // for canInvite, so any other space type counts as unable.
                    val canInvite = model.owningSpace is Network && model.owningSpace.canInvite()
                    binding.inviteTitle.setTextAsHtml(MNString.fromStringRes(if (canInvite) 2131887921 else 2131887918))
                    val description = if (canInvite) {
                        MNString.fromStringRes(2131887920)
                    } else {
                        MNString.fromStringRes(2131887917, model.owningSpace.getHostSiloPart(SiloData.SiloPart.PLURAL))
                    }
                    binding.inviteDescription.text = description.get(viewContext)
                    binding.inviteButton.toggleVisibilityWithAction(canInvite, AvatarDetailAction(binding, this, 1))
                }
            }
        }
    }
}
