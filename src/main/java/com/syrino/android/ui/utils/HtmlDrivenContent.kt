package com.syrino.android.ui.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * Content drawn in a web view: what to run once the web view's page has loaded, and the least
 * height to keep until then.
 */
interface HtmlDrivenContent
{
    var onWebViewWindowLoaded: MNAction?
    var minimumHeight: MNDimen
}
