/*
 * Shows one member as a row that expands on tap into a detail area with bio, follow, chat and more
 * buttons, course progress and location. An embedded AttributionComponent draws the member header
 * into memberAttribution, and both its click handler and a click on the row call expand. Expansion
 * lives in model.isExpanded, which onPopulateView reads to rebuild or hide the detail area;
 * onRenderLayout does nothing. An event subscription rebinds only the chat button when private
 * chat settings change.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView

class MemberListComponent(model: MemberListModel) : BaseComponent<MemberListComponent, MemberListModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentMemberListItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_member_list_item

    /**
     * Created from model.attributionModel at construction. onInitializeLayout sets its style and
     * click handler before attaching it to the memberAttribution view.
     */
    private val attributionComponent = AttributionComponent(model.attributionModel)

    val contentLayout: View get() = binding.contentLayout
    val progressBar: SpinnerView get() = binding.progressBar
    private val bioTextview: CustomTextView get() = binding.bioTextview

    var expanded: Boolean = false
    var onExpandedListener: MNConsumer<MemberListComponent>? = null
    /**
     * Wraps a no-argument lambda in an MNConsumer that ignores the component it receives, and
     * replaces any listener set before.
     */
    fun setOnExpandedListener(listener: () -> Unit) { onExpandedListener = MNConsumer { listener() } }

    override fun onInitializeLayout(view: View) {
        contentLayout.paintBackground(R.color.white_dark_mode.ifDarkLight(R.color.surface_primary_light))
        binding.locationImageview.paint(R.color.neutral_7.ifDarkLight(R.color.surface_primary_light))
        binding.moreButton.paintBackground(R.color.neutral_4.ifDarkLight(R.color.surface_primary_light))

        attributionComponent.apply {
            model.style = AttributionModel.Style.MEMBER_LIST
            model.onClickHandler = {
                expand()
            }

            attachRootView(
                this@MemberListComponent.binding.memberAttribution.root,
                inflater,
            )
        }

        // The callback runs bindChatButton alone, so the rest of the row is not redrawn on this
        // event.
        TogglePrivateChatHandler().subscribeToEvent(this) {
            bindChatButton()
        }
    }

    /** Draws the row again (after the member's private chat setting changed). */
    fun refreshView() = renderAndPopulate()

    /**
     * Only the first call has an effect: it marks the row expanded, re-populates so detailLayout
     * becomes visible, notifies the listener, and then animates detailLayout. The listener
     * therefore sees the expanded content, and later calls change nothing visible.
     */
    fun expand() {
        if (!model.isExpanded) {
            model.isExpanded = true
            renderAndPopulate()
            onExpandedListener?.accept(this)
            AnimationHelper.expandView(binding.detailLayout, null)
        }

        model.isExpanded = true
    }

    private fun bindChatButton() {
        val member = model.member
        // The button is visible, and gets a click listener, only when the current user may
        // privately chat with this member.
        val privateChatEnabled = User.current().isPrivateChatEnabled(member)
        binding.chatButton.visible(privateChatEnabled)
        if (privateChatEnabled) {
            binding.chatButton.setOnClickListener { member.openPrivateChat() }
        }
    }

    override fun onPopulateView() {
        val member = model.member

        attributionComponent.renderAndPopulate()

        // A new listener is set on every populate, replacing the previous one.
        rootView.setOnClickListener(SingleClickListener {
            expand()
        })

        if (model.isExpanded) {
            binding.detailLayout.visible()
            bioTextview.visible(member.miniBio.isNotBlank())
            bioTextview.text = member.miniBio
            // The user's own row hides the follow, chat and more controls.
            if (User.current().isSelf(model.member)) {
                binding.buttonsLayout.gone()
                binding.memberAttribution.moreMenuButton.gone()
            } else {
                binding.buttonsLayout.visible()
                binding.memberAttribution.moreMenuButton.visible()

                val buttonColor = themeContext.buttonColor
                val strokeColor = MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)

                // A followed member gets a filled button in the theme's button colour labelled
                // following. Otherwise the button is transparent with a stroke and text in
                // strokeColor, whose value depends on dark or light mode.
                if (User.current().hasFollowedMember(model.member)) {
                    binding.followButton.setBackgroundResource(R.drawable.button_default_state)
                    binding.followButton.paintBackground(buttonColor)
                    binding.followButton.setTextRes(R.string.following)
                    binding.followButton.setTextColor(themeContext.textOnButtonColor)
                } else {
                    binding.followButton.setBackgroundResource(
                        R.drawable.button_transparent_background
                    )
                    binding.followButton.setTextRes(R.string.follow)
                    // Stroke width dimension resource
                    binding.followButton.paintBackgroundStroke(2131166253, strokeColor)
                    binding.followButton.setTextColor(strokeColor)
                }

                binding.chatButton.paintBackgroundStroke(2131166253, strokeColor)
                binding.chatButton.setTextColor(strokeColor)

                val followMember = model.member
                binding.followButton.setOnClickListener {
                    // The callback is empty, so this click does not refresh the label; it updates
                    // on the next populate.
                    followMember.handleFollowClicked { }
                }
                bindChatButton()
                binding.memberAttribution.moreMenuButton.setOnClickListener { member.handleMoreMenuClicked() }
            }

            with(binding) {
                val courseProgress = model.member.courseProgress
                val shouldShowCourseProgress = model.shouldShowCourseProgress
                binding.courseProgress.visible(shouldShowCourseProgress)
                binding.progressTextview.visible(shouldShowCourseProgress)

                if (shouldShowCourseProgress) {
                    // The text is the course_progress string for courseProgress, plus a separator
                    // when progress is not -1 and a location will be shown. With progress 40, a
                    // non-blank location and the LOCATION flag on, the text ends in "  •  " beside
                    // locationTextview; with progress -1 no separator is added.
                    StringBuilder(resolveString(R.string.course_progress, courseProgress)).apply {
                        if (courseProgress != -1 && member.location.isNotBlank() &&
                            Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
                        ) {
                            append("  •  ")
                        }

                        binding.courseProgress.setProgressColor(themeContext.linkColor)
                        binding.courseProgress.setBackgroundColorRes(
                            R.color.neutral_4.ifDarkLight(R.color.surface_primary_light)
                        )
                        binding.courseProgress.progress = courseProgress
                        binding.progressTextview.text = this
                    }
                }

                // This repeats the separator condition above, so the separator appears only when
                // the location views are visible.
                val shouldShowMemberLocation = member.location.isNotBlank() &&
                    Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
                binding.locationImageview.visible(shouldShowMemberLocation)
                binding.locationTextview.visible(shouldShowMemberLocation)
                if (shouldShowMemberLocation) {
                    binding.locationTextview.text = member.location
                }
            }
        } else {
            // A collapsed row hides only detailLayout, and the moreButton listener below is still
            // attached.
            binding.detailLayout.gone()
        }

        binding.moreButton.setOnClickListener { member.handleMoreMenuClicked() }
    }

    override fun onRenderLayout() {
    }

}
