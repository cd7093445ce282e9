package com.syrino.android.presenters.utils

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Small unchecked helpers for places where the types are known to the caller but not to the
 * compiler.
 */
object HackUtil {
    /** The value as the type the caller expects (unchecked: a wrong type fails where it is used). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> magicCast(value: Any?): T = value as T

    /** The map's value for the key when it has one of the default's type, else [default]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, T> getOrDefault(map: Map<K, *>?, key: K, default: T): T {
        if (map == null || !map.containsKey(key)) return default
        val value = map[key]
        if (default != null && !(default as Any).javaClass.isInstance(value)) return default
        return (value as? T) ?: default
    }

    /** Adds the entries to the fragment's arguments (creating them when it has none). */
    @JvmStatic
    fun attachFragmentArgs(fragment: Fragment, args: Map<String, Any?>) {
        val bundle = bundleOf(*args.toList().toTypedArray())
        fragment.arguments?.let { it.putAll(bundle) } ?: run { fragment.arguments = bundle }
    }

    /** The same for a dialog's arguments. */
    @JvmStatic
    fun attachDialogArgs(dialog: DialogFragment, args: Map<String, Any?>) = attachFragmentArgs(dialog, args)

    /** Adds one argument to the dialog's arguments. */
    @JvmStatic
    fun attachDialogArg(dialog: DialogFragment, key: String, value: Serializable?) = attachFragmentArgs(dialog, mapOf(key to value))

    /** A list of the items (for Java callers). */
    @JvmStatic
    fun <T> createList(vararg items: T): List<T> = items.toList()

    /** A map of keys[i] to values[i] (for Java callers building fragment arguments). */
    @JvmStatic
    fun createMap(keys: Array<String>, values: Array<out Serializable?>): Map<String, Serializable?> =
        keys.zip(values).toMap()
}
