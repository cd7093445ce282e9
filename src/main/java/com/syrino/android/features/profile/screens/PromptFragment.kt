package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PromptData
import com.syrino.android.ui.fragments.MBFragment

/**
 * A small screen that asks the user for one piece of profile data (intro, mini bio, ...), opened
 * from a profile prompt card or on its own. [isSaveOnServer] says whether the screen saves the
 * answer itself or only leaves it on the current user for the caller to save.
 */
abstract class PromptFragment : MBFragment() {

    var isSaveOnServer: Boolean = false
        @JvmName("assignSaveOnServer") private set

    /** The prompt card data that opened this screen, if any. */
    var prompt: PromptData? = null
        @JvmName("assignPrompt") private set

    fun setSaveOnServer(saveOnServer: Boolean) {
        isSaveOnServer = saveOnServer
    }

    fun setPrompt(prompt: PromptData?) {
        this.prompt = prompt
    }

    /** Leaves this screen. */
    fun close() {
        FragmentNavigator.handleDefaultBack()
    }
}
