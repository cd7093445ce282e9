package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * The values a settings page is created with; each is stored as a serializable argument, read back
 * with getSerializable.
 */
class FragmentArgs(private val bundle: Bundle) {
    fun put(key: String, value: Serializable?) = bundle.putSerializable(key, value)
}

/** Adds [block]'s values to the fragment's arguments (made if it has none) and returns the fragment. */
fun <T : Fragment> T.extendArgs(block: FragmentArgs.() -> Unit): T = apply {
    arguments = (arguments ?: Bundle()).also { FragmentArgs(it).block() }
}
