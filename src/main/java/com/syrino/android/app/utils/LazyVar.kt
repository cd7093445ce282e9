/*
 * Property delegate that returns the lazily computed initializer value until something is
 * assigned, and the assigned value after that; reads and writes lock on the delegate.
 */
package com.syrino.android.app.utils

import actions2.UnsetValue

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyVar<T : Any>(initializer: () -> T) : ReadWriteProperty<Any?, T> {

  private val lazyInitializer = lazy(initializer)
  private var _value: Any = UnsetValue
  var isSet = false

  override fun getValue(thisRef: Any?, property: KProperty<*>): T {
    synchronized(this) {
      return if (isSet) _value as T else lazyInitializer.value
    }
  }

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    synchronized(this) {
      this._value = value
      isSet = true
    }
  }
}
