package com.syrino.android.jobs

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** The part content's job 18 (media: camera, picker, uploads, the player), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    @Test
    fun picturesFromTheGalleryAndTheCameraAreUploadedAndShowUnderThePost() = AppDriver.start(signedInAs = "ada@example.org").use { app ->
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        app.waitFor("Dovetail jig plans").click("Dovetail jig plans")
        app.waitFor("Lovely tight joints!")
        // From the gallery, a file too large for the network's configuration: the app's own message, nothing sent.
        app.type("input_edit", "Mine, from the gallery")
        val gallery = chooseIn(app, "Media chooser open gallery")
        handIn(app, gallery, Intent().setData(DeviceMedia.add("images") { RandomAccessFile(it, "rw").use { f -> f.setLength(2L shl 20) } }))
        app.waitFor("Cmd error file size exceeded 1MB").click("Okay").click("Cancel")
        // Then a small picture from the gallery.
        handIn(app, chooseIn(app, "Media chooser open gallery"), Intent().setData(DeviceMedia.add("images", ::drawPicture)))
        send(app, "Mine, from the gallery")
        // A photo from the camera app, which writes it where the app asked.
        app.type("input_edit", "And one from the camera")
        val camera = chooseIn(app, "Take photo")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        drawPicture(DeviceMedia.file(output))
        handIn(app, camera, null)
        send(app, "And one from the camera")
    }

    /** Taps the comment bar's attach button and [choice] in the app's media chooser: the activity the app starts for its result. */
    private fun chooseIn(app: AppDriver, choice: String): ShadowActivity.IntentForResult {
        app.shownViews().first { it.id == R.id.attach_file_button }.performClick()
        app.idle().click(choice)
        return checkNotNull(shadowOf(app.activity).nextStartedActivityForResult) { "nothing started for \"$choice\"" }
    }

    /** Hands in the result of [started] as the gallery or camera app gives it back. */
    private fun handIn(app: AppDriver, started: ShadowActivity.IntentForResult, data: Intent?) {
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        app.idle()
    }

    /** Sends the comment [text] with its picture: the upload reaches the stand-in, and the comment shows the picture. */
    private fun send(app: AppDriver, text: String) {
        val assets = app.store.all("assets").size
        app.shownViews().first { it.id == R.id.commit_icon_button }.performClick()
        app.waitUntil("the comment") { app.store.where("comments", "text", text).isNotEmpty() }
        val comment = app.store.where("comments", "text", text).single()
        val asset = app.store.all("assets").drop(assets).single()
        assertEquals(asset.get("id").asLong, comment.get("image_id").asLong)
        app.waitUntil("the picture under the post") { pictureOf(app, text) != null }
        println(app.server.requests.filter { it.path == "assets" }.map { it.query })
    }

    /** The picture that the comment showing [text] shows. */
    private fun pictureOf(app: AppDriver, text: String): View? {
        var item: View? = app.shownViews().firstOrNull { it is TextView && it.text.toString() == text }
        while (item != null && item.findViewById<View>(R.id.image)?.isShown != true) item = item.parent as? View
        return item?.findViewById(R.id.image)
    }

    private fun drawPicture(file: File) { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file) }
}

/** The device's media store as the camera and gallery apps leave their files in it: files in a folder of the test. */
class DeviceMedia : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = if (uri.path!!.contains("video")) "video/mp4" else "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri = add(uri.pathSegments[1]) { it.createNewFile() }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, file(uri).length())) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = if (file(uri).delete()) 1 else 0

    companion object {
        private val folder: File by lazy { kotlin.io.path.createTempDirectory("device-media").toFile() }
        private var count = 0
        fun file(uri: Uri) = File(folder, uri.lastPathSegment!!)

        /** A file of [kind] (images, video) that [write] fills, and its address in the media store. */
        fun add(kind: String, write: (File) -> Unit): Uri {
            val uri = MediaStore.Files.getContentUri("external").buildUpon().path("external/$kind/media/${++count}").build()
            write(file(uri))
            return uri
        }
    }
}
