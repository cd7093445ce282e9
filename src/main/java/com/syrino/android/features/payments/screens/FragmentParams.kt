package com.syrino.android.features.payments.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Puts each pair into the fragment's arguments (creating them when missing) and returns the
 * fragment. Values must be Serializable (or null, which stores nothing).
 */
internal fun <T : Fragment> T.applyParams(vararg params: Pair<String, Any?>): T {
    val bundle = arguments ?: Bundle()
    for ((key, value) in params) {
        if (value != null) bundle.putSerializable(key, value as Serializable)
    }
    arguments = bundle
    return this
}
