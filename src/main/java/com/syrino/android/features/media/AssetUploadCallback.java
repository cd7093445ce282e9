/*
 * Receives one upload outcome, casts it to AssetData in mode 0 or to CommandError in any other
 * mode, and logs it. It then runs the shared DescriptorCloser and passes the same object to the
 * wrapped consumer through MNCallback.safeInvoke. The closer always runs before the consumer sees
 * the result.
 */
package com.syrino.android.features.media;

import app.media.upload.DescriptorCloser;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.AssetData;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Handles the result of a multi-part file upload: closes the file descriptor and forwards the result.
 * Mode 0 handles success, any other mode handles failure.
 */
public final class AssetUploadCallback implements MNConsumer, Serializable {
    public final int mode;
    public final DescriptorCloser onFinish;
    public final MNConsumer callback;

    public AssetUploadCallback(DescriptorCloser closer, MNConsumer callback, int mode) {
        this.mode    = mode;
        onFinish = closer;
        this.callback = callback;
    }

    @Override
    public void acceptThrows(Object o) {
        // Each branch casts first, so a payload of the wrong type throws ClassCastException before
        // the closer or the consumer is reached.
        switch(mode) {
            case 0:
                AssetData assetData = (AssetData) o;
                Timber.d("File Upload Success!");
                onFinish.run();
                MNCallback.safeInvoke(callback,assetData);
                break;
            default:
                CommandError error = (CommandError) o;
                Timber.w("File Upload Failure: %s", error.getMessage());
                onFinish.run();
                MNCallback.safeInvoke(callback,error);
                break;
        }
    }
}
