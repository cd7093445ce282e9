/*
 * Small helpers on Any?: type checks against several classes, equality against several values,
 * pass-through logging, null checks and a multi-line dump of a key/value map.
 */
package com.syrino.android.extensions

import kotlin.reflect.KClass
import timber.log.Timber

/**
 * A null receiver gives false; with no types passed, the fold starts from false and also gives
 * false.
 */
inline fun Any?.isInstanceOf(vararg types: Class<Any>): Boolean {
  return this.isNotNull && types.fold(false) { acc, cc ->
    acc || cc.isInstance(this)
  }
}

inline fun Any?.isInstanceOf(vararg classes: KClass<*>): Boolean {
  return this.isNotNull && classes.fold(false) { acc, cc ->
    acc || cc.isInstance(this)
  }
}

/**
 * Once a match is found, || skips the remaining comparisons; an empty list gives false.
 */
inline fun <reified T> T.isEqualAny(vararg list: T): Boolean {
  return list.fold(false) { acc, value ->
    acc || value == this
  }
}

// Logs the receiver with the given prefix and returns it unchanged
inline fun <T> T.log(prefix: String = ""): T = this.also {
  Timber.d("$prefix$this")
}

inline fun Any?.simpleName(): String = this?.javaClass?.simpleName ?: "null"

inline val Any?.isNull get() = this == null
inline val Any?.isNotNull get() = this != null
/**
 * JvmName keeps this function from clashing on the JVM with the getter of the isNull property
 * above.
 */
@JvmName("isNullCall") fun Any?.isNull(): Boolean = this == null
@JvmName("isNotNullCall") fun Any?.isNotNull(): Boolean = this != null

/**
 * For a Foo instance and map {a=1}, this gives "Foo {\na:1\n}", with entries in the map's
 * insertion order.
 */
fun Any.toFancyString(map: LinkedHashMap<String, Any>): String {
  val name = this::class.java.simpleName
  val sb = StringBuilder()
  sb.append("$name {")
  sb.append('\n')
  map.forEach { (key, value) ->
    sb.append(key).append(":").append(value).append('\n')
  }
  sb.append("}")
  return sb.toString()
}
