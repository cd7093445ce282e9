/*
 * Pairs a reflected Method with two flags: whether it requires a session and whether its path
 * supports web redirect.
 */
package app.deeplink

import java.lang.reflect.Method

data class LinkNodeEntry(
  val method: Method,
  val requireSession: Boolean,
  val canPathSupportWebRedirect: Boolean,
)
