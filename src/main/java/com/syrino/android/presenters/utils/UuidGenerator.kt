/*
 * Holds one string, computed on first access and cached.
 */
package com.syrino.android.presenters.utils

import app.feed.callbacks.IntArgAction

object UuidGenerator {
  @JvmStatic
  val uuid: String by lazy(IntArgAction(26))
}
