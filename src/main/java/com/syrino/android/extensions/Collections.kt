package com.syrino.android.extensions

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType

/** A value with its position in the list it came from. */
data class ItemWithIndex<T>(val value: T, val index: Int)
{
    val item: T
        get() = value
}

/** The first element, or [fallback] when the list is empty. */
fun <T> List<T>.firstOrElse(fallback: T): T = firstOrNull() ?: fallback

@JvmName("firstOrElseOf")
fun <T> firstOrElse(list: List<T>?, fallback: T): T = list?.firstOrNull() ?: fallback

/** The second element, or [fallback] when the list has fewer than two. */
fun <T> List<T>.secondOrElse(fallback: T): T = getOrNull(1) ?: fallback

/** The value for the key; when there is none, [default] is stored for it and returned. */
fun <K, V> MutableMap<K, V>.getOrAdd(key: K, default: V): V = getOrPut(key) { default }

/** Replaces the whole content with the given items. */
fun <T> MutableCollection<T>.setAll(items: Iterable<T>)
{
    clear()
    addAll(items)
}

fun <T> Collection<T>.doesNotContain(element: T): Boolean = !contains(element)

/** The items for a log line: "[a, b, c]" ("null" for no list). */
fun Iterable<*>?.toDebugString(): String = this?.joinToString(prefix = "[", postfix = "]") ?: "null"

/** Moves the element to the front (adds it there when it is missing). */
fun <T> MutableList<T>.moveToBeginning(element: T)
{
    remove(element)
    add(0, element)
}

/** Moves the element to the end (adds it there when it is missing). */
fun <T> MutableList<T>.moveToEnd(element: T)
{
    remove(element)
    add(element)
}

/** Removes the last element that matches; answers whether one was removed. */
fun <T> MutableList<T>.removeLast(predicate: (T) -> Boolean): Boolean
{
    val index = indexOfLast(predicate)
    if (index < 0) return false
    removeAt(index)
    return true
}

/** The front camera when there is one, else any camera, else null. */
fun List<MediaDevice>.frontOrAny(): MediaDevice? =
    firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: firstOrNull()
