package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

// region Inflating

/** A layout inflater for the group's context. */
val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** Inflates the layout into this group without attaching it. */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/** Removes every child view that has the given id. */
fun ViewGroup.deleteViewsWithId(viewId: Int) {
    for (index in childCount - 1 downTo 0) {
        if (getChildAt(index).id == viewId) removeViewAt(index)
    }
}

// endregion
