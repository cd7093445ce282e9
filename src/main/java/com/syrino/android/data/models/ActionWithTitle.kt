package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import java.io.Serializable

/**
 * A titled choice of a dialog or menu and the action it runs. [shouldDismiss] false marks an
 * action that closes (or keeps) the dialog by itself. It is Serializable because dialogs keep their
 * actions in their arguments.
 */
class ActionWithTitle @JvmOverloads constructor(
    val title: MNString,
    val action: MNAction = MNAction { },
    val shouldDismiss: Boolean = true,
    val style: LegacyButtonStyle = LegacyButtonStyle.ACTION_SINGLE_SECONDARY,
    val isEnabled: Boolean = true,
) : Serializable
{
    @JvmOverloads
    constructor(
        @StringRes title: Int,
        action: MNAction = MNAction { },
        shouldDismiss: Boolean = true,
    ) : this(MNString.fromStringRes(title), action, shouldDismiss)

    /** The same with the action last, so callers can pass it as a trailing lambda. */
    constructor(
        @StringRes title: Int,
        shouldDismiss: Boolean = true,
        action: MNAction,
    ) : this(MNString.fromStringRes(title), action, shouldDismiss)

    @JvmOverloads
    constructor(
        title: String?,
        action: MNAction = MNAction { },
        shouldDismiss: Boolean = true,
    ) : this(MNString.fromString(title ?: ""), action, shouldDismiss)

    /**
     * What a button runs when it is clicked: this choice's action.
     */
    val command: Command?
        get() = Command(action)

    class Command(private val action: MNAction)
    {
        fun execute() = action.run()
    }
}
