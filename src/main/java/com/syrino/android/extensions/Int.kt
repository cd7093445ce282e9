@file:JvmName("IntKt")

package com.syrino.android.extensions

/** Whether the number equals any of the values (false for none). */
fun Int.isEqualAny(vararg values: Int): Boolean = values.any { it == this }
