/*
 * Holds the binders that turn data of type T into components, in a mutable list. It uses an index
 * from findBinderIndex to build debug text, and removes binders by index, logging to Crashlytics
 * rather than throwing when the index is out of range.
 */
package com.syrino.android.ui.components.recycler

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComponentBinderGroup<T> : ComponentBinderRegistry<T> {
    override val binders = mutableListOf<ComponentBinder<T, BaseComponent<*, *>>>()

    companion object {
        const val NOT_FOUND = -1
    }

    fun getDebugStringForData(data: T) : String {
        val index = findBinderIndex(data)
        // Because of getOrNull, any index outside the list, such as NOT_FOUND (-1), returns the
        // fallback message instead of throwing.
        return binders.getOrNull(index)?.toString() ?: "Couldn't find binder for data '$data'"
    }

    fun unregister(index: Int) {
        val binder = binders.getOrNull(index)
        if (binder != null) {
            binders.remove(binder)
        } else {
            FirebaseCrashlytics.getInstance().log(
                "Trying to unregister a non existing component binder at index " +
                        "$index from '${FragmentNavigator.currentFragmentTag}'"
            )
        }
    }
}
