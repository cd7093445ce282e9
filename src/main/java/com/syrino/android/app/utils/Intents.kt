package com.syrino.android.app.utils

import android.content.Intent
import androidx.annotation.IntegerRes
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication

/** Handing content to other apps. */
object Intents {
    /** Opens the mail app with a new message: subject and body filled, recipients left to the user. */
    @JvmStatic
    fun sendEmail(subject: MNString, body: MNString) {
        val context = MBApplication.getContext()
        val intent = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_SUBJECT, subject.get(context))
            .putExtra(Intent.EXTRA_TEXT, body.get(context))
        AppUtil.startActivity(Intent.createChooser(intent, subject.get(context)))
    }

    /** Opens the share sheet with the text, titled [title]. */
    @JvmStatic
    fun openShareOverlay(title: MNString, text: String) {
        val context = MBApplication.getContext()
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        AppUtil.startActivity(Intent.createChooser(intent, title.get(context)))
    }

    /** Opens the public (help) post whose id is the integer resource [postIdRes]. */
    @JvmStatic
    fun openPublicPost(contextResolver: ContextResolver, @IntegerRes postIdRes: Int) {
        val postId = contextResolver.viewContext.resources.getInteger(postIdRes).toLong()
        ContentController.selectPostId(postId).go()
    }
}
