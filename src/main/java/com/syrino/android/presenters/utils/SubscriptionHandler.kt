package com.syrino.android.presenters.utils

import androidx.lifecycle.LifecycleOwner
import com.syrino.android.contexts.ContextResolver

/**
 * Owner of asynchronous work (activity, fragment, dialog, component). Rx streams are bound to its
 * lifecycle through RxUtil.bindToLifecycle, and results are only delivered while its view is
 * available. Every handler is a lifecycle owner, so coroutines can run in its lifecycleScope.
 */
interface SubscriptionHandler : ContextResolver, LifecycleOwner
{
    fun isViewAvailable(): Boolean
}
