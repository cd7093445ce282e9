/*
 * Builds the live broadcast setup panel: a camera dropdown, mirror and blur checkboxes, an audio
 * settings title, a microphone level row and a voice isolation checkbox. onSetupComponents seeds
 * each control from LiveBroadcastMediaSetupModel and forwards every change to that model's
 * handlers. A MicrophoneMeter feeds levels into the level bar's progress. The meter is started on
 * attach when the model has audio permission and the preview preference is not switched off,
 * stopped on detach, and can be switched at runtime through enableMicMeter. The checkbox and meter
 * components are public fields, configured and added to the composite in onSetupComponents.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class LiveBroadcastMediaSetupComposite(model: LiveBroadcastMediaSetupModel)
    : BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {

    /**
     * Only the label and look are set here. The checked state and the listener come from the setup
     * model in onSetupComponents.
     */
    val mirrorCameraCheckBox = CheckBoxComponent(CheckBoxModel()
        .setText(R.string.live_camera_mirroring)
        .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    val blurBackgroundCheckBox = CheckBoxComponent(CheckBoxModel()
        .setText(R.string.background_blur)
        .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    val voiceIsolationCheckBox = CheckBoxComponent(CheckBoxModel()
        .setText(R.string.live_voice_isolation)
        .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    /**
     * Each reported level is mapped onto the bar's progress; for example, a level of 16384 gives
     * about 50 and 32767 gives 100. micLevelBar is declared further down but is only read when the
     * meter reports a level.
     */
    private val microphoneMeter: MicrophoneMeter = MicrophoneMeter.create { level -> micLevelBar.model.currentProgress = (level * 100 / 32767).toInt() }
    val micLabel = TextComponent(TextModel().apply {
        text = MNString.fromStringRes(R.string.microphone)
        styleResourceId = R.style.h4_style
        color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
    })

    val micLevelBar = ProgressBarComponent(ProgressBarModel().apply {
        progressColor = ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
        backgroundColor=ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    })

    private val checkBoxes by lazy {
        listOf(mirrorCameraCheckBox, blurBackgroundCheckBox, voiceIsolationCheckBox)
    }

    /**
     * Pairs the microphone label with the level bar in one row, added after the audio settings
     * title.
     */
    val meterLayout = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply { columnWidth = 310 }).apply {
        leftComponent = micLabel
        rightComponent = micLevelBar
        verticalAlignment = 1
        leftComponent = micLabel
        withTopMarginRes(R.dimen.margin_spacing_large)
        withRightMarginRes(R.dimen.margin_spacing_8)
    }

    /** Takes the level bar's place in [meterLayout] once the microphone is active (built on first use). */
    val lazyPlaceholder: Lazy<com.syrino.android.ui.components.todo.base.BaseComponent<*, *>> =
        lazy { com.syrino.android.ui.components.EmptyComponent(com.syrino.android.ui.components.EmptyModel()) }

    /**
     * Starting sets the progress to 10 before any level arrives. Stopping zeroes the bar before
     * halting the meter.
     */
    fun enableMicMeter(isEnabled: Boolean) {
        if (isEnabled) {
            microphoneMeter.start()
            micLevelBar.model.currentProgress = 10
        } else {
            micLevelBar.model.currentProgress = 0
            microphoneMeter.stop()
        }
    }

    /**
     * Reports the meter's own state, so it reflects starts from both onComponentViewAttached and
     * enableMicMeter.
     */
    fun isMicMeterActive(): Boolean = microphoneMeter.isMicrophoneLive

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // A missing preference counts as enabled through the default of true. Without audio
        // permission, the meter is never started here.
        if (model.hasAudioPermission && SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true)) microphoneMeter.start { micLevelBar.model.currentProgress = 10 }
    }

    override fun onComponentViewDetached() {
        // The meter is stopped under the same permission check as the start, regardless of the
        // preference.
        if (model.hasAudioPermission) microphoneMeter.stop()
        super.onComponentViewDetached()
    }

    override fun onSetupComponents() {
        // The dropdown is filled with model.availableCameras, preselects model.selectedCamera and
        // sends each new pick to model.onDropDownItemSelected.
        addComponent(DropdownComponent(DropdownModel<Any>().apply {
            style = DropdownStyle.LIVE_BROADCAST
            entries.addAll(model.availableCameras)
            selectedItem = model.selectedCamera
            onSelectedItemListener = { item -> model.onDropDownItemSelected(item) }
        }).apply {
            // The explicit receiver is needed because inside apply, model refers to the dropdown's
            // own model. The view for each camera entry comes from the setup model.
            setCustomDataRenderer { item -> this@LiveBroadcastMediaSetupComposite.model.getCameraSnippetItemView(item) }
        })

        addComponent(mirrorCameraCheckBox.apply {
            // The setup model is captured before entering model.apply, where model means the
            // checkbox model, so its theme, flag and handler stay reachable. The other two
            // checkboxes follow the same pattern.
            val setupModel = this@LiveBroadcastMediaSetupComposite.model
            model.apply {
                setThemeContext(setupModel.themeContext)
                toggleChecked(setupModel.isCameraMirrored)
                // The listener is attached after the initial state is applied, so setting that
                // state cannot reach the setup model's handler through this listener.
                onCheckChangedListener = { isChecked -> setupModel.onMirrorCameraToggled(isChecked) }
            }

        })

        addComponent(blurBackgroundCheckBox.apply {
            val setupModel = this@LiveBroadcastMediaSetupComposite.model
            model.apply {
                setThemeContext(setupModel.themeContext)
                toggleChecked(setupModel.isBlurBackground)
                onCheckChangedListener = { isChecked -> setupModel.onEnableBlurBackgroundToggled(isChecked) }
            }
        })

        addComponent(LegacyTextComponent(LegacyTextModel().apply {
            setText(R.string.live_audio_settings)
            setStyle(LegacyTextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }).apply { withTopMarginRes(R.dimen.margin_spacing_xlarge_2) })


        addComponent(meterLayout)

        addComponent(voiceIsolationCheckBox.apply {
            val setupModel = this@LiveBroadcastMediaSetupComposite.model
            model.apply {
                setThemeContext(setupModel.themeContext)
                toggleChecked(setupModel.isVoiceIsolation)
                onCheckChangedListener = { isChecked -> setupModel.onVoiceIsolationToggled(isChecked) }
            }
        })
    }

    /**
     * All content comes from the child components configured in onSetupComponents, so there is
     * nothing to populate or render here.
     */
    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit

    companion object
}
