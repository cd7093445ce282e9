/*
 * Wraps one lazily opened private SharedPreferences store in static helpers that read, write and
 * remove typed values by key. Readers fall back to sentinel defaults (-1, -1L, an empty string,
 * false) when a key is absent, and getId also migrates ids stored as ints to longs. Every write
 * goes through apply(), so it reaches memory at once and disk asynchronously, and each put logs
 * the key first. String sets are changed by copying, editing and writing back, and
 * deprecateUnusedFields purges obsolete keys by exact name or by prefix.
 */
package com.syrino.android.models.utils

import com.syrino.android.presenters.utils.HackUtil
import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

object SharedPrefUtil
{
    // The store opens on first use, so the application context must be ready before any method
    // here runs.
    private val preferences: SharedPreferences by lazy { MBApplication.getContext().getSharedPreferences("", Context.MODE_PRIVATE) }

    const val DEFAULT_INT = -1
    const val DEFAULT_LONG = -1L
    const val DEFAULT_STRING = ""
    const val DEFAULT_BOOL = false

    @JvmStatic
    fun addStringSetEntry(key: String, value: String)
    {
        // The set from getStringSet must not be modified, so the entry goes into a copied HashSet
        // and the whole set is written back.
        val currentSet = getStringSet(key, HashSet<String>()).toHashSet()
        // The old entry is removed before the new set is stored; both edits use apply and take
        // effect in call order.
        removeValue(key)
        currentSet.add(value)
        preferences.edit().putStringSet(key, currentSet).apply()
    }

    @JvmStatic
    fun contains(key: String): Boolean
    {
        return preferences.contains(key)
    }

    @JvmStatic
    fun deprecateUnusedFields()
    {
        // Exact keys are removed one by one, and key families that share a prefix go through
        // removeWithPrefix; absent keys are skipped.
        removeValue("pref_bug_reporters")
        removeValue("pref_bug_email")
        removeWithPrefix("pref_sent_gcm_token_")
        removeValue("pref_user_data_v3")
        removeWithPrefix("pref_sent_fcm_token_")
        removeWithPrefix("pref_cached_feed")
        removeWithPrefix("pref_cached_feed_timestamp")
        removeWithPrefix("pref_feed_cache")
    }

    @JvmStatic
    fun getAllKeys(): ArrayList<String>
    {
        // Copies the key set, so callers such as removeWithPrefix can delete keys while looping
        // over the result.
        return ArrayList(preferences.all.keys)
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = DEFAULT_BOOL): Boolean
    {
        return preferences.getBoolean(key, defaultValue)
    }

    /**
     * Reads an id stored as a long; ids stored as ints are migrated to longs on first read.
     */
    @JvmStatic
    fun getId(key: String): Long
    {
        return try {
            // getLong throws ClassCastException when the key holds an int; an absent key returns
            // -1L.
            preferences.getLong(key, DEFAULT_LONG)
        } catch (e: ClassCastException) {
            // Example: an id stored as the int 42 is read as 42L and rewritten as a long, so later
            // reads succeed without the exception.
            val id: Long = preferences.getInt(key, DEFAULT_INT).toLong()
            putLong(key, id)
            id
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getInteger(key: String, defaultValue: Int = DEFAULT_INT): Int
    {
        return preferences.getInt(key, defaultValue)
    }

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = DEFAULT_LONG): Long
    {
        return preferences.getLong(key, defaultValue)
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String = DEFAULT_STRING): String
    {
        // The elvis fallback keeps the result non-null for Kotlin callers.
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getStringSet(key: String, defaultSet: HashSet<String>): Set<String>
    {
        return preferences.getStringSet(key, defaultSet) ?: defaultSet
    }

    @JvmStatic
    fun getValue(key: String?): Any?
    {
        // Looks the key up in a snapshot map of all entries, passing null as the default, so the
        // raw value of any type comes back and an absent or null key gives null.
        return HackUtil.getOrDefault(preferences.all, key, null)
    }

    @JvmStatic
    fun hasStringSetEntry(key: String, value: String): Boolean
    {
        // An absent key acts as an empty set and gives false.
        return getStringSet(key, HashSet<String>()).contains(value)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean)
    {
        Timber.d("Writing Boolean: [%s] to Key: %s", value, key)
        preferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInteger(key: String, value: Int)
    {
        Timber.d("Writing Integer: $value to Key: $key")
        preferences.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long)
    {
        Timber.d("Writing Long: $value to Key: $key")
        preferences.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String)
    {
        // Only a shortened form of the value, capped at 32 through truncateTextWithEllipsis, goes
        // to the log; the full value is stored.
        Timber.d("Writing String: ${StringUtil.truncateTextWithEllipsis(value, 32)} to Key: $key")
        preferences.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun removeValue(key: String)
    {
        // The check skips the edit and the log line for keys that are absent.
        if (contains(key))
        {
            Timber.d("Removing Key: $key")
            preferences.edit().remove(key).apply()
        }
    }

    @JvmStatic
    fun removeWithPrefix(prefix: String)
    {
        // Loops over a copy of the keys, so removals inside the loop do not disturb the iteration.
        for (entry in getAllKeys())
            if (entry.startsWith(prefix))
                removeValue(entry)
    }
}
