package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The device permissions to ask for, in order, each with the title and text that explain it,
 * and what to do once all are granted.
 */
class PermissionsRequestCompositeModel : BaseComponentModel<PermissionsRequestCompositeModel>() {
    var permissionList: LinkedHashMap<DevicePermissionHandler.Permission, Pair<String, String>> = LinkedHashMap()
    var requestCode: Int = 0
    var onPermissionsGranted: MNAction? = null
}
