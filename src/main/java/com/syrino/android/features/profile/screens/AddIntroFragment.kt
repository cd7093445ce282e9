/*
 * Screen where the signed-in user writes a profile introduction. A text watcher enables the title
 * bar's Done action only while the text is not blank. The watcher is attached in onResume and
 * removed in onPause. Done calls update, which stores the text on the current User and saves a
 * patch, closing on success. When the feature flag allows it, the AI button fetches questions and
 * opens a suggestion screen for a result. The returned id then loads the user's introduction text
 * into the editor and hides the button. Going back clears the user's introduction.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.databinding.AddIntroFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import kotlinx.coroutines.launch
import java.io.Serializable

class AddIntroFragment : PromptFragment(), OnFragmentBackListener {
    var binding : AddIntroFragmentBinding by autoCleared()
    /**
     * Set while a save is in flight, so repeated Done taps send one patch. It is reset only on
     * failure, because success closes the screen.
     */
    private var pendingSave = false

    private val titleModel: TitleModel = TitleModel.createFor(this)
    private val titleComponent = TitleComponent(titleModel)

    /**
     * Whether an AI-generated introduction has been applied, which hides the generator button.
     */
    private var aiSuggestionApplied = false
    /**
     * Id returned by the suggestion screen, passed to setIntroduction with the text. It stays null
     * when nothing was applied.
     */
    private var resultId: Long? = null
    /**
     * Request id of the open suggestion screen, or empty when none is pending. onFragmentResult
     * matches against it.
     */
    private var aboutMeRequestId = String.empty()

    /**
     * A [TextWatcher] that toggles the button state when the text changes.
     */
    private val textChangeListener = object : TextWatcher {
        // Reads the edit text directly. A text of only spaces counts as blank and disables Done.
        override fun afterTextChanged(s: Editable) {
            titleModel
                .toggleRightItemEnabled("ID:Primary_Right_Action", binding.introEdittext.text.isNotBlank())
                .markDirty()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * onComplete runs on both success and failure, so the caller can always re-enable its button.
     */
    suspend fun fetchAboutMeQuestions(getAboutMeQuestions: GetAboutMeQuestions, onComplete: MNAction) {
        when (val result = getAboutMeQuestions()) {
            is SimpleResult.Success -> {
                // Kept so the result can be matched to this request in onFragmentResult.
                aboutMeRequestId = FragmentNavigator.showFragmentForResult(AboutMeSuggestionFragment.create(result.data))
                onComplete.run()
            }
            is SimpleResult.Failure -> {
                ToastUtil.showError(2131886710)
                onComplete.run()
            }
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        // The introduction is cleared before back navigation continues. If onContinueBack is null,
        // only the clearing happens.
        User.current().clearIntroduction()
        onContinueBack?.run()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_intro_fragment, container, false).also {
            binding = AddIntroFragmentBinding.bind(it)

            titleModel
                .configureFor(this)
                .setPrimaryRightTextButton(R.string.label_action_done) { update() }
                .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                .markDirty()

            titleComponent.attachToFragment(this, binding.topBarLayout.root)

            LegacyAnalytics.sendGAScreen("Profile Introduction")

            // Visibility is decided each time the view is created. Because aiSuggestionApplied
            // lives on the fragment, a recreated view keeps the button hidden after a suggestion
            // was applied.
            binding.aiGeneratorButton.toggleVisibilityWithAction(
                Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) && !aiSuggestionApplied
            ) {
                // Disabled until onComplete runs, so a second tap cannot start a parallel fetch.
                binding.aiGeneratorButton.isEnabled = false
                // This scope is cancelled when the view is destroyed, so a late result cannot
                // touch a dead binding.
                viewLifecycleOwner.lifecycleScope.launch {
                    fetchAboutMeQuestions(GetAboutMeQuestions()) {
                        binding.aiGeneratorButton.isEnabled = true
                    }
                }
            }

            binding.introEdittext.requestFocus()
            AppUtil.showKeyboard()
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)

        // Only a Long answering the pending request is accepted. Clearing the id makes a repeated
        // delivery of the same result be ignored.
        if (requestId == aboutMeRequestId && result is Long) {
            aboutMeRequestId = String.empty()
            resultId = result
            // The text comes from the current user's introduction, not from result. result
            // supplies only the id.
            binding.introEdittext.setText(User.current().introductionText)
            aiSuggestionApplied = true
            binding.aiGeneratorButton.gone()
        }
    }

    private fun update() {
        // Blocks a second save until the first one fails.
        if (pendingSave) return
        pendingSave = true

        binding.introEdittext.text?.let {
            User.current().setIntroduction(resultId, it.toString())
            User.current().savePatch(
                success = {
                    close()
                },
                failed = {
                    pendingSave = false
                }
            )
        }
    }

    override fun onPause() {
        // Removed before super, so a paused screen no longer updates the title bar. onResume adds
        // it back.
        binding.introEdittext.removeTextChangedListener(textChangeListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.introEdittext.addTextChangedListener(textChangeListener)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard that onCreateView opened once the screen is no longer visible.
        AppUtil.hideKeyboard()
    }
}
