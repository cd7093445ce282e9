/*
 * Handles an upload outcome by deleting a local File rather than closing a descriptor. In mode 0
 * it casts the payload to AssetData, otherwise to CommandError; it then logs, deletes the file and
 * forwards the same object through MNCallback.safeInvoke.
 */
package com.syrino.android.features.media;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.AssetData;

import java.io.File;
import java.io.Serializable;

import timber.log.Timber;

/**
 * Deletes the uploaded file once the multi-part image upload finishes, then forwards the result.
 * Mode 0 handles success, any other mode handles failure.
 */
public final class ImageUploadCallback implements MNConsumer, Serializable {

    public final int mode;
    public final File file;
    public final MNConsumer callback;

    public ImageUploadCallback(File file, MNConsumer callback, int mode) {
        this.mode    = mode;
        this.file     = file;
        this.callback = callback;
    }

    @Override
    public void acceptThrows(Object obj) {
        switch (mode) {
            case 0:
                AssetData assetData = (AssetData) obj;
                Timber.d("Image Upload Success!");
                // File.delete reports failure by returning false rather than by throwing, and that
                // result is not read, so the consumer is invoked even when the file is still
                // there.
                file.delete();
                MNCallback.safeInvoke(callback, assetData);
                break;
            default:
                CommandError error = (CommandError) obj;
                Timber.w("Multi-Part Image Upload Failure: %s", error.getMessage());
                file.delete();
                MNCallback.safeInvoke(callback, error);
                break;
        }
    }
}
