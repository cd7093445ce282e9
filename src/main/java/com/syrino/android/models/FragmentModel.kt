package com.syrino.android.models

import androidx.fragment.app.Fragment

/**
 * The data a fragment (or dialog) keeps for as long as it lives; built once, on first use, by the
 * fragment's onCreateFragmentModel. Screens extend it with their own state.
 */
open class FragmentModel(val owner: Fragment)
{
    private val fields = HashMap<String, Any?>()

    /** Keeps [value] under [key] for the fragment's lifetime. */
    fun attachField(key: String, value: Any?): FragmentModel = apply { fields[key] = value }
}
