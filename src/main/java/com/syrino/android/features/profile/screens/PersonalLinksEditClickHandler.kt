package com.syrino.android.features.profile.screens

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil

/**
 * Taps in the personal links editor. Kind 0 (the list's "add" button): adds an empty link row.
 * Kind 1 (a tap on the screen's body): closes the keyboard and resolves the links typed so far.
 */
class PersonalLinksEditClickHandler(
    private val fragment: PersonalLinksEditFragment,
    private val kind: Int,
) : MNAction, View.OnClickListener {

    override fun runThrows() {
        when (kind) {
            0 -> fragment.listCreator.addItem(false)
            else -> {
                AppUtil.hideKeyboard()
                fragment.iterateItems()
            }
        }
    }

    override fun onClick(v: View?) = run()
}
