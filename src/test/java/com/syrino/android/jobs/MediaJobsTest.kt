package com.syrino.android.jobs

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.google.gson.JsonParser
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.size.Size
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.contexts.uncaughtOnMainThread
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.media.services.VideoUploadService
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import javax.imageio.ImageIO
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    fun picturesFromTheGalleryAndTheCameraAreUploadedAndShowUnderThePostAndAnArticlesVideoGoesToThePlayer() = AppDriver.start(signedInAs = "ada@example.org") { server ->
        // An article with a header video, as a host wrote it on the web, in a network that shows posts' hero media.
        server.store.all("networks").first().getAsJsonObject("enabled_features").addProperty("post_hero_media:general", true)
        // Ada's own, with her uploaded video (as the stand-in keeps it) in a video block of its text, as the web's editor writes one.
        server.store.add("assets", JsonParser.parseString("""{"id": 7001, "name": "video-7001", "url": "${server.url}uploads/7001.mp4", "is_image": false, "status": "complete"}""").asJsonObject)
        server.store.add("posts", JsonParser.parseString("""{"id": 590, "type": "article", "title": "Bench tour", "text": "<p>The new bench</p>
            <p><a class=\"mighty-video\" data-video-id=\"7001\" href=\"${server.url}uploads/7001.mp4\" type=\"video/mighty\"><img src=\"${server.url}uploads/bench.png\"></a></p>",
            "space_id": 31, "creator_id": 101, "created_at": "2026-12-03T10:00:00Z", "status": "published", "header_image_url": "${server.url}uploads/bench.png",
            "header_video": {"url": "${server.url}uploads/bench-tour.mp4", "type": "video/mp4"}}""").asJsonObject)
    }.use { app ->
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        app.cardOf("Dovetail jig plans")
        app.click("Dovetail jig plans")
        app.waitFor("Lovely tight joints!")
        // From the gallery, a file too large for the network's configuration: the app's own message, nothing sent.
        app.type("input_edit", "Mine, from the gallery")
        val gallery = chooseIn(app, "Media chooser open gallery")
        handIn(app, gallery, Intent().setData(DeviceMedia.add("images") { RandomAccessFile(it, "rw").use { f -> f.setLength(2L shl 20) } }))
        app.waitFor("Cmd error file size exceeded 1MB").click("Okay").click("Cancel")
        assertEquals(listOf(7001L), app.store.all("assets").map { it.get("id").asLong })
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
        // The article's header video: the app hands the player the video's address.
        app.activity.onBackPressed()
        app.cardOf("Bench tour")
        app.click("Bench tour")
        app.waitUntil("the article's header") { app.shownViews().any { it is ImageView && it.foreground != null } }
        app.shownViews().first { it is ImageView && it.foreground != null }.performClick()
        app.idle()
        val player = checkNotNull(shadowOf(app.activity).nextStartedActivity) { "no player started" }
        assertEquals(MediaActivity::class.java.name, player.component?.className)
        assertEquals("${app.server.url}uploads/bench-tour.mp4", (player.getSerializableExtra(VideoManager.ARGUMENT_SOURCE) as VideoSource).uri)
        // A tap on the video block: the page's script hands the block to the app's bridge (no script runs here: the test does what it does).
        fun playBlock(): VideoDialog {
            val web = app.shownViews().first { it is WebView } as WebView
            val block = Jsoup.parse(shadowOf(web).lastLoadDataWithBaseURL.data).selectFirst("a.mighty-video")!!
            val bridge = checkNotNull(shadowOf(web).getJavascriptInterface("MBAndroid")) { "the page's bridge is missing" }
            bridge.javaClass.getMethod("openVideo", String::class.java).invoke(bridge,
                """{"video_id": "${block.attr("data-video-id")}", "url": "${block.attr("href")}", "type": "${block.attr("type")}"}""")
            var started: Intent? = null
            app.waitUntil("the player") { started = generateSequence { shadowOf(app.activity).nextStartedActivity }.firstOrNull { it.component?.className == MediaActivity::class.java.name }; started != null }
            val media = Robolectric.buildActivity(MediaActivity::class.java, started).setup().get()
            app.waitUntil("the player's position") { app.screen().any { it.matches(Regex("\\d\\d:\\d\\d")) } }
            return media.supportFragmentManager.fragments.filterIsInstance<VideoDialog>().single()
        }
        // The player plays the video at the address the stand-in answers for it, from the start; Ada moves it to 0:42 and goes Back.
        val first = playBlock()
        assertEquals("${app.server.url}uploads/7001.mp4", (first.requireArguments().getSerializable("argument_source") as VideoSource).uri)
        assertTrue(app.server.requests.any { it.method == "GET" && it.path.endsWith("videos/7001") })
        assertTrue(app.shows("00:00"))
        app.shownViews().firstNotNullOf { it as? androidx.media3.ui.PlayerView }.player!!.seekTo(42_000)
        first.onBackPressed()
        app.waitUntil("the progress kept") { app.store.all("video_progresses").isNotEmpty() }
        assertEquals(42, app.store.all("video_progresses").single().get("playhead_position").asInt)
        // Played again, it resumes where she left it.
        playBlock()
        val resumed = app.boundsOf("00:42")
        assertTrue(resumed.toString(), resumed.left >= 0 && resumed.right <= 320 && resumed.bottom <= 470)
        assertTrue(uncaughtOnMainThread.toString(), uncaughtOnMainThread.isEmpty())
    }

    @Test
    fun aPhotoFromTheGalleryIsUploadedFromThePostComposerAndThePostShowsItInTheFeed() = AppDriver.start(signedInAs = "ada@example.org").use { app ->
        newPost(app, "My new bench, photographed")
        assertTrue(app.shownViews().none { it.id == R.id.remove_button })
        // A picture too large for the network's configuration: the app's own message, nothing uploaded.
        val big = DeviceMedia.add("images") { RandomAccessFile(it, "rw").use { f -> f.setLength(2L shl 20) } }
        handIn(app, chooseIn(app, "Profile change avatar from gallery", R.id.photo_button), Intent().setData(big))
        app.waitFor("Cmd error file size exceeded 1MB").click("Okay")
        assertEquals(0, app.store.all("assets").size)
        handIn(app, chooseIn(app, "Profile change avatar from gallery", R.id.photo_button), Intent().setData(DeviceMedia.add("images", ::drawPicture)))
        app.waitUntil("the upload") { app.store.all("assets").size == 1 }
        // The picked photo shows in the composer above the typed text, its remove button on it; removing it takes it away.
        val remove = app.waitUntil("the photo in the composer") { app.shownViews().any { it.id == R.id.remove_button } }.shownViews().first { it.id == R.id.remove_button }
        val (picture, typed) = app.boundsOf((remove.parent as View).findViewById<View>(R.id.image)) to app.boundsOf("My new bench, photographed")
        assertTrue("$picture $typed", picture.height() > 0 && picture.width() > 0 && picture.bottom <= typed.top && picture.contains(app.boundsOf(remove)))
        remove.performClick()
        app.waitUntil("the photo removed") { app.shownViews().none { it.id == R.id.remove_button } }
        handIn(app, chooseIn(app, "Profile change avatar from gallery", R.id.photo_button), Intent().setData(DeviceMedia.add("images", ::drawPicture)))
        app.waitUntil("the upload") { app.store.all("assets").size == 2 }
        // The stand-in holds the asset before its answer reaches the app: let the app take it in before Post
        repeat(40) { app.idle(); Thread.sleep(25) }
        app.click("Post")
        app.waitUntil("the composer closed") { !app.shows("New Post") }
        app.cardOf("My new bench, photographed")
        val post = app.store.where("posts", "text", "My new bench, photographed").single()
        assertEquals(app.store.all("assets").last().get("id").asLong, post.get("main_image_id").asLong)
        // The picture shows: sent without a ratio (none in the network's cropping range), it fills the card's frame, drawn from
        // the uploaded file at the asset's address, across the card and with a height, inside the window.
        val text = app.shownViews().first { it is TextView && it.text.toString() == "My new bench, photographed" }
        fun frame() = generateSequence(text) { it.parent as? View }.firstOrNull { it.background is android.graphics.drawable.BitmapDrawable }
        val bounds = app.boundsOf(app.waitUntil("the picture in the feed") { frame() != null }.let { frame()!! })
        val window = app.boundsOf(app.activity.window.decorView)
        assertTrue("$bounds in $window", bounds.width() >= window.width() * 3 / 4 && bounds.height() > 2 * app.boundsOf(text).height() && window.contains(bounds))
        assertEquals(8, (frame()!!.background as android.graphics.drawable.BitmapDrawable).bitmap.width)
    }

    @Test
    fun aFileFromThePostComposersFileButtonIsUploadedAndThePostShowsIt() = AppDriver.start(signedInAs = "ada@example.org").use { app ->
        newPost(app, "The bench's cut list")
        fun pick(file: Uri) {
            app.shownViews().first { it.id == R.id.file_button }.performClick()
            val started = checkNotNull(shadowOf(app.activity).nextStartedActivityForResult) { "no file picker" }
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            handIn(app, started, Intent().setData(file))
        }
        // A file too large for the network's configuration: the app's own message, nothing uploaded.
        pick(DeviceMedia.add("files") { RandomAccessFile(it, "rw").use { f -> f.setLength(2L shl 20) } })
        app.waitFor("Cmd error file size exceeded 1MB").click("Okay")
        assertEquals(0, app.store.all("assets").size)
        pick(DeviceMedia.add("files") { it.writeText("oak 4 x 1200") })
        app.waitUntil("the upload") { app.store.all("assets").size == 1 }
        repeat(40) { app.idle(); Thread.sleep(25) }
        app.click("Post")
        app.waitUntil("the composer closed") { !app.shows("New Post") }
        app.cardOf("The bench's cut list")
        assertEquals(app.store.all("assets").single().get("id").asLong, app.store.where("posts", "text", "The bench's cut list").single().get("file_id").asLong)
        app.waitFor("Attachment tap to download")
    }

    @Test
    fun aVideoFromTheCameraIsUploadedFromThePostComposerAndThePostShowsIt() = AppDriver.start(signedInAs = "ada@example.org") { server ->
        // A network where members post native videos.
        server.store.all("networks").first().getAsJsonObject("enabled_features").apply { addProperty("post_native_video", true); addProperty("member_native_video_creation", true) }
    }.use { app ->
        // The device runs the app's upload service: whoever binds it gets its binder.
        val service = Robolectric.buildService(VideoUploadService::class.java).create().get()
        shadowOf(app.activity.application).setComponentNameAndServiceForBindService(ComponentName(app.activity, VideoUploadService::class.java), service.onBind(null))
        newPost(app, "The bench, on video")
        // A video larger than the network's video limit: the app's own message, nothing uploaded.
        val big = DeviceMedia.add("video") { RandomAccessFile(it, "rw").use { f -> f.setLength(5L shl 20) } }
        handIn(app, chooseIn(app, "Media chooser open gallery", R.id.media_button), Intent().setData(big))
        app.waitFor("Cmd error file size exceeded 4MB").click("Okay").click("Cancel")
        // Then a video from the camera app.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        val camera = chooseIn(app, "Media chooser take video", R.id.media_button)
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.action)
        handIn(app, camera, Intent().setData(DeviceMedia.add("video") { it.writeBytes(ByteArray(4096) { i -> i.toByte() }) }))
        val started = generateSequence { shadowOf(app.activity.application).nextStartedService }.first { it.component?.className == VideoUploadService::class.java.name }
        service.onStartCommand(started, 0, 1)
        // The service hands the stored video to the composer's draft, then stops itself.
        app.waitUntil("the upload's answer") { shadowOf(service).stopSelfId == 1 }
        app.click("Post")
        app.waitUntil("the composer closed") { !app.shows("New Post") }
        app.cardOf("The bench, on video")
        val post = app.store.where("posts", "text", "The bench, on video").single()
        assertEquals(app.store.all("assets").single().get("id").asLong, post.get("main_video_external_asset_id").asLong)
        app.waitUntil("the video in the feed") { pictureOf(app, "The bench, on video", R.id.play_button)?.isShown == true }
    }

    @Test
    fun aPhotoFromTheCameraScreenBecomesTheMembersAvatarFromTheFeedsPrompt() = AppDriver.start(signedInAs = "ada@example.org").use { app ->
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The seed network's feed carries its avatar prompt among the posts, its card laid out with its height, its button inside the window.
        assertTrue(app.cardOf("Upload image").let { it.height() > 0 && it.contains(app.boundsOf("Put a face to your name")) } && app.boundsOf("Upload image").let { it.height() > 0 && it.bottom <= app.activity.window.decorView.height })
        app.click("Upload image")
        app.waitFor("Profile picture").click("Continue")
        app.waitUntil("the camera") { app.shownViews().any { it is CameraView } }
        // The shutter, then the picture as the device's camera gives it to the camera view.
        fun shoot() {
            app.shownViews().first { it.id == R.id.shutter_button }.performClick()
            val camera = app.shownViews().filterIsInstance<CameraView>().first()
            val stub = PictureResult.Stub::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance().apply {
                size = Size(8, 8); format = PictureFormat.JPEG; facing = Facing.BACK
                data = java.io.ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
            }
            CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(camera).let { it as com.otaliastudios.cameraview.engine.CameraEngine.Callback }.dispatchOnPictureTaken(stub)
            app.waitFor("FORM CONTINUE")
        }
        // Back from the preview goes to the camera again; the second picture is kept.
        shoot()
        app.click("BACK")
        app.waitUntil("the camera again") { app.shownViews().any { it is CameraView } && !app.shows("FORM CONTINUE") }
        shoot()
        app.click("FORM CONTINUE")
        app.waitUntil("the avatar kept") { app.store.get("members", 101).get("avatar_id")?.asLong == app.store.all("assets").singleOrNull()?.get("id")?.asLong }
        // The prompt leaves its "Upload image" state.
        app.waitUntil("the prompt done") { !app.shows("Upload image") }
    }

    /** Opens the post composer from the feed's plus button and types [text]; the device's media store serves. */
    private fun newPost(app: AppDriver, text: String) {
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        app.cardOf("Dovetail jig plans")
        app.shownViews().first { it.id == R.id.floating_action_button }.performClick()
        app.waitFor("New Post").type("content_edit_text", text)
    }

    /** Taps the comment bar's attach button (or [button]) and [choice] in the app's media chooser: the activity the app starts for its result. */
    private fun chooseIn(app: AppDriver, choice: String, button: Int = R.id.attach_file_button): ShadowActivity.IntentForResult {
        app.shownViews().first { it.id == button }.performClick()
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
    }

    /** The picture that the comment showing [text] shows: the smallest part of the screen around the text that holds one. */
    private fun pictureOf(app: AppDriver, text: String, id: Int = R.id.image): View? {
        var item: View? = app.shownViews().firstOrNull { it is TextView && it.text.toString() == text }
        while (item != null && item.find<View> { it.id == id } == null) item = item.parent as? View
        return item?.find { it.id == id }
    }

    private fun drawPicture(file: File) { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file) }
}

/** The device's media store as the camera and gallery apps leave their files in it: files in a folder of the test. */
class DeviceMedia : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = if (uri.path!!.contains("video")) "video/mp4" else if (uri.path!!.contains("files")) "application/pdf" else "image/png"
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
