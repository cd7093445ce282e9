package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.AppDriver
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User

/**
 * The part spaces' jobs from the start (shared/jobs.md 27 to 34), with the server stand-in. Until AppDriver starts
 * the app signed in, [signedIn] starts it and then gives the session the stand-in's member, as sign-in does.
 */
fun signedIn(memberId: Long = 101L): AppDriver {
    val app = AppDriver.start()
    val member = app.store.get("members", memberId)
    AppSession.currentNetwork = Network.from(Gson().fromJson(app.store.get("networks", 7L), NetworkData::class.java))
    AppSession.storeUserToken(7L, app.store.issueMemberToken(memberId))
    AppSession.currentUser = User(Gson().fromJson(app.store.public(member), UserData::class.java))
    return app
}

/** Clicks the shown view whose text is exactly [text] (AppDriver.click takes the first text that contains it). */
@Suppress("UNCHECKED_CAST")
fun AppDriver.clickExactly(text: String): AppDriver {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        .get(global.getMethod("getInstance").invoke(null)) as List<View>
    fun find(view: View): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target = views.reversed().firstNotNullOfOrNull(::find) ?: error("no \"$text\" to click; the screen shows:\n${screen().joinToString("\n")}")
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
    return idle()
}
