package com.syrino.android.app.navigation.bottom

/**
 * A parent (the main screen or the activity) that wants to know when a child screen starts or
 * stops consuming touch scrolls, so it can stop its own pager from swiping meanwhile.
 */
interface ChildScrollNotifier {
    fun onChildScrollStateChanged(isChildConsumingTouches: Boolean)
}
