package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One GIF in the picker grid: the preview to load and whether loading it failed.
 */
class GifPickerItemModel : BaseComponentModel<GifPickerItemModel>()
{
    var previewUrl: String = ""
    var failedToLoad: Boolean = false
}
