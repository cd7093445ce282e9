/*
 * Bundle helpers for matching, setting and printing the post and space id keys.
 */
package com.syrino.android.extensions

import android.os.Bundle

// True when the key is absent or holds the given value
internal fun Bundle.hasKeyWithValue(key: String, value: Long) =
    !containsKey(key) || getLong(key) == value

/**
 * True when no space id is stored, so a bundle without the key matches any spaceId.
 */
internal fun Bundle.hasSpaceId(spaceId: Long) = hasKeyWithValue("Key::space_id", spaceId)

/**
 * Example: a bundle holding a=1 prints "Bundle { { a: 1 } }"; a null bundle prints "Bundle { null
 * }".
 */
internal fun Bundle?.toDebugString(): String = this.let {
  if (it == null) return "Bundle { null }"

  val log = StringBuilder("Bundle { ")

  for (key in it.keySet())
    log.apply {
      append("{ ")
      append(key)
      append(": ")
      append(it[key])
      append(" }")
    }

  log.append(" }")
    .toString()
}

/**
 * Mutates this bundle and returns the same instance, so calls such as withSpaceId can be chained.
 */
inline fun Bundle.withPostId(postId: Long): Bundle =
    this.apply { this.putLong("Key::post_id",postId) }

inline fun Bundle.withSpaceId(spaceId: Long): Bundle =
    this.apply { this.putLong("Key::space_id", spaceId) }
