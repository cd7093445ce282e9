package com.syrino.android.app.callbacks

/**
 * A fragment that can take over the activity's back press; answers true when it handled it.
 */
interface OnBackInterceptListener
{
    fun onBackPressed(): Boolean
}
