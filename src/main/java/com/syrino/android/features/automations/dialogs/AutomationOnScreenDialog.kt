/*
 * Shows an automation's on-screen message as a small dialog: an optional image that plays a header
 * video when tapped, a title, an optional description, and a row of actions. createForTrigger
 * stores the trigger data in the fragment arguments under "triggerData". The view model factory
 * receives those arguments as its default state. Body then renders viewModel.triggerData through
 * InnerContent.
 */
package com.syrino.android.features.automations.dialogs

import com.syrino.android.app.utils.LinkUtil
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.json.HeaderVideoData
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import java.io.Serializable

/**
 * showConfetti is only forwarded into the PopupLayoutState handed to the base dialog, so it must
 * be known when the dialog is constructed.
 */
class AutomationOnScreenDialog(showConfetti: Boolean = false) :
    BaseSmallDialog<AutomationOnScreenViewModel>(
        PopupLayoutState(true, showConfetti)
    ) {

    /**
     * The fragment's arguments are passed to the factory as default saved state, so the Bundle
     * from createForTrigger must be set before viewModel is first read.
     */
    override val viewModel: AutomationOnScreenViewModel by viewModels(
        factoryProducer = {
            SavedStateViewModelFactory(requireActivity().application, this, arguments)
        }
    )

    @Composable
    override fun SmallDialogScope.Body() {
        InnerContent(
            payload = viewModel.triggerData
        )
    }

    /** Plays the header video, with this dialog as the player's handler. */
    private fun HeaderVideoData.play() = VideoManager.launch(this@AutomationOnScreenDialog, VideoSource.createFromHeader(this))

    /** Opens the button's link in the app's browser tab. */
    private fun openUrl(url: String) = LinkUtil.openInWebOrCCT(url, true)

    @Composable
    fun SmallDialogScope.InnerContent(payload: AutomationDialogTriggeredData) {
        // A blank imageUrl skips the whole image, including its tap handler, so a video without an
        // image cannot be played from this dialog.
        payload.imageUrl.takeIf { it.isNotBlank() }?.let {
            // The second ImageModel argument is true exactly when a video is attached, matching
            // the condition that makes the image clickable.
            ImageComponent(
                ImageModel(
                    UrlImage(it, contentDescription = MNString.EMPTY),
                    payload.video.isNotEmpty()
                ),
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = DefaultHorizontalPadding(),
                        end = DefaultHorizontalPadding(),
                        bottom = DefaultVerticalSpacing()
                    )
                    .clip(RoundedCornerShape(MNTheme.radii.medium))
                    // Only images backed by a video react to taps
                    .conditional(payload.video.isNotEmpty()) {
                        // Launches VideoManager with a source built from the header data and this
                        // dialog as the handler.
                        clickable { payload.video.play() }
                    }
            )
        }

        // The title is rendered unconditionally, even when blank, unlike the image and
        // description.
        Title(payload.title.toMNString())

        payload.description.takeIf { it.isNotBlank() }?.let {
            Subtitle(it.toMNString())
        }

        when {
            // Both fields must be non-blank for the link button; for example, text "Learn more"
            // with an empty URL falls to the else branch and shows only Close.
            payload.buttonText.isNotBlank() && payload.buttonUrl.isNotBlank() -> {
                // Drives the loading indicator of the link button
                val action: MutableState<Boolean> = remember { mutableStateOf(false) }
                // Close is the first action and dismisses the dialog; the payload's text becomes
                // the second action, styled as Primary, and action.value feeds its loading state.
                GutterActions(
                    MNString.fromStringRes(R.string.button_label_close),
                    { dismiss() },
                    true,
                    false,
                    payload.buttonText.toMNString(),
                    {
                        // The flag is set before the link opens and nothing here resets it, so the
                        // button keeps its loading state after the user returns.
                        action.value = true
                        openUrl(payload.buttonUrl)
                    },
                    SecondGutterStyle.Primary,
                    false,
                    action.value
                )
            }

            else -> GutterActions(
                MNString.fromStringRes(R.string.button_label_close),
                { dismiss() }
            )
        }

    }

    companion object {
        /**
         * Builds the dialog with the trigger's confetti flag and attaches the trigger data as a
         * serializable argument, reusing any arguments Bundle the instance already has.
         */
        fun createForTrigger(triggerData: AutomationDialogTriggeredData): AutomationOnScreenDialog {
            val dialog = AutomationOnScreenDialog(triggerData.showConfetti)
            val args = dialog.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>("triggerData" to triggerData)
            for ((key, value) in values) {
                // The cast is checked at runtime, so a value that does not implement Serializable
                // throws ClassCastException here.
                args.putSerializable(key, value as Serializable)
            }
            dialog.arguments = args
            return dialog
        }
    }
}
