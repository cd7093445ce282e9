package com.syrino.android.features.search.models

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * A link to another app found by the search; tapping it opens the link.
 */
class SearchResultAppLinkModel : BaseComponentModel<SearchResultAppLinkModel>() {
    class AppLinkData(
        var title: String = "",
        var link: String = "",
    ) : Serializable

    var appLinkData: AppLinkData = AppLinkData()

    /** Opens [AppLinkData.link]; the system hands it to the app that claims it, else the browser. */
    fun startApp() {
        AppUtil.launchBrowser(appLinkData.link)
    }
}
