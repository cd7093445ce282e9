/*
 * Asks the user to confirm notifying all members of a space, then reports the answer through the
 * callback given to createForSpace. Both the space and that callback travel in the dialog's
 * arguments. onCreateInitialContainer builds two actions, Cancel and all members, and each one
 * dismisses the dialog before passing false or true to the callback. The inner NotifyAllFragment
 * sets its title, subtitle and actions as arguments and builds a badge naming the space. When its
 * components are set up, it inserts that badge first, marks it busy and requests the notify-all
 * count for the current network and the space.
 */
package com.syrino.android.features.content.posts.dialogs

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BadgeWithCountModel
import com.syrino.android.ui.dialogs.SmallContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class NotifyAllDialog : SmallContainerDialog() {
    private val space by lazy { requireArguments().getSerializable("space") as Tag }

    /**
     * The generic type is erased once stored in a Bundle, so this cast cannot be checked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    val spaceHolder by lazy { requireArguments().getSerializable("onDismiss") as MNConsumer<Boolean> }

    companion object {
        @JvmStatic
        fun createForSpace(space: Tag, onDismiss: MNConsumer<Boolean>): NotifyAllDialog {
            val dialog = NotifyAllDialog()
            val bundle = dialog.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["space"] = space
            // The callback is stored through the Serializable cast below, so the object passed in
            // must implement Serializable or createForSpace throws ClassCastException.
            args["onDismiss"] = onDismiss
            for ((key, value) in args) {
                bundle.putSerializable(key, value as Serializable)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateInitialContainer(): BaseComponentFragment {
        val actions: MutableList<ActionWithTitle> = mutableListOf()
        // Cancel reports false and the members action reports true, each after dismiss has run.
        actions.add(ActionWithTitle(R.string.cancel, {
            dismiss()
            spaceHolder.accept(false)
        }))
        actions.add(ActionWithTitle(R.string.all_silo_members, {
            dismiss()
            spaceHolder.accept(true)
        }))

        return NotifyAllFragment(space, actions)
    }

    /**
     * Its constructor values feed both its own arguments and the badge, which is built once in
     * init.
     */
    class NotifyAllFragment(val space: Tag, val dismissActions: List<ActionWithTitle>) : SmallDialogFragment() {
        val badge: BadgeWithCountComponent

        init {
            val bundle = arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["title"] = MNString.fromStringRes(R.string.notify_all)
            args["subtitle"] = MNString.fromStringRes(R.string.you_reached_out_to)
            // The list is cast explicitly because putSerializable needs a Serializable, and the
            // runtime list must be one.
            args["gutter_actions"] = dismissActions as Serializable
            for ((key, value) in args) {
                bundle.putSerializable(key, value as Serializable)
            }
            arguments = bundle

            val spaceType = space.toSpaceType()
            // The "Network" space type gets the fixed community wording, while any other type is
            // named by the current network's silo name for that type.
            val badgeString = if (spaceType == "Network")
                MNString.fromStringRes(R.string.which_community)
            else
                MNString.fromStringRes(R.string.which_silo, Network.current().getSiloName(spaceType))

            badge = BadgeWithCountComponent(BadgeWithCountModel().setTitle(badgeString))
        }

        override fun onSetupComponents() {
            super.onSetupComponents()

            // Index 0 puts the badge ahead of any other body component.
            addBodyComponent(0, badge)
            // The badge is marked busy before the count request is sent.
            badge.model.markBusy()

            NetworkPresenter.getNotifyAllCount(
                this,
                Network.current().id,
                space.id,
                dialogs.NotifyAllResultConsumer(this, 0),
                dialogs.NotifyAllResultConsumer(this, 1)
            )
        }
    }
}
