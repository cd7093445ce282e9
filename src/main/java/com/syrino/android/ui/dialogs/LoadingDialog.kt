/*
 * Shows and dismisses one full-screen loading dialog on the main activity. show packs an optional
 * cancel handler and a Style into the fragment's arguments, closes whichever dialog instance
 * currently tracks, then shows the new fragment and stores it in instance. close dismisses a
 * fragment and clears instance. The fragment reads those arguments back in onCreateView to choose
 * its overlay colour, and a back press runs the cancel handler before closing the dialog.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColorRes

import timber.log.Timber

object LoadingDialog {

    /** Returns the instance of the loading dialog */
    @Volatile
    var instance: LoadingDialogFragment? = null
        /**
         * Only show and close assign this, so callers can read the current dialog but cannot
         * replace it.
         */
        private set

    enum class Style {
        BLACK_OVERLAY, DARK_OVERLAY, TRANSPARENT_OVERLAY
    }

    fun showBlack() = show(null, Style.BLACK_OVERLAY)

    @JvmStatic
    fun showDark() = show(null, Style.DARK_OVERLAY)

    @JvmStatic
    fun showTransparent() = show(null, Style.TRANSPARENT_OVERLAY)

    fun showBlack(onCancel: MNAction?) = show(onCancel, Style.BLACK_OVERLAY)

    fun showDark(onCancel: MNAction?) = show(onCancel, Style.DARK_OVERLAY)

    fun showTransparent(onCancel: MNAction?) = show(onCancel, Style.TRANSPARENT_OVERLAY)

    fun show(onCancel: MNAction?, style: Style): Boolean {
        val dialog = LoadingDialogFragment()
        val args = Bundle()
        // With no handler the key is never written, and the fragment's getArgumentSafe falls back
        // to null.
        onCancel?.let { args.putSerializable("cancel_handler", onCancel) }
        args.putSerializable("dialog_style", style)
        dialog.arguments = args

        val mainActivity = MBApplication.getMainActivity()

        var success = true

        // Dismisses the previous dialog before the new one is assigned, so the object tracks at
        // most one dialog at a time.
        close() // Close any existing dialogs

        try {
            instance = dialog
            // A main activity that is not a FragmentActivity makes the cast throw; the catch below
            // then resets instance and show returns false.
            instance?.show((mainActivity as FragmentActivity).supportFragmentManager)
        }
        catch (e: Throwable) {
            Timber.d("Couldn't show loading dialog")
            e.printStackTrace()
            instance = null
            success = false
        }

        return success
    }

    @JvmStatic
    @JvmOverloads
    fun close(currentInstance: LoadingDialogFragment? = instance) {
        currentInstance?.apply {
            try {
                dismiss()
            }
            catch (e: Throwable) {
                Timber.w(e)
            }
            finally {
                // Sits in finally so that instance is cleared whether dismiss succeeds or throws.
                instance = null
            }
        }
    }

    class LoadingDialogFragment : MBDialog() {

        private var cancelHandler: MNAction? = null
        /**
         * Used when the style argument is missing; onCreateView overwrites it with the same
         * default in that case.
         */
        private var dialogStyle: Style = Style.DARK_OVERLAY

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NORMAL, R.style.MNDialog_EnterAnimation_FadeIn)
        }

        override fun onBackPressed() {
            // The handler runs before close, so it still sees this dialog as the tracked instance.
            cancelHandler?.run()
            close(this)
        }

        override fun isViewAvailable() = view != null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The arguments are read here, not in onCreate, so both fields are filled before the
            // style switch below uses them.
            cancelHandler = getArgumentSafe("cancel_handler", null)
            dialogStyle = getArgumentSafe("dialog_style", Style.DARK_OVERLAY)

            val root = inflater.inflate(R.layout.fragment_dialog_loading, container, false)
            val backgroundView = root.findViewById<FrameLayout>(R.id.viewBackground)

            // BLACK and DARK differ only in the first colour given to ifDarkLight and share
            // backgroundTransparent_night as the second; TRANSPARENT uses a single colour in both
            // themes.
            when(dialogStyle) {
                Style.BLACK_OVERLAY -> {
                    root.setBackgroundColorRes(ifDarkLight(R.color.backgroundTransparent, R.color.backgroundTransparent_night))
                }
                Style.DARK_OVERLAY -> {
                    root.setBackgroundColorRes(ifDarkLight(R.color.scrimTransparent, R.color.backgroundTransparent_night))
                }
                Style.TRANSPARENT_OVERLAY -> {
                    root.setBackgroundColorRes(R.color.isolatedColorTransparent_v4)
                }
            }

            // The inner viewBackground is painted separately from the root, so the overlay colour
            // and the panel colour can differ.
            ColorPainter.paintBackground(backgroundView, ifDarkLight(
                R.color.surfaceColor,
                R.color.backgroundTransparent_night
            ))

            return root
        }

    }

}
