/*
 * The bio is edited in one text box that opens filled with the current user's mini bio, with the
 * keyboard shown. Done calls update, which writes the trimmed text to the user. It then either
 * closes at once or, with save-on-server, commits and closes only on success. On failure it shows
 * the error and allows another try. A text watcher is attached only between onResume and onPause,
 * and the keyboard is hidden on stop.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.AddIntroFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * Lets the user write the short bio shown under their name. With save-on-server the bio is sent
 * to the server at once (the screen closes when that worked); otherwise it is only set on the
 * current user and the opener saves it. Uses the intro screen's layout, without the AI helper.
 */
class AddMiniBioFragment : PromptFragment() {

    private var binding: AddIntroFragmentBinding by autoCleared()

    private val titleModel: TitleModel = TitleModel.createFor(this)
    private val titleComponent = TitleComponent(titleModel)

    /** Set while a save runs, so repeated Done taps are ignored. */
    private var pendingSave = false

    /**
     * Only afterTextChanged acts. Done is enabled for any non-blank text, so "  " keeps it off;
     * markDirty makes the title redraw.
     */
    private val textChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            titleModel
                .toggleRightItemEnabled("ID:Primary_Right_Action", s.isNotBlank())
                .markDirty()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_intro_fragment, container, false).also {
            binding = AddIntroFragmentBinding.bind(it)

            // The starting text is filled in before onResume adds the watcher, so Done follows the
            // text only after the first edit.
            titleModel
                .configureFor(this)
                .setPrimaryRightTextButton(R.string.label_action_done) { update() }
                .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                .markDirty()
            titleComponent.attachToFragment(this, binding.topBarLayout.root)

            LegacyAnalytics.sendGAScreen("Profile Mini Bio")

            binding.aiGeneratorButton.gone()
            binding.introEdittext.setText(User.current().miniBio)
            binding.introEdittext.requestFocus()
            AppUtil.showKeyboard()
        }
    }

    private fun update() {
        if (pendingSave) return
        // The text is trimmed, so surrounding spaces are not saved. A null text returns without
        // saving or closing.
        val text = binding.introEdittext.text?.toString()?.trim() ?: return
        // The bio is set on the user before either path, so without server save the opener finds
        // it on the current user.
        User.current().setMiniBio(text)
        if (!isSaveOnServer) {
            close()
            return
        }
        // This is cleared only on error; success closes the screen.
        pendingSave = true
        User.current().commitChanges(
            this,
            MNAction { close() },
            MNConsumer { error ->
                pendingSave = false
                DialogUtil.showError(error)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        binding.introEdittext.addTextChangedListener(textChangeListener)
    }

    override fun onPause() {
        // The watcher is removed before super.onPause, so edits after pausing no longer touch the
        // title.
        binding.introEdittext.removeTextChangedListener(textChangeListener)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard shown in onCreateView once the screen is no longer visible.
        AppUtil.hideKeyboard()
    }
}
