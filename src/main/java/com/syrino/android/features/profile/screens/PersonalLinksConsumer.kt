/*
 * Handles the personal links editor's events, and the integer type chooses which one. Type 0 saves
 * the links. Types 1 and 3 and above end editing when a Boolean is false, and type 2 ends editing
 * on the keyboard's done action. Each branch casts the incoming value to the type it expects, so a
 * value of another type throws ClassCastException.
 */
package com.syrino.android.features.profile.screens

import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Callbacks of the personal links editor; [type] selects which one this instance handles.
 */
class PersonalLinksConsumer(val fragment: PersonalLinksEditFragment, val type: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (type) {
            0 -> {
                t as TextGutterModel
                val saveLinks = { fragment.saveLinks() }
                var hasInvalidItem = false
                // Scans every item without stopping early. Any item with an error blocks the save
                // and shows a neutral toast instead.
                fragment.listCreator.iterateOnItems { item -> if (item.hasError()) hasInvalidItem = true }
                if (hasInvalidItem) {
                    ToastUtil.showNeutral(2131886675)
                } else {
                    var hasEditingItem = false
                    fragment.listCreator.iterateOnItems { item -> if (item.isEditing()) hasEditingItem = true }
                    // Saves at once only when every item is idle and none is being edited.
                    // Otherwise any open edit is finished first, and the save waits behind a
                    // loading dialog until the list reports idle, then the dialog closes and the
                    // links are saved.
                    if (fragment.listCreator.areAllItemsIdle() && !hasEditingItem) {
                        saveLinks()
                    } else {
                        if (hasEditingItem) {
                            fragment.finishEditing()
                        }
                        // Save once every item has finished its pending work
                        LoadingDialog.showDark()
                        fragment.listCreator.waitForIdle {
                            LoadingDialog.close()
                            saveLinks()
                        }
                    }
                }
            }
            1 -> {
                val open = t as Boolean
                if (!open) {
                    fragment.finishEditing()
                }
            }
            2 -> {
                val actionId = t as Int
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.finishEditing()
                }
            }
            else -> {
                val hasFocus = t as Boolean
                if (!hasFocus) {
                    fragment.finishEditing()
                }
            }
        }
    }
}
