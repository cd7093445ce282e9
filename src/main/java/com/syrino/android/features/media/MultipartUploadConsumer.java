/*
 * Starts a multipart asset upload once handed a ParcelFileDescriptor. It opens a FileInputStream
 * on the descriptor, wraps both in one DescriptorCloser, builds an asset_file form part whose body
 * streams the LocalFileInfo, and calls NetworkPresenter.uploadAssetMultipart with the target id,
 * featured flag and group id. Success and failure are each wrapped in an AssetUploadCallback that
 * shares that closer, mode 0 around onSuccess and mode 1 around onFailure, so either outcome runs
 * the closer before the caller's consumer.
 */
package com.syrino.android.features.media;

import android.os.ParcelFileDescriptor;

import app.media.upload.DescriptorCloser;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.features.media.data.FileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.presenters.network.InputStreamRequestBody;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.FileInputStream;
import java.io.Serializable;

import okhttp3.MultipartBody;

import timber.log.Timber;

/**
 * Handles the START of the MULTI-PART process
 */
public final class MultipartUploadConsumer implements MNConsumer, Serializable {
    public final FileInfo file;
    public final SubscriptionHandler subscriptionHandler;
    public final String targetId;
    public final boolean featured;
    /**
     * Boxed, so it may be null; it is passed to the upload unchanged.
     */
    public final Long groupId;
    public final MNConsumer onSuccess;
    public final MNConsumer onFailure;

    public MultipartUploadConsumer(
            SubscriptionHandler subscriptionHandler, FileInfo file, String targetId, boolean featured,
            Long groupId, MNConsumer onSuccess, MNConsumer onFailure) {
        this.file                = file;
        this.subscriptionHandler = subscriptionHandler;
        this.targetId            = targetId;
        this.featured            = featured;
        this.groupId             = groupId;
        this.onSuccess           = onSuccess;
        this.onFailure           = onFailure;
    }

    @Override
    public void acceptThrows(Object parcelDesc) {
        //
        // Open a stream on the ParcelFileDescriptor and pass both down through the upload.
        // The DescriptorCloser is run by both the success and the failure callback.
        //
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) parcelDesc;
        FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor());
        DescriptorCloser closer = new DescriptorCloser(stream , descriptor, 1);
        //the request body streaming the file
        InputStreamRequestBody inputStreamRequestBody = new InputStreamRequestBody((LocalFileInfo) file);

        // The file field must be a LocalFileInfo, as the casts here and just above assume. The
        // request body streams that object, while the stream opened above reaches only the closer.
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "asset_file", ((LocalFileInfo) file).getFilename(), inputStreamRequestBody);

        Timber.d("Uploading File Using Multi-Part Upload...");

        AssetUploadCallback assetUploadSuccessCallback = new AssetUploadCallback(closer , onSuccess , 0);
        // Any mode other than 0 selects the failure branch, so 1 routes CommandError results to
        // onFailure.
        AssetUploadCallback assetUploadFailureCallback = new AssetUploadCallback(closer , onFailure , 1);

        NetworkPresenter.uploadAssetMultipart(subscriptionHandler,
                                              targetId,
                                              body,
                                              featured,
                                              groupId,
                                              assetUploadSuccessCallback,
                                              assetUploadFailureCallback
        );
    }
}
