/*
 * Draws the full-screen completion page. A top-pinned illustration fills the screen-sized
 * background, and the body holds a trophy icon tinted with the current network's link color, a
 * headline and a body line. A continue button sits in the informer area. Two full-weight space
 * dividers are added to the body, one before the icon and one after the body text. The only action
 * is the continue click, which runs the action read lazily from the "dismiss" argument.
 */
package com.syrino.android.features.welcomechecklist.views.fragments

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable
import java.util.LinkedHashMap

class WelcomeChecklistCompleteFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        @JvmStatic
        fun create(onDismiss: MNAction): WelcomeChecklistCompleteFragment {
            // The map holds a single entry, so the loop writes only the "dismiss" key. An action
            // that is not Serializable fails the cast here.
            val fragment = WelcomeChecklistCompleteFragment()
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["dismiss"] = onDismiss
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    // Action passed in through the arguments, run when the user continues
    val dismissAction: MNAction by lazy {
        requireArguments().getSerializable("dismiss") as MNAction
    }

    override fun onSetupComponents() {
        // FIT_START together with TOP gravity pins the illustration to the top edge, with any
        // spare height below it. The extra top padding of spacing_largish moves it down.
        val container = ImageView(viewContext).apply {
            setImageResource(R.drawable.welcome_checklist_complete)
            alterPaddingRes(top = R.dimen.spacing_largish)
            scaleType = ImageView.ScaleType.FIT_START
            setLayoutParamsGravity(Gravity.TOP)
        }
        // The background is sized from Config's screen width and height, not from this fragment's
        // own view bounds.
        setCustomBackground(container, Config.getScreenWidth(viewContext), Config.getScreenHeight(viewContext))
        // This is the first of the two full-weight spacers. The second is added after the body
        // text, so the icon and both texts sit between them.
        addBodyComponent(DividerComponent.spaceDividerFullWeight())
        val iconComponent: ViewComponent<IconView> = ViewComponent<IconView>(IconView(viewContext)).apply {
            // The icon is drawn at size 64 and tinted with the current network's theme link color,
            // which is resolved against this icon view.
            wrappedView.iconSize = 64
            wrappedView.setImageResource(R.drawable.ic_trophy)
            ColorPainter.paintColor(wrappedView, Network.current().theme.linkColor.get(wrappedView))
            horizontalAlignment = 1
        }
        addBodyComponent(iconComponent)
        val textComponent = TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.you_conquered_the_checklist)
            styleResourceId = R.style.Headline3
            // ifDarkLight picks the grey shade or the theme's primary text color according to the
            // current theme. The body line below does the same with a lighter grey and the
            // secondary color.
            color = ifDarkLight(
                MNColor.grey_1,
                MNColor.textPrimaryColor
            )
            horizontalAnchor = HorizontalAlignment.CENTER
        }).apply {
            withTopMarginRes(R.dimen.spacing_modest)
        }
        addBodyComponent(textComponent)
        val textComponent2 = TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.congrats_your_network_is_ready)
            styleResourceId = R.style.Body2
            color = ifDarkLight(
                MNColor.grey_3,
                MNColor.textSecondaryColor
            )
            horizontalAnchor = HorizontalAlignment.CENTER
        }).apply {
            withTopMarginRes(R.dimen.spacing_modest)
            withHorizontalMarginsRes(2131166397)
        }
        addBodyComponent(textComponent2)
        addBodyComponent(DividerComponent.spaceDividerFullWeight())
        // The button goes to the informer area rather than the body, so it stays below the second
        // spacer. Its click runs dismissAction, which the dialog sets to its own onBackPressed.
        addInformerComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.continue_button)
            styleResourceId = R.style.Button
            color = ifDarkLight(
                MNColor.grey_1,
                MNColor.textPrimaryColor
            )
            horizontalAnchor = HorizontalAlignment.CENTER
            // allCaps upper-cases the continue label whatever the string resource contains.
            allCaps = true
        }).apply {
            model.onClickHandler = { dismissAction.run() }
            withTopMarginRes(R.dimen.spacing_modest)
            withBottomMarginRes(R.dimen.spacing_mlarge)
        })
    }
}
