/*
 * Builds a small component-based dialog from serialized arguments. create writes the title, title
 * style, subtitle, alignment and optional action lists into the fragment's arguments Bundle, and
 * the property delegates read them back under the same keys. onSetupComponents turns those values
 * into a vertical stack of spacers, text and buttons. Body actions each become a full-width
 * button. Gutter actions become a single button, a split button, or a Cancel button when none are
 * given and cancelIfGutterEmpty is set. Every action button goes through run, which executes the
 * action's command and then may dismiss the dialog.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.components.SplitButtonModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

import java.io.Serializable

open class SmallDialogFragment : SimpleComponentFragment(), DisableSpaceContext {

    companion object {
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_TITLE_STYLE = "title_style"
        const val ARGUMENT_SUBTITLE_JUSTIFY = "subtitle_justify"
        const val ARGUMENT_SUBTITLE = "subtitle"
        const val ARGUMENT_ACTIONS = "actions"
        const val ARGUMENT_GUTTER_ACTIONS = "gutter_actions"
        const val ARGUMENT_DISMISS_OUTSIDE_CLICK = "dismiss_outside_click"
        const val ARGUMENT_CANCEL_IF_GUTTER_EMPTY = "cancel_if_gutter_empty"

        const val CONFIRM_ACTION_INDEX = 1
        const val DISMISS_ACTION_INDEX = 0

        const val DEFAULT_DISMISS_ON_OUTSIDE_CLICK = true
        const val DEFAULT_CANCEL_IF_GUTTER_EMPTY = true

        @JvmStatic
        fun create(
            title: MNString,
            titleStyle: TitleStyle,
            subtitle: MNString,
            subtitleAlign: Int,
            cancelIfGutterEmpty: Boolean,
            actions: List<ActionWithTitle>? = null,
            gutterActions: List<ActionWithTitle>? = null,
        ): SmallDialogFragment {

            val fragment = SmallDialogFragment()

            // Reuses an existing arguments Bundle if the new fragment has one, so keys already in
            // it are kept unless the map below overwrites them.
            val args = fragment.arguments ?: Bundle()

            val map = mutableMapOf<String, Serializable>()
            map[ARGUMENT_TITLE] = title
            map[ARGUMENT_TITLE_STYLE] = titleStyle
            map[ARGUMENT_SUBTITLE] = subtitle
            map[ARGUMENT_SUBTITLE_JUSTIFY] = subtitleAlign
            map[ARGUMENT_CANCEL_IF_GUTTER_EMPTY] = cancelIfGutterEmpty

            // Null lists are left out of the Bundle instead of being stored as null, so the list
            // delegates see a missing key.
            actions?.let { map[ARGUMENT_ACTIONS] = actions as Serializable }
            gutterActions?.let { map[ARGUMENT_GUTTER_ACTIONS] = gutterActions as Serializable }

            // Every entry goes through putSerializable, so the Int alignment and the Boolean flag
            // are stored boxed and are read back through the same typed delegates.
            for (pair in map) {
                args.putSerializable(pair.key, pair.value)
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These read lazily from the keys written in create; a missing key yields the default given
     * here.
     */
    protected val title by asTypedArgument<MNString>(ARGUMENT_TITLE, MNString.EMPTY)
    protected val titleStyle by asTypedArgument(ARGUMENT_TITLE_STYLE, TitleStyle.DEFAULT)
    protected val subtitle by asTypedArgument<MNString>(ARGUMENT_SUBTITLE, MNString.EMPTY)
    /**
     * Defaults to Gravity.CENTER, so a dialog built without create centres its subtitle.
     */
    protected val subtitleJustify by asTypedArgument(ARGUMENT_SUBTITLE_JUSTIFY, Gravity.CENTER)
    protected val actions by asTypedListArgument<ActionWithTitle>(ARGUMENT_ACTIONS)
    protected val gutterActions by asTypedListArgument<ActionWithTitle>(ARGUMENT_GUTTER_ACTIONS)
    protected val cancelIfGutterEmpty by asTypedArgument(ARGUMENT_CANCEL_IF_GUTTER_EMPTY, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs each time the view is created, after the base view exists, so any keyboard left
        // open by the caller is hidden under the dialog.
        AppUtil.hideKeyboard()
        return view
    }

    override fun onSetupComponents() {
        setBackgroundColor(ifDarkLight(MNColor.white, MNColor.surfaceColor))

        // Title
        val title = title.get(this)
        val subtitle = subtitle.get(this)
        // A blank title also skips the leading 20dp spacer, so the dialog then starts directly
        // with the subtitle.
        if(title.isNotBlank()) {
            addBodyComponent(DividerComponent.spaceDivider20dp())

            val titleModel = LegacyTextModel().setText(title)

            when(titleStyle) {
                TitleStyle.DEFAULT -> {
                    titleModel.setStyle(
                        lightStyle = LegacyTextStyle.TEXT_STYLE_2_GREY_1_BOLD,
                        darkStyle = LegacyTextStyle.TEXT_STYLE_2_BOLD,
                        lightColor = MNColor.textPrimaryColor,
                    )
                }

                TitleStyle.INFORMATIVE -> {
                    titleModel.setStyle(LegacyTextStyle.INFORMATIVE)
                }
            }

            val titleComponent = LegacyTextComponent(titleModel)
            // Alignment values: 0 = left, 1 = center, 2 = right
            titleComponent.setHorizontalAlignment(1)

            addBodyComponent(titleComponent)
        }

        // Subtitle / Message
        if(subtitle.isNotBlank()) {

            // The 10dp gap is added only when both title and subtitle are present.
            if(title.isNotBlank()) {
                addBodyComponent(DividerComponent.spaceDivider10dp())
            }

            // The subtitle is set as HTML, while the title uses plain setText.
            val subtitleModel = LegacyTextModel().setTextAsHtml(subtitle)
            val greyStyle = LegacyTextStyle.TEXT_STYLE_3_GREY_4_REGULAR
            subtitleModel.setStyle(greyStyle)
            subtitleModel.setStyle(
                lightStyle = greyStyle,
                darkStyle = LegacyTextStyle.TEXT_STYLE_3_REGULAR,
                lightColor = MNColor.textTertiaryColor,
            )

            val subtitleComponent = LegacyTextComponent(subtitleModel)

            // Only the exact LEFT, RIGHT and CENTER constants are matched. For example,
            // Gravity.END is not equal to Gravity.RIGHT, so it falls to else and aligns left (0).
            when (subtitleJustify) {
                Gravity.LEFT -> {
                    subtitleComponent.setHorizontalAlignment(0)
                }
                Gravity.RIGHT -> {
                    subtitleComponent.setHorizontalAlignment(2)
                }
                Gravity.CENTER -> {
                    subtitleComponent.setHorizontalAlignment(1)
                }
                else -> {
                    subtitleComponent.setHorizontalAlignment(0)
                }
            }

            addBodyComponent(subtitleComponent)
        }

        // This 20dp spacer is always added, even when no buttons follow.
        addBodyComponent(DividerComponent.spaceDivider20dp())

        // Standard Actions
        if(!actions.isEmpty()) {
            // Each body action becomes its own stacked button, in list order, keeping the enabled
            // state and style from its ActionWithTitle.
            for (action in actions) {
                val actionModel = LegacyButtonModel()

                actionModel.markEnabled(action.isEnabled)
                actionModel.setTitle(action.title.get(this))
                actionModel.setOnClickHandler { run(action) }

                addBodyComponent(LegacyButtonComponent(actionModel).setStyle(action.style))
            }
        }

        // Gutter Actions
        if(cancelIfGutterEmpty && gutterActions.isEmpty()) {
            val dismissModel = LegacyButtonModel()
            dismissModel.setTitle(R.string.cancel)
            dismissModel.setOnClickHandler { this.dismiss() }

            val dismissButton = LegacyButtonComponent(dismissModel)
            dismissButton.setStyle(LegacyButtonStyle.ACTION_SINGLE_SECONDARY)

            addBodyComponent(dismissButton)
        } else if (gutterActions.isNotEmpty()) {

            /*
                Single action, as one full-width button.
             */
            if(gutterActions.size == 1) {
                val singleAction = gutterActions[0]

                val singleModel = LegacyButtonModel()
                singleModel.setTitle(singleAction.title.get(this))
                singleModel.setOnClickHandler { run(singleAction) }

                val singleButton = LegacyButtonComponent(singleModel)
                // The single gutter button always gets the primary style; any style set on the
                // action itself is not applied here.
                singleButton.setStyle(LegacyButtonStyle.ACTION_SINGLE_PRIMARY)

                addBodyComponent(singleButton)
            }

            /*
                Two actions, side by side in a split button.
             */
            else if(gutterActions.size == 2) {
                // Index 0 goes to the left half and index 1 to the right half, for both the text
                // and the click handler.
                val primaryAction = gutterActions[0]
                val secondaryAction = gutterActions[1]

                val splitButtonModel = SplitButtonModel()
                splitButtonModel.setLeftActionText(primaryAction.title.get(this))
                splitButtonModel.setRightActionText(secondaryAction.title.get(this))

                val splitButton = SplitButtonComponent(splitButtonModel)
                splitButton.setLeftButtonClickListener { run(primaryAction) }
                splitButton.setRightButtonClickListener { run(secondaryAction) }

                addBodyComponent(splitButton)
            }
        }

        withBodyMarginsRes(
            R.dimen.spacing_20dp_margin,
            R.dimen.spacing_20dp_margin,
            R.dimen.spacing_8dp_margin,
            R.dimen.spacing_8dp_margin,
        )
    }

    /** Runs a chosen action, then closes the dialog unless the action closes (or keeps) it by itself. */
    private fun run(action: ActionWithTitle) {
        // The command executes before dismiss, so it runs while the dialog is still showing. A
        // null command still lets shouldDismiss close the dialog.
        action.command?.execute()
        if (action.shouldDismiss) dismiss()
    }

    override fun shouldUnselectDrawerOnPause() = false
}
