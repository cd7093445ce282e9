/*
 * Collects a small dialog's settings in private fields through chained methods, each returning the
 * builder. build then passes them to SmallDialogFragment.create and stores the fragment as the
 * dialog's initialFragment. Until build, nothing reaches the dialog except the outside-click
 * setting, which withAutoDismissOnOutsideClick writes straight into it. show calls build first, so
 * later calls on the builder do not change the fragment already made.
 */
package com.syrino.android.ui.dialogs

import android.view.Gravity
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle

/**
 * Collects the title, subtitle, actions (a list of choices) and gutter actions (the buttons at the
 * bottom) of a small dialog, then shows them in the given LegacySmallDialog.
 */
class SmallDialogBuilder @JvmOverloads constructor(
    private val dialog: LegacySmallDialog = LegacySmallDialog()
)
{
    private var title: MNString = MNString.EMPTY
    private var titleStyle: TitleStyle = TitleStyle.DEFAULT
    private var subtitle: MNString = MNString.EMPTY
    private var subtitleAlignment: Int = Gravity.CENTER
    private var cancelIfGutterEmpty: Boolean = SmallDialogFragment.DEFAULT_CANCEL_IF_GUTTER_EMPTY
    /**
     * Actions are kept in the order added, and duplicates are kept too: adding one action twice
     * stores it twice.
     */
    private val actions = ArrayList<ActionWithTitle>()
    private val gutterActions = ArrayList<ActionWithTitle>()

    fun withTitle(title: MNString): SmallDialogBuilder = apply { this.title = title }

    /**
     * A null title becomes an empty string, so withTitle(null as String?) and withTitle("") set
     * the same title.
     */
    fun withTitle(title: String?): SmallDialogBuilder = withTitle(MNString.fromString(title ?: ""))

    fun withTitle(@StringRes titleRes: Int): SmallDialogBuilder = withTitle(MNString.fromStringRes(titleRes))

    fun withTitleStyle(style: TitleStyle): SmallDialogBuilder = apply { titleStyle = style }

    fun withSubtitle(subtitle: MNString): SmallDialogBuilder = apply { this.subtitle = subtitle }

    fun withSubtitle(subtitle: String?): SmallDialogBuilder = withSubtitle(MNString.fromString(subtitle ?: ""))

    fun withSubtitle(@StringRes subtitleRes: Int): SmallDialogBuilder = withSubtitle(MNString.fromStringRes(subtitleRes))

    /** Gravity of the subtitle text, Gravity.CENTER by default. */
    fun withSubtitleAlignment(alignment: Int): SmallDialogBuilder = apply { subtitleAlignment = alignment }

    fun addAction(action: ActionWithTitle): SmallDialogBuilder = apply { actions.add(action) }

    fun addActions(actions: List<ActionWithTitle>): SmallDialogBuilder = apply { this.actions.addAll(actions) }

    /**
     * Only the list actions count here; gutter actions alone leave this false.
     */
    fun hasActions(): Boolean = actions.isNotEmpty()

    fun withGutter(action: ActionWithTitle): SmallDialogBuilder = apply { gutterActions.add(action) }

    fun withGutters(vararg actions: ActionWithTitle): SmallDialogBuilder = apply { gutterActions.addAll(actions) }

    /** With no gutter action, a cancel button is added when this is on (the default). */
    fun withCancelIfGutterEmpty(cancel: Boolean): SmallDialogBuilder = apply { cancelIfGutterEmpty = cancel }

    fun withAutoDismissOnOutsideClick(dismiss: Boolean): SmallDialogBuilder = apply {
        dialog.autoDismissOnOutsideClick = dismiss
    }

    fun build(): LegacySmallDialog
    {
        // The lists are copied, so actions added after build do not reach this fragment. Calling
        // build again replaces initialFragment with a new fragment.
        dialog.initialFragment = SmallDialogFragment.create(
            title,
            titleStyle,
            subtitle,
            subtitleAlignment,
            cancelIfGutterEmpty,
            ArrayList(actions),
            ArrayList(gutterActions),
        )
        return dialog
    }

    fun show(): LegacySmallDialog = build().apply { show() }
}
