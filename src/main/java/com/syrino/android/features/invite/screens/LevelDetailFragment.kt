/*
 * Builds a popup that describes one ambassador reward level for a space. It shows the level's name
 * and image, a reward description, an optional custom host message, the next level, a copyable
 * referral link and a share action. create() packs the level id and space id into the arguments
 * bundle. Lazy properties read them back and resolve the level from the current user, falling back
 * to an empty AmbassadorLevel when the id is not found. onCreate logs a view event and starts the
 * referral link request, whose success callback fills the clipboard field's model.
 * onSetupComponents then configures the components and adds them to the body in display order.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.utils.Intents
import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.load
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

/**
 * Popup fragment for one reward level; build it through create() so the "space" and
 * "ambassador_level" arguments exist before any lazy property reads them.
 */
class LevelDetailFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * The title model is bound to this fragment here but only given a title and attached in
     * onSetupComponents.
     */
    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val clipboardFieldComponent: ClipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())
    val subtitleComponent = LegacyTextComponent(LegacyTextModel())
    val rewardTextComponent = LegacyTextComponent(LegacyTextModel())
    val customHostLabelComponent = LegacyTextComponent(LegacyTextModel())
    val hostMessageComponent = LegacyTextComponent(LegacyTextModel())
    val nextLevelComponent = LegacyTextComponent(LegacyTextModel())
    val shareTextComponent = LegacyTextComponent(LegacyTextModel())

    /** Set once the member copied the referral link (the host reward call to action then applies). */
    private var isRewardHostCTAEnabled = false

    /**
     * Lazy because requireContext() only works once the fragment is attached; the first access
     * happens in onSetupComponents.
     */
    private val iconView: IconView by lazy {
        IconView(requireContext())
    }

    /**
     * Wraps the same iconView instance, so the image and size set on iconView are what this
     * component shows.
     */
    private val iconSpacerComponent: ViewComponent<IconView> by lazy {
        ViewComponent(iconView)
    }

    /**
     * Reads the id stored by create(); Bundle.getLong yields 0 when the key is absent.
     */
    val spaceId: Long by lazy {
        requireArguments().getLong("space")
    }

    private val ambassadorLevelId: Long by lazy {
        requireArguments().getLong("ambassador_level")
    }

    /**
     * An unknown id falls back to a default AmbassadorLevel instead of null, so later reads of
     * name, imageUrl and customRewardData still have a value.
     */
    private val ambassadorLevel: AmbassadorLevel by lazy {
        User.current().findAmbassadorLevelById(ambassadorLevelId) ?: AmbassadorLevel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to ambassadorLevel happens here. For a level named "Gold" the event
        // text is "Viewed Gold reward level layout".
        val format = "Viewed %s reward level layout".format(ambassadorLevel.name)
        LegacyAnalytics.sendEvent(format, "view", "space", Network.current().id.toString(), spaceId)
        // The link arrives asynchronously, so the clipboard field may be empty at first; failures
        // go to assertNoApiError.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { referralLink ->
                clipboardFieldComponent.model.textToCopy = referralLink.referralLink
                // The model is changed in place, so it is marked dirty after textToCopy is
                // replaced.
                clipboardFieldComponent.model.markDirty()
            },
            { assertNoApiError() }
        )
    }

    /**
     * The order of the addBodyComponent calls sets the vertical order: icon, subtitle, reward
     * text, optional custom label and host message, next level, clipboard field, share text.
     */
    override fun onSetupComponents() {

        titleComponent.model.apply {
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            setTitle(ambassadorLevel.name)
        }
        titleComponent.attachToFragment(this)

        iconView.apply {
            load(ambassadorLevel.imageUrl)
            // Icon size is set right after the load call on the same view.
            iconSize = 64
        }

        iconSpacerComponent.apply {
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withTopMarginRes(R.dimen.padding_32)
        }
        addBodyComponent(iconSpacerComponent)

        subtitleComponent.apply {
            model.text = MNString.fromStringRes(R.string.reward_host_congrats_message)
            model.setStyle(LegacyTextStyle.TEXT_STYLE_2_GREY_1_BOLD)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withTopMarginRes(R.dimen.padding_04)
        }

        // With custom reward data the description also includes the reward; otherwise only the
        // level name is formatted in.
        val rewardText = if (ambassadorLevel.customRewardData.isNotEmpty()) {
            MNString.fromStringRes(R.string.reward_host_reward_description_custom_reward, ambassadorLevel.name, ambassadorLevel.reward)
        } else {
            MNString.fromStringRes(R.string.reward_host_reward_description, ambassadorLevel.name)
        }
        rewardTextComponent.apply {
            model.text = rewardText
            model.setStyle(LegacyTextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withHorizontalMarginsRes(R.dimen.padding_04)
            withTopMarginRes(R.dimen.padding_03)
        }

        // The subtitle is configured first but added here, directly above the reward text.
        addBodyComponent(subtitleComponent)
        addBodyComponent(rewardTextComponent)


        // Same condition as the reward text choice, so the custom label and host message appear
        // only together with the custom description.
        if (ambassadorLevel.customRewardData.isNotEmpty()) {
            customHostLabelComponent.apply {
                model.text = MNString.fromStringRes(R.string.reward_custom_reward_label)
                model.setStyle(LegacyTextStyle.TEXT_STYLE_5_GREY_3_BOLD)
                setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                withTopMarginRes(R.dimen.padding_32)
            }

            hostMessageComponent.apply {
                model.text = MNString.fromString(ambassadorLevel.customRewardData.hostMessage)
                model.setStyle(LegacyTextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
                setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                withTopMarginRes(R.dimen.padding_40)
            }

            addBodyComponent(customHostLabelComponent)
            addBodyComponent(hostMessageComponent)
        }

        // Taken from the current user's state, not from the level shown on this screen.
        val nextAmbassadorLevel = User.current().nextAmbassadorLevel

        nextLevelComponent.apply {
            // An empty next level means there is nothing further to reach, so a fixed message
            // replaces the level name.
            model.text = if (nextAmbassadorLevel.isEmpty) {
                MNString.fromStringRes(R.string.reward_no_next_level)
            } else {
                MNString.fromStringRes(R.string.reward_next_level, nextAmbassadorLevel.name)
            }
            model.setStyle(LegacyTextStyle.TEXT_STYLE_5_GREY_3_BOLD)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        }

        // The top margin is 28 when the custom block sits above, and 32 otherwise.
        nextLevelComponent.apply {
            if (ambassadorLevel.customRewardData.isNotEmpty()) {
                withTopMarginRes(R.dimen.padding_28)
            } else {
                withTopMarginRes(R.dimen.padding_32)
            }
        }

        clipboardFieldComponent.apply {
            this.withMarginsRes(R.dimen.padding_16)
            // The field takes its theme from the space passed to create().
            model.setThemeContext(SolmeBex.get(spaceId))
            model.onAfterCopied = { isRewardHostCTAEnabled = true }
        }

        addBodyComponent(nextLevelComponent)
        addBodyComponent(clipboardFieldComponent)

        shareTextComponent.apply {
            withTopMarginRes(R.dimen.padding_32)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            model.setStyle(LegacyTextStyle.TEXT_STYLE_5_SPACE_REGULAR)
            model.setThemeContext(SolmeBex.get(spaceId))
            model.setText(R.string.reward_host_share_cta)
            // textToCopy is read at click time, so a tap before the link request returns shares
            // whatever the field held then.
            model.onClickHandler = {
                // Shares the referral link the field holds.
                Intents.openShareOverlay(MNString.fromStringRes(R.string.share_invite_link_title), clipboardFieldComponent.model.textToCopy)
            }
        }
        addBodyComponent(shareTextComponent)
    }

    override fun isPopupNavigation(): Boolean = true

    companion object {

        /**
         * JvmStatic exposes create as a static method to Java callers.
         */
        @JvmStatic
        fun create(ambassadorLevelId: Long, spaceId: Long): LevelDetailFragment {
            val fragment = LevelDetailFragment()
            // A freshly constructed fragment normally has no arguments, so a new Bundle is used.
            val b = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["ambassador_level"] = ambassadorLevelId
            map["space"] = spaceId
            for ((key, value) in map) {
                // Both values are boxed Longs, which are Serializable; the lazy getLong reads
                // return them.
                b.putSerializable(key, value as Serializable)
            }
            fragment.arguments = b
            return fragment
        }

    }

}
