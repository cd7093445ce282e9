/*
 * Renders a post card's story line, and hides the whole component when the post has no story text
 * for the current feed context. One text and icon color is picked from the post's contrast style.
 * When the privacy breakdown flag is off and the post calls for a visibility warning, the story is
 * prefixed with the owning space's privacy label. A lock or public icon is shown, and a click
 * handler opens a privacy info dialog. A coachmark animation appears only while the stored tooltip
 * preference reads false. All work happens in onPopulateView, because the layout hooks do nothing.
 */
package com.syrino.android.features.feed.cards.post

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class StoryComponent(model: StoryModel) : BaseComponent<StoryComponent, StoryModel>(model)
{
    val b: ComponentStoryBinding by AutoComponentViewBinding(this) { ComponentStoryBinding.bind(it) }

    private val postCard: PostCard
        get() = model.postCard

    override fun getLayoutResource(): Int = R.layout.component_story

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // The coachmark and click handler are reset on every populate, so a component reused for
        // another post keeps neither; only the warning branch below turns them back on.
        b.coachmark.visible(false)
        model.setOnClickHandler { }

        if (postCard.hasStoryText(model.feedContext))
        {
            model.show()

            // The detail-mode flag goes into the contrast style lookup. THEME takes the post
            // theme's text-on-button color, while DARK and every other style pick between two
            // fixed colors through ifDarkLight.
            val dynamicColor = when (postCard.getStoryAndAttributionContrastStyle(FeedContext.isDetailMode(model.feedContext)))
            {
                ContrastStyle.DARK ->
                    ifDarkLight(
                        MNColor.white_alpha80,
                        MNColor.semantic_placeholder
                    )

                ContrastStyle.THEME -> postCard.contextTheme.textOnButtonColor

                else -> ifDarkLight(
                    MNColor.grey_4,
                    MNColor.semantic_placeholder
                )
            }

            val privacyBreakdownFlag = TransitionalFeatureFlag.PRIVACY_BREAKDOWN

            val storyTextWithPrivacyContext = StringBuilder()
            // This is assigned and read only inside the warning branch, which satisfies Kotlin's
            // definite-assignment rule for a val declared out here.
            val hasShownVisibilityContextTooltip: Boolean

            // Prefix the story with the owning space's privacy when a visibility warning applies
            if (
                (!privacyBreakdownFlag.isEnabled() && postCard.shouldShowVisibilityContextWarning(model.feedContext))
            )
            {
                // The preference is only read here, not written, so the coachmark keeps showing on
                // later populates until something else stores true.
                hasShownVisibilityContextTooltip =
                    SharedPrefUtil.getBoolean("pref_showed_visibility_context_tooltip", false)

                if (hasShownVisibilityContextTooltip)
                {
                    b.coachmark.gone()
                }
                else
                {
                    b.coachmark.color = dynamicColor.get(b.coachmark)
                    b.coachmark.visible()
                    b.coachmark.start()
                }

                // The lambda captures the flag value from populate time: a click hides the
                // coachmark only if it was shown, then opens the dialog.
                model.setOnClickHandler {
                    com.syrino.android.ui.utils.DialogUtil.showInfo(
                        com.syrino.android.app.models.strings.MNString.fromString(b.root.context.getString(R.string.privacy)),
                        com.syrino.android.app.models.strings.MNString.fromString(b.root.context.getString(R.string.visibility_context_tooltip_msg)),
                        com.syrino.android.app.models.strings.MNString.fromString(b.root.context.getString(R.string.ok))
                    )
                    if (!hasShownVisibilityContextTooltip) b.coachmark.gone()
                }

                b.icon.visible()
                ColorPainter.paintBackground(b.icon, dynamicColor.toLightBackgroundTransparency())
                ColorPainter.paintColor(b.icon, dynamicColor)

                // PRIVATE and SECRET both get the lock icon; any other privacy value gets the
                // public icon.
                if (isEqualAny(postCard.owningSpaceTag.privacy, SpacePrivacy.PRIVATE, SpacePrivacy.SECRET))
                {
                    b.icon.setImageResource(R.drawable.ic_lock)
                }
                else
                {
                    b.icon.setImageResource(R.drawable.ic_privacy_public)
                }

                // The privacy label is appended first, so the text reads as label, separator, then
                // story.
                storyTextWithPrivacyContext.append(SpacePrivacy.toUserFacingString(postCard.owningSpaceTag.privacy).get(this))
            }
            else
            {
                b.icon.gone()
            }

            // The same warning condition is checked again to decide on the separator, which is
            // added only for non-blank story text; a blank story leaves just the privacy label
            // with no trailing " • ".
            if (!privacyBreakdownFlag.isEnabled() && postCard.shouldShowVisibilityContextWarning(model.feedContext) && postCard.storyText.isNotBlank())
            {
                storyTextWithPrivacyContext.append(" • ")
            }

            storyTextWithPrivacyContext.append(postCard.storyText)

            b.textview.text = storyTextWithPrivacyContext.toString()
            b.textview.setTextColor(dynamicColor)
        }
        else
        {
            // Calling gone on the model hides the component and leaves the icon and text views as
            // they were.
            model.gone()
        }
    }
}
