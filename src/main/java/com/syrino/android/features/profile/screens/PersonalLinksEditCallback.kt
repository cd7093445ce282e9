package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.R
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlin.jvm.internal.Ref

/**
 * Callbacks of the personal links editor. Kind 0 (the title's save button): keeps the resolved
 * links of all rows on the current user and saves them, refusing duplicates. Kind 1 (keyboard
 * shown or hidden): when the keyboard goes away, the links typed so far are resolved.
 */
class PersonalLinksEditCallback(
    private val fragment: PersonalLinksEditFragment,
    private val kind: Int,
) : MNConsumer<Any?> {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> save()
            else -> if (t == false) fragment.iterateItems()
        }
    }

    private fun save() {
        val hasDuplicates = Ref.BooleanRef()
        val links = ArrayList<EmbeddedLinkData>()
        val checker = LinkItemCheckConsumer(hasDuplicates, 0)
        fragment.listCreator.iterateOnItems(MNConsumer { item ->
            checker.accept(item)
            val component = item as? LinkEditComponent ?: return@MNConsumer
            if (component.model.hasResolvedLink) links.add(component.model.resolvedLink)
        })
        if (hasDuplicates.element) {
            ToastUtil.showNeutral(MNString.fromStringRes(R.string.dropdown_list_validation_toast))
            return
        }
        User.current().setPersonalLinks(links)
        LoadingDialog.showDark()
        User.current().commitChanges(
            fragment,
            MNAction { LoadingDialog.close(); FragmentNavigator.handleDefaultBack() },
            MNConsumer { error -> LoadingDialog.close(); DialogUtil.showError(error) }
        )
    }
}
