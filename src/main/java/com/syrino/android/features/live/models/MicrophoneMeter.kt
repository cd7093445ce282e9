/*
 * Samples microphone loudness by recording to a cached 3GP file with MediaRecorder and polling the
 * recorder's maximum amplitude, passing each reading to handler as a Double. start builds and
 * starts the recorder, sets isMicrophoneLive and schedules the first poll after
 * FREQUENCY_DETECTOR. detectAmplitude reschedules itself only while the flag is true, so stop ends
 * the loop by clearing it. Failures in start or stop go to the optional onError action.
 */
package com.syrino.android.features.live.models

import android.media.MediaRecorder
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.features.media.AssetUtil
import com.syrino.android.presenters.utils.RxUtil

class MicrophoneMeter {

    var handler: MNConsumer<Double> = MNConsumer { }

    var recorder: MediaRecorder? = null
    var isMicrophoneLive: Boolean by LazyVar({ false })

    /**
     * If setup throws, the partly built recorder is released and nulled, and isMicrophoneLive is
     * never set to true.
     */
    fun start(onError: MNAction = RxUtil.getEmptyAction()) = try {
        recorder = MediaRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile("${AssetUtil.getExternalCachePath()}/$TEST_FILE_NAME")
            prepare()
            start()
        }
        isMicrophoneLive = true
        AppUtil.runAfterDelay(FREQUENCY_DETECTOR) {
            this.detectAmplitude()
        }

    } catch (e: Exception) {
        recorder?.release()
        recorder = null
        onError.run()
    }

    fun stop(onError: MNAction = RxUtil.getEmptyAction()) {
        try {
            // Calling stop before a successful start does nothing.
            if (!isMicrophoneLive) return

            try {
                recorder?.stop()
            } finally {
                recorder?.release()
                isMicrophoneLive = false
            }
        } catch (e: Exception) {
            onError.run()
        }
    }

    private fun detectAmplitude() {
        if (!isMicrophoneLive) return

        // A null recorder reports 0 instead of failing, so the handler still gets a value.
        val amplitude = recorder?.maxAmplitude ?: 0
        handler.accept(amplitude.toDouble())

        AppUtil.runAfterDelay(FREQUENCY_DETECTOR) {
            this.detectAmplitude()
        }
    }

    companion object {

        const val TEST_FILE_NAME = "test.3gp"
        const val FREQUENCY_DETECTOR = 200L

        fun create(
            handler: MNConsumer<Double> = MNConsumer { }
        ) = MicrophoneMeter().apply {
            this.handler = handler
        }
    }
}
