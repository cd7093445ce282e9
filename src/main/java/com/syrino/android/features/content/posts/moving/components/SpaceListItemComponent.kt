/*
 * Shows one space row: it loads the avatar at a size taken from a dimension resource and sets the
 * name text from the model. When the enabled state changes, it switches the avatar overlay and the
 * name colour between a normal and a dimmed look. Each colour is picked for the dark or the light
 * theme. Views are reached through a binding that AutoComponentViewBinding builds over the layout
 * that getLayoutResource returns.
 */
package com.syrino.android.features.content.posts.moving.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SpaceListItemComponent(model: SpaceListItemModel) : BaseComponent<SpaceListItemComponent, SpaceListItemModel>(model) {

    val b: ComponentSpaceListItemBinding by AutoComponentViewBinding(this) { ComponentSpaceListItemBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_space_list_item

    override fun onInitializeLayout(view: View) { }

    override fun onRenderLayout() { }

    override fun onEnableChanged(enabled: Boolean) {
        if (enabled){
            // Clearing the foreground removes the dimming overlay that the disabled branch puts
            // over the avatar.
            b.spaceAvatar.foregroundColor = MNColor.EMPTY
            // Both branches apply the same text appearance, so enabled and disabled rows differ
            // only in colour. The setTextColor call comes after it, so a colour carried by the
            // style cannot override the colour chosen here.
            b.spaceName.setTextAppearance(R.style.TextSubtitleStyle_SemiBold)
            b.spaceName.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        } else {
            b.spaceAvatar.foregroundColor = ifDarkLight(MNColor.white_alpha60, MNColor.semantic_placeholder)
            b.spaceName.setTextAppearance(R.style.TextSubtitleStyle_SemiBold)
            b.spaceName.setTextColor(ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor))
        }
    }

    override fun onPopulateView() {
        // The avatar address goes through ImgUtil.generateImagePath together with the pixel size
        // of icon_size_large_xxtra, then the result is loaded into the avatar view.
        b.spaceAvatar.load(ImgUtil.generateImagePath(model.getAvatarUrl(), resolveDimen(R.dimen.icon_size_large_xxtra)))
        b.spaceName.text = model.getName()
    }
}
