/*
 * Shows short in-app messages in five named styles or in custom colours. Every public overload
 * ends in the private show(message, colours, action). That method drops blank messages, then on
 * the UI thread either falls back to a system Toast or shows a TextView in a PopupWindow at the
 * bottom of the main activity. The window is kept in popupWindow until it is dismissed. Each new
 * toast closes the previous one, and a delayed task closes each toast after DURATION_MILLIS.
 */
package com.syrino.android.models.utils

import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * In-app toasts. A toast is a small popup at the bottom of the main activity, coloured by its
 * style, that closes by itself after a few seconds; tapping it runs its action (if any) and closes
 * it. Only one toast shows at a time. Without a main activity a plain system Toast is shown.
 */
class ToastUtil
{
    // Each style pairs a name, used by fromKey, with a background colour and a text colour.
    enum class Style(val key: String, val backgroundColor: MNColor, val textColor: MNColor)
    {
        DEFAULT("default", MNColor.grey_7, MNColor.white),
        SUCCESS("success", MNColor.iconSuccessColor, MNColor.white),
        NEUTRAL("neutral", MNColor.grey_5, MNColor.white),
        WARNING("warning", MNColor.fillWarningColor, MNColor.textOnWarningColor),
        ERROR("error", MNColor.fillCautionColor, MNColor.textOnCautionColor);

        /**
         * The match ignores case: "SUCCESS" and "success" both give SUCCESS, while null or "info"
         * give DEFAULT.
         */
        companion object
        {
            /** Unknown style names fall back to DEFAULT. */
            fun fromKey(key: String?): Style = values().firstOrNull { it.key.equals(key, ignoreCase = true) } ?: DEFAULT
        }
    }

    companion object
    {
        // A shown toast closes itself after 3.5 seconds unless it was tapped or replaced earlier.
        private const val DURATION_MILLIS = 3_500L

        /** The toast currently shown, if any. */
        @JvmStatic
        var popupWindow: PopupWindow? = null
            // Only show sets this, and only the window's dismiss listener clears it.
            private set

        // region Default

        @JvmStatic
        fun showDefault(message: MNString) = show(message, Style.DEFAULT)

        @JvmStatic
        fun showDefault(message: String) = showDefault(MNString.fromString(message))

        // The resource is wrapped in an MNString and resolved against a context only when the
        // toast is built.
        @JvmStatic
        fun showDefault(@StringRes message: Int) = showDefault(MNString.fromStringRes(message))

        // endregion

        // region Success

        @JvmStatic
        fun showSuccess(message: MNString) = show(message, Style.SUCCESS)

        @JvmStatic
        fun showSuccess(message: String) = showSuccess(MNString.fromString(message))

        @JvmStatic
        fun showSuccess(@StringRes message: Int) = showSuccess(MNString.fromStringRes(message))

        // endregion

        // region Neutral

        @JvmStatic
        fun showNeutral(message: MNString) = show(message, Style.NEUTRAL)

        @JvmStatic
        fun showNeutral(message: String) = showNeutral(MNString.fromString(message))

        @JvmStatic
        fun showNeutral(@StringRes message: Int) = showNeutral(MNString.fromStringRes(message))

        // endregion

        // region Warning

        @JvmStatic
        fun showWarning(message: MNString) = show(message, Style.WARNING)

        @JvmStatic
        fun showWarning(message: String) = showWarning(MNString.fromString(message))

        @JvmStatic
        fun showWarning(@StringRes message: Int) = showWarning(MNString.fromStringRes(message))

        // endregion

        // region Error

        @JvmStatic
        fun showError(message: MNString) = show(message, Style.ERROR)

        @JvmStatic
        fun showError(message: String) = showError(MNString.fromString(message))

        @JvmStatic
        fun showError(@StringRes message: Int) = showError(MNString.fromStringRes(message))

        /** Shows the error's message; an error without a message shows nothing. */
        @JvmStatic
        fun showError(error: CommandError?)
        {
            val message = error?.message
            // A null error, or a message that is null, empty or whitespace, shows nothing.
            if (message.isNullOrBlank()) return
            showError(message)
        }

        @JvmStatic
        fun showError(throwable: Throwable?)
        {
            // The cast sends a CommandError to the CommandError overload, so its message rules
            // apply.
            if (throwable is CommandError) return showError(throwable as CommandError?)
            val message = throwable?.message
            if (message.isNullOrBlank()) return
            showError(message)
        }

        // endregion

        /** Shows a toast in the named style ("success", "error", "warning", "neutral", else default). */
        @JvmStatic
        @JvmOverloads
        fun showStyle(message: MNString, style: String?, action: MNAction? = null) =
            show(message, Style.fromKey(style), action)

        @JvmStatic
        @JvmOverloads
        fun showStyle(message: String, style: String?, action: MNAction? = null) =
            showStyle(MNString.fromString(message), style, action)

        /** Shows a toast in the given colours. */
        @JvmStatic
        @JvmOverloads
        fun showCustom(message: String, backgroundColor: MNColor, textColor: MNColor, action: MNAction? = null) =
            show(MNString.fromString(message), backgroundColor, textColor, action)

        @JvmStatic
        @JvmOverloads
        fun showCustom(message: MNString, backgroundColor: MNColor, textColor: MNColor, action: MNAction? = null) =
            show(message, backgroundColor, textColor, action)

        private fun show(message: MNString, style: Style, action: MNAction? = null) =
            show(message, style.backgroundColor, style.textColor, action)

        private fun show(message: MNString, backgroundColor: MNColor, textColor: MNColor, action: MNAction?)
        {
            // A blank message returns at once, before anything is posted to the UI thread.
            if (message.isBlank) return
            AppUtil.runOnUiThread {
                // Until the main activity is initialized, a long system Toast on the application
                // context is shown instead, without style colours or action.
                if (!MBApplication.isMainActivityInitialized())
                {
                    val context = MBApplication.getContext()
                    Toast.makeText(context, message.get(context), Toast.LENGTH_LONG).show()
                    return@runOnUiThread Unit
                }
                val activity: android.content.Context = MBApplication.getMainActivity()
                // No toast at all is shown while the main activity is finishing.
                if (MBApplication.getMainActivity().isFinishing) return@runOnUiThread Unit
                try
                {
                    // Dismissing the current toast first keeps only one on screen. Its dismiss
                    // listener may clear popupWindow, which is set to the new window further down.
                    popupWindow?.dismiss()
                    val density = activity.resources.displayMetrics.density
                    // 16 dp of padding on every side, truncated to whole pixels. For example,
                    // density 2.625 gives 42 px.
                    val padding = (16 * density).toInt()
                    val text = TextView(activity).apply {
                        this.text = message.get(activity)
                        setTextColor(textColor.get(activity))
                        setBackgroundColor(backgroundColor.get(activity))
                        setPadding(padding, padding, padding, padding)
                    }
                    val window = PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // A tap first closes the toast and then runs its action, if there is one.
                    text.setOnClickListener {
                        window.dismiss()
                        action?.run()
                    }
                    // The identity check stops a late dismissal of an older window, such as its
                    // own timer firing, from clearing the field while it holds a newer toast.
                    window.setOnDismissListener { if (popupWindow === window) popupWindow = null }
                    popupWindow = window
                    // Full width and content height, anchored to the bottom of the main activity's
                    // decor view.
                    window.showAtLocation(MBApplication.getMainActivity().window.decorView, Gravity.BOTTOM, 0, 0)
                    // The timer closes the window only if it is still showing, so a toast already
                    // tapped or replaced is left alone.
                    AppUtil.runAfterDelay(DURATION_MILLIS) { if (window.isShowing) window.dismiss() }
                }
                catch (e: Exception)
                {
                    // Any exception while building or showing the popup is logged and no toast
                    // appears.
                    Timber.w(e, "Unable to show toast")
                }
            }
        }
    }
}
