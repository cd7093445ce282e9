package com.syrino.android.contexts

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * Anything that can hand out the Context its views live in (an activity, a fragment, a dialog, a
 * view holder), within a lifecycle (first-commit DiscoveryCardBasePopulator overrides getLifecycle()).
 */
interface ContextResolver : LifecycleOwner
{
    val viewContext: Context
}
