/*
 * Shows a full-screen popup debug console made of a title bar and a ConsoleView body. Each
 * DebugConsoleOutput call wraps its text in one foreground and one background color span before
 * the text reaches the view. The console field is assigned only in onSetupComponents, so
 * writeIntro, write, writeLine and clear must not run before setup.
 */
package com.syrino.android.features.debug.console.screens

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.debug.console.DebugConsoleOutput
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.ConsoleView

class DebugConsoleFragment : FullComponentFragment(), DebugConsoleOutput, DisableSpaceContext
{
    // Assigned in onSetupComponents; because it is lateinit, any earlier access throws.
    lateinit var console: ConsoleView
    private val titleModel = TitleModel.createFor(this)
        .setColorStyle(TitleColorStyle.DEFAULT_DEBUG)

    // Both spans run from 0 to the string's length, so the whole message gets a single color pair.
    // Colors are resolved against this fragment.
    private fun createColoredText(text: String, foreground: MNColor, background: MNColor): SpannableString
    {
        val coloredText = SpannableString(text)
        coloredText.setSpan(ForegroundColorSpan(foreground.get(this)), 0, coloredText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        coloredText.setSpan(BackgroundColorSpan(background.get(this)), 0, coloredText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return coloredText
    }

    // With the full flag, prints a welcome line, the full version line and a blank line before the
    // browse message; without it, only the browse message is written. That message goes through
    // write rather than writeLine, so no line break follows it, and the view is then scrolled to
    // the end.
    fun writeIntro(shouldShowFullVersion: Boolean)
    {
        if (shouldShowFullVersion)
        {
            var line = resolveString(R.string.debug_console_welcome)
            writeLine(line, MNColor.white, MNColor.black_alpha0)
            line = AppUtil.getFullVersionInfo()
            writeLine(line, MNColor.grey_7, MNColor.black_alpha0)
            writeLine()
        }

        val line = resolveString(R.string.debug_console_browse_message)
        write(line, MNColor.fromColorRes(R.color.symphony), MNColor.black_alpha0)
        console.scrollToEnd()
    }

    override fun onSetupComponents()
    {
        TitleComponent(
            titleModel
                .setTitle(R.string.debug_console) { close() }
                .setPrimaryRightIcon(R.drawable.network_close_x) { hideDebugConsole() }
                .setSecondaryRightIcon(R.drawable.vc_ellipsis) { showDebugMenu() }
        ).attachToFragment(this)

        console = ConsoleView(requireContext())
        console.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setInputEnabled(true)
            setEchoEnabled(true)
            setAutoScroll(true)
            // Every command entered in the console is handed to pasteCommand.
            setInputHandler { command: String -> pasteCommand(command) }
            setOnClickListener { showMessage("View Clicked") }
        }

        addBodyComponent(
            ViewComponent(console).apply {
                model.setMatchParentHeight()
            }
        )

        // Runs only after the console has been assigned and added as the body, because writeIntro
        // writes into it.
        writeIntro(true)
        console.requestFocus()
    }

    override fun isPopupNavigation(): Boolean = true

    override fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
    {
        console.write(createColoredText(message, foregroundColor, backgroundColor))
    }

    override fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
    {
        console.writeLine(createColoredText(message, foregroundColor, backgroundColor))
    }

    override fun writeLine()
    {
        console.writeLine()
    }

    override fun clear()
    {
        console.clear()
    }
}
