package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import app.actions5.FilePickResultHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.MBDialog
import timber.log.Timber

/**
 * Hands work to other apps and screens: the gallery and the camera (their result comes back to
 * the dialog that asked, as a [LocalFileInfo]), the share sheet, the SMS app and the invite screen.
 */
object ExternalServiceHelper {

    /** Lets the member pick a photo from the gallery. */
    @JvmStatic
    fun openPhotoGallery(dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>) {
        pickFrom(dialog, Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), onResult)
    }

    /** Lets the member pick a photo from the gallery; [onPhoto] gets its content address. */
    fun openPhotoGallery(dialog: MBDialog, onPhoto: (String) -> Unit) {
        openPhotoGallery(dialog, MNConsumer<MNOptional<LocalFileInfo>> { file ->
            file.value?.uri?.let { onPhoto(it.toString()) }
        })
    }

    /** Lets the member pick an image or a video of one of [mimeTypes]. */
    @JvmStatic
    fun openMediaGallery(mimeTypes: Array<String>, dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        pickFrom(dialog, intent, onResult)
    }

    /** Opens the camera for a photo; it is saved to the media store and handed on from there. */
    @JvmStatic
    fun openCameraToTakePhoto(dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>) {
        val resolver = dialog.requireContext().contentResolver
        val output = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        if (output == null) {
            Timber.w("No place in the media store for a camera photo")
            return
        }
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.setActivityResultHandler(MNTriConsumer<Int, Int, Intent?> { code, result, _ ->
            if (code != requestCode) return@MNTriConsumer
            if (result == Activity.RESULT_OK) {
                LocalFileInfo.fromUri(output)?.let { onResult.accept(MNOptional(it)) }
            } else {
                resolver.delete(output, null, null)
            }
        })
        startForResult(dialog, Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), requestCode)
    }

    /** Opens the camera for a video; the camera app hands back where it saved it. */
    @JvmStatic
    fun openCameraToRecordVideo(dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>) {
        pickFrom(dialog, Intent(MediaStore.ACTION_VIDEO_CAPTURE), onResult)
    }

    private fun pickFrom(dialog: MBDialog, intent: Intent, onResult: MNConsumer<MNOptional<LocalFileInfo>>) {
        // A fresh request code per launch, so only the result of this launch is taken.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.setActivityResultHandler(FilePickResultHandler(requestCode, dialog, onResult, 0))
        startForResult(dialog, intent, requestCode)
    }

    private fun startForResult(dialog: MBDialog, intent: Intent, requestCode: Int) {
        try {
            dialog.startActivityForResult(intent, requestCode)
        } catch (e: android.content.ActivityNotFoundException) {
            Timber.w("No app handles ${intent.action}: ${e.message}")
        }
    }

    /** Opens the invite screen of [space] (the current network when null), then runs [onShown]. */
    @JvmStatic
    fun invite(space: OwnableSpace?, onShown: MNAction) {
        InviteFragment.createForSpace((space ?: Network.current()).id).show()
        onShown.run()
    }

    /** Opens the invite screen of the current network. */
    @JvmStatic
    fun invite() {
        invite(null, MNAction { })
    }

    /** Opens the invite screen of the space [spaceId] of the network [networkId] (a deep link). */
    @JvmStatic
    fun invite(networkId: Long, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (networkId != Network.current().id) {
            onError.accept(CommandError.deepLinkFailure())
            return
        }
        InviteFragment.createForSpace(spaceId).show()
        onSuccess.run()
    }

    /** Opens the share sheet with [text] (a link). */
    @JvmStatic
    fun share(contextResolver: ContextResolver, text: String) {
        AppUtil.launchShareCard(contextResolver.viewContext, text)
    }

    /** Opens the SMS app on a message of [message] to [phone]. */
    @JvmStatic
    fun openSmsApp(message: String?, phone: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.orEmpty()))
        if (message != null) intent.putExtra("sms_body", message)
        AppUtil.startActivity(intent)
    }
}
