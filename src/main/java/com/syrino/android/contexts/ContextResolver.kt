package com.syrino.android.contexts

import android.content.Context

/**
 * Anything that can hand out the Context its views live in (an activity, a fragment, a dialog, a
 * view holder).
 */
interface ContextResolver
{
    val viewContext: Context
}
