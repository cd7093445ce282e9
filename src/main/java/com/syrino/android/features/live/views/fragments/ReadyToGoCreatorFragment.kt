/*
 * Builds the creator's pre-broadcast setup screen for a LiveBroadcast and starts the broadcast
 * when Go Live is tapped. The broadcast and its dismiss, success and error callbacks travel as
 * Serializable bundle arguments written by create() and read lazily by the fields.
 * onSetupComponents assembles the title bar, title editor, space badge, camera and microphone
 * setup composite, a camera preview header fed by an Amazon Chime SDK camera capture source,
 * option checkboxes and the Go Live button, with most choices read from and written back to
 * SharedPrefUtil. applyBackgroundBlur rewires the capture pipeline between a direct preview and a
 * two-stage blur chain. onResume reloads the engagement section through LiveSpace.getUsage, and
 * onDestroy stops and releases the capture resources.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable

@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoCreatorFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Arguments are read on first access, so they must be present by then; create() stores them
     * under these same keys, and a missing bundle or a value of another type throws at that first
     * access.
     */
    val liveBroadcast by lazy { requireArguments().getSerializable("live_broadcast") as LiveBroadcast }
    val onDismiss by lazy { requireArguments().getSerializable("dismiss") as MNAction }
    /**
     * The generic type is erased, so this cast only checks for MNConsumer; a consumer of a
     * different element type would fail later, when it is invoked.
     */
    private val onSuccess by lazy {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData>
    }
    private val onError by lazy {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable("error") as MNConsumer<CommandError>
    }

    /**
     * Logging is switched off; this one logger is handed to the capture source, the preview render
     * view and both blur processors.
     */
    private val logger = ConsoleLogger(LogLevel.OFF)
    /**
     * One EGL core factory is shared by the capture source's surface texture factory, the preview
     * render view and both blur processors.
     */
    private val eglCoreFactory = DefaultEglCoreFactory()
    /**
     * Built with the application context when the fragment is constructed, before any view exists;
     * it is started in onSetupComponents and stopped and released in onDestroy.
     */
    private val cameraCaptureSource = DefaultCameraCaptureSource(
        context = MBApplication.context,
        logger = logger,
        surfaceTextureCaptureSourceFactory = DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )

    /**
     * Created eagerly, unlike the lateinit components, so the title handler and onResume can
     * re-render it; onSetupComponents adds it to the body.
     */
    val goLiveButton = LegacyButtonComponent(LegacyButtonModel())
    private lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    private lateinit var engagementBoostSpinner: ViewComponent<*>
    private lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    private lateinit var engagementBoostText: TextComponent
    private lateinit var recordLivestreamCheckBox: CheckBoxComponent
    private lateinit var notifyMembersCheckBox: CheckBoxComponent
    private lateinit var footerSpacer: DividerComponent

    private lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    /**
     * Kept only so onDestroy can release the render view; it is null before setup and after
     * destroy.
     */
    private var previewRenderView: DefaultVideoRenderView? = null

    /**
     * First stage of the blur chain that applyBackgroundBlur builds; released in onDestroy.
     */
    private val strongBlurProcessor: BackgroundBlurVideoFrameProcessor =
        BackgroundBlurVideoFrameProcessor(
            logger,
            eglCoreFactory,
            MBApplication.context,
            BackgroundBlurConfiguration(12.5F)
        )

    /**
     * Second stage, fed by strongBlurProcessor; it differs from the first only in the
     * configuration value it is given.
     */
    private val weakBlurProcessor: BackgroundBlurVideoFrameProcessor =
        BackgroundBlurVideoFrameProcessor(
            logger,
            eglCoreFactory,
            MBApplication.context,
            BackgroundBlurConfiguration(0.0000001F)
        )

    override fun onSetupComponents() {
        TitleComponent(TitleModel().apply {
            setCustomStyle(
                MNColor.black_alpha0,
                true
            )
            // Dismiss runs the caller's action, then returns true from the handler.
            setPrimaryLeftAsDismiss { onDismiss.run(); true }
            toggleBottomDivider(false)
            setTitle(R.string.ready_up_title)
        }).attachToFragment(this)

        addBodyComponent(LegacyTextComponent(LegacyTextModel().apply {
            setText(R.string.title)
            setStyle(LegacyTextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }).apply {
            withHorizontalMarginsRes(R.dimen.size16)
        })

        val titleEditComponent = LegacyEditComponent(LegacyEditModel().apply {
            setClearButton()
            // The editor starts with the broadcast's current title resolved against this context,
            // capped at AppConfig.maximumLiveTitleLength with the counter shown.
            setInputText(liveBroadcast.title.get(requireContext()))
            setShowInputLimit(true)
            setInputLimit(AppConfig.maximumLiveTitleLength)
        }).apply {
            setStyle(90)
            withTopMarginRes(R.dimen.size10)
            withHorizontalMarginsRes(R.dimen.size16)
        }
        addBodyComponent(titleEditComponent)
        // The broadcast takes the typed title (BiCallbackDispatcher 0); Go Live is enabled only while the title has
        // non-blank text; whitespace-only titles keep it disabled.
        titleEditComponent.setTextChangeHandler { editText ->
            app.live.BiCallbackDispatcher(this, 0).accept(titleEditComponent, editText)
            // Re-rendered after the dispatcher runs, so the button shows whatever state the
            // dispatcher leaves behind.
            goLiveButton.reRender()
        }

        addBodyComponent(ViewComponent(BadgeView(viewContext).apply {
            liveBroadcast.parentSpace.let { parentSpace ->
                setAvatarUrl(parentSpace.lightAvatarUrl)
                setLeftIconSizeOverride(24)
                setTitle(parentSpace.name)
                setRightBorderColor(parentSpace.theme.borderActiveColor)
                setSize(BadgeSize.MEDIUM)
                setFgColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                setBgColor(ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder))
            }
        }).apply {
            withTopMarginRes(R.dimen.size12)
            withRightMarginRes(R.dimen.size6)
            withLeftMarginRes(R.dimen.size16)
        })

        addBodyComponent(LegacyTextComponent(LegacyTextModel().apply {
            setText(R.string.ready_up_camera_and_mic_instruction)
            setStyle(LegacyTextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }).apply {
            withHorizontalMarginsRes(R.dimen.size16)
            withTopMarginRes(R.dimen.size20)
        })

        // First front camera, then first back camera, when present
        val cameraDevices = AppUtil.getCameraDevices()
        // listOfNotNull drops a missing type, so the list holds zero, one or two cameras; a device
        // with only a back camera yields a one-item list.
        val availableCameras = listOfNotNull(
            cameraDevices.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA },
            cameraDevices.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA }
        )

        mediaSetupComponent = LiveBroadcastMediaSetupComposite(LiveBroadcastMediaSetupModel().apply {
            setThemeContext(liveBroadcast.parentSpace)
            setAvailableCameras(availableCameras)
            setSelectedCamera(availableCameras.frontOrAny())
            // Mirroring starts from the stored preference, defaulting to on for a front camera and
            // off for a back camera; with no selected camera it is off. selectedCamera here is the
            // value the model was just given.
            setCameraMirrored(
                if (selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA) {
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
                } else if (selectedCamera?.type == MediaDeviceType.VIDEO_BACK_CAMERA) {
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), false)
                } else {
                    false
                }
            )
            setVoiceIsolation(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true))
            setBlurBackground(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false))

            // Switching camera moves the capture source to the new device and resets mirroring to
            // on for a front camera and off otherwise, without consulting the stored preference,
            // then pushes that to the preview. cameraPreviewComponent is assigned later in setup,
            // but this runs only on a later user selection.
            setOnCameraSelectedHandler { camera ->
                cameraCaptureSource.device = camera
                (mediaSetupComponent.model as LiveBroadcastMediaSetupModel).setCameraMirrored(camera.type == MediaDeviceType.VIDEO_FRONT_CAMERA)
                (cameraPreviewComponent.wrappedView as LiveSpeakerView).mirrorVideoFeed(isLocal = true, (mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isCameraMirrored)
                cameraPreviewComponent.reRender()
            }

            // Only the preview is updated; nothing is stored here.
            setOnCameraMirrorChangedHandler { isMirrored ->
                (cameraPreviewComponent.wrappedView as LiveSpeakerView).mirrorVideoFeed(isLocal = true, isMirrored)
                cameraPreviewComponent.reRender()
            }

            // Persists the choice first, then rewires the preview pipeline to match.
            setOnBlurBackgroundChangedHandler { useBlur ->
                SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), useBlur)
                applyBackgroundBlur(useBlur)
            }

            // Voice isolation is only stored here; this screen does not apply it.
            setOnVoiceIsolationChangedHandler { isEnabled ->
                SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), isEnabled)
            }
        }).apply {
            // The microphone meter preference defaults to on.
            enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true))

            withTopMarginRes(R.dimen.size10)
            withHorizontalMarginsRes(R.dimen.size16)
        }
        addBodyComponent(mediaSetupComponent)

        val videoSize = resolveDimen(R.dimen.live_video_stream_height)
        cameraPreviewComponent = ViewComponent(LiveSpeakerView(requireContext())).apply {
            val wrappedView = wrappedView

            wrappedView.setLocalPreviewMode(true)
            // The preview's own microphone toggle is copied into the setup model and the composite
            // is re-rendered, so both controls show the same state.
            wrappedView.setOnMicrophoneEnabledOrDisabled {
                (mediaSetupComponent.model as LiveBroadcastMediaSetupModel).setMicrophoneEnabled(it)
                mediaSetupComponent.reRender()
            }

            // Initialized with the shared EGL factory before it is attached as a sink.
            val renderView = DefaultVideoRenderView(requireContext()).apply {
                this.logger = this@ReadyToGoCreatorFragment.logger
                init(eglCoreFactory)
            }
            previewRenderView = renderView

            // The render view is attached before start(), and the device comes from the same
            // frontOrAny() call used for the model's selected camera, so the first frames come
            // from that camera with the model's mirroring.
            cameraCaptureSource.apply {
                addVideoSink(renderView)
                device = availableCameras.frontOrAny()
                renderView.mirror = (mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isCameraMirrored
                start()
            }

            wrappedView.initialize(renderView, videoHeight = videoSize)
            wrappedView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            wrappedView.setBackgroundColor(
                ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
            )

            // The mask covers the video when the camera preview preference is off; with the
            // default (true) it stays hidden.
            wrappedView.videoMask.visible(!SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true))

            withHorizontalMarginsRes(R.dimen.size16)
            withBottomMarginRes(R.dimen.size20)
        }

        addHeaderComponent(cameraPreviewComponent)

        // Must run only after both mediaSetupComponent and cameraPreviewComponent are assigned,
        // since applyBackgroundBlur reads both; it applies the stored blur choice, default off.
        applyBackgroundBlur(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false))

        addBodyComponent(LegacyTextComponent(LegacyTextModel().apply {
            setText(R.string.ready_up_options_instruction)
            setStyle(LegacyTextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }).apply {
            withHorizontalMarginsRes(R.dimen.size16)
            withTopMarginRes(R.dimen.size20)
        })

        recordLivestreamCheckBox = CheckBoxComponent(CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)

            setText(R.string.ready_up_record_livestream)

            // Starts from the stored choice, default checked; each change writes it back, storing
            // a null state as false.
            toggleChecked(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), true))

            setTooltip(R.drawable.ic_help_outline_24dp)
            setTooltipColor(ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor))
            setTooltipSize(16)
            setOnCheckChangedListener { isChecked: Boolean? ->
                SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), isChecked == true)
            }
            // Tapping the tooltip does nothing for this option.
            setTooltipClickListener { }

            setTextColorStyle(
                ifDarkLight(
                    CheckBoxModel.TextColorStyle.GREY_1,
                    CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                )
            )
            setColorStyle(CheckBoxModel.ColorStyle.SPACE)
        }).apply {
            withHorizontalMarginsRes(R.dimen.size16)
        }
        addBodyComponent(recordLivestreamCheckBox)

        notifyMembersCheckBox = CheckBoxComponent(CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)

            setText(R.string.ready_up_notify_members)

            // Same persistence pattern as the record option, under its own key; its tooltip shows
            // the option's label as a toast.
            toggleChecked(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveNotifyMembersEnabledKey(), true))

            setTooltip(R.drawable.ic_help_outline_24dp)
            setTooltipColor(ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor))
            setTooltipSize(16)
            setOnCheckChangedListener { isChecked: Boolean? ->
                SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveNotifyMembersEnabledKey(), isChecked == true)
            }
            setTooltipClickListener { toast(R.string.ready_up_notify_members) }

            setTextColorStyle(
                ifDarkLight(
                    CheckBoxModel.TextColorStyle.GREY_1,
                    CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                )
            )
            setColorStyle(CheckBoxModel.ColorStyle.SPACE)
        }).apply {
            withHorizontalMarginsRes(R.dimen.size16)
        }
        addBodyComponent(notifyMembersCheckBox)

        addFooterComponent(
            DividerComponent.separator(
                R.dimen.size1,
                ifDarkLight(
                    MNColor.grey_7,
                    MNColor.borderColor
                )
            )
        )
        addBodyComponent(goLiveButton.apply {
            model.apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setTitle(R.string.go_live_btn_cta)
                // The button is disabled and re-rendered before start(), so further taps cannot
                // start the broadcast again while the request runs; this screen never re-enables
                // it, and the outcome goes to onSuccess or onError.
                setOnClickHandler {
                    setEnabled(false)
                    goLiveButton.reRender()
                    liveBroadcast.start(this@ReadyToGoCreatorFragment, onSuccess, onError)
                }
            }

            setStyle(LegacyButtonStyle.LIVE_BUTTON)
            withTopMarginRes(R.dimen.size5)
            withHorizontalMarginsRes(R.dimen.size16)
        })

        // Starts hidden; onResume shows it while usage loads.
        engagementBoostSpinner = ViewComponent(SpinnerView(requireContext())).apply {
            model.gone()
            (wrappedView as SpinnerView).setSize(16)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withHorizontalMarginsRes(R.dimen.size16)
        }.also { addBodyComponent(it) }

        engagementBoostText = TextComponent(
            createTextModel(R.string.ready_up_live_engagement_text).apply {
                setColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
            }
        )

        // Starts hidden; only the usage result in onResume can show it.
        engagementBoostContainer = HorizontalSplitContainerComponent(
            HorizontalSplitContainerModel().apply {
                setColumnWidth(312)
                gone()
            }
        ).apply {
            setVerticalAlignment(1)

            setLeftComponent(engagementBoostText)
            setRightComponent(
                LegacyButtonComponent(
                    LegacyButtonModel().apply {
                        setThemeContext(liveBroadcast.parentSpace.theme)
                        setSize(1)
                        setIconRes(R.drawable.ic_info_24dp)
                        setIconSize(16)
                        setOnClickHandler { toast(R.string.ready_up_live_engagement_text) }
                    }
                ).apply {
                    withHorizontalPaddingRes(R.dimen.size10)
                    setStyle(LegacyButtonStyle.TEXT_SPACE)
                }
            )

            withTopMarginRes(R.dimen.size14)
            withHorizontalMarginsRes(R.dimen.size16)
        }.also { addBodyComponent(it) }

        // Hidden while onResume loads and shown again once getUsage answers.
        footerSpacer = DividerComponent.spaceDivider(R.dimen.size8).also { addBodyComponent(it) }
    }

    /**
     * Sets the model's blur flag, then removes the preview sink and both processors from the
     * capture source before adding sinks again, so repeated calls do not attach the same sink
     * twice. With blur on, frames flow capture source to strongBlurProcessor to weakBlurProcessor
     * to the preview; with blur off they go straight from the capture source to the preview.
     */
    private fun applyBackgroundBlur(blur: Boolean) {
        (mediaSetupComponent.model as LiveBroadcastMediaSetupModel).setBlurBackground(blur)

        cameraCaptureSource.removeVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
        cameraCaptureSource.removeVideoSink(strongBlurProcessor)
        cameraCaptureSource.removeVideoSink(weakBlurProcessor)
        if (blur) {
            // Camera frames pass through both blur processors before reaching the preview
            cameraCaptureSource.addVideoSink(strongBlurProcessor)
            strongBlurProcessor.addVideoSink(weakBlurProcessor)
            weakBlurProcessor.addVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
        } else {
            cameraCaptureSource.addVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
        }
    }

    /** A text model showing the given string. */
    private fun createTextModel(@androidx.annotation.StringRes textRes: Int): TextModel =
        TextModel().setText(com.syrino.android.app.models.strings.MNString.fromStringRes(textRes))

    override fun onResume() {
        super.onResume()

        // Each resume resets the section to its loading state (container hidden, spinner shown,
        // spacer hidden) until getUsage calls back.
        engagementBoostContainer.model.gone()
        engagementBoostSpinner.model.show()
        footerSpacer.model.gone()

        LiveSpace.getUsage(
            this,
            { isEnabled ->
                engagementBoostSpinner.model.gone()
                engagementBoostSpinner.reRender()
                footerSpacer.model.show()
                footerSpacer.reRender()
                // Shows only when usage is enabled and the stored record preference is on (default
                // true); for example, usage enabled with recording unchecked keeps it hidden. The
                // preference is read when the result arrives, so toggling the checkbox later
                // changes nothing until the next resume.
                if (isEnabled && SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), true)) {
                    engagementBoostContainer.model.show()
                    engagementBoostContainer.reRender()
                }
            },
            {
                // The second callback leaves the section hidden and gives Go Live a larger top
                // margin instead.
                engagementBoostSpinner.model.gone()
                engagementBoostSpinner.reRender()
                footerSpacer.model.show()
                footerSpacer.reRender()
                engagementBoostContainer.model.gone()
                engagementBoostContainer.reRender()
                goLiveButton.withTopMarginRes(R.dimen.size24).reRender()
            }
        )
    }

    override fun onDestroy() {
        // The capture source is stopped before release, then the processors and render view are
        // released; previewRenderView is cleared so a later call finds nothing to release. All of
        // this runs before super.onDestroy.
        cameraCaptureSource.stop()
        cameraCaptureSource.release()
        strongBlurProcessor.release()
        weakBlurProcessor.release()
        previewRenderView?.release()
        previewRenderView = null
        super.onDestroy()
    }

    companion object {
        /**
         * Builds the fragment with its four arguments; onSuccess and onError default to consumers
         * that do nothing.
         */
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { }
        ): ReadyToGoCreatorFragment {
            val fragment = ReadyToGoCreatorFragment()
            // A freshly constructed fragment has no arguments, so this normally creates a new
            // Bundle.
            val args = fragment.arguments ?: Bundle()

            // Keys must match the lazy reads above; a callback that is not Serializable fails the
            // cast here with a ClassCastException.
            mapOf(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError
            ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }

            fragment.arguments = args
            return fragment
        }
    }
}
