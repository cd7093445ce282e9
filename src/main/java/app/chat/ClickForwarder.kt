/*
 * Wraps an optional callback as a function whose kind picks how it runs; kinds 0, 1 and unknown
 * skip a null callback, while kinds 2 to 6 require one.
 */
package app.chat

import com.syrino.android.ui.dialogs.LoadingDialog

// One forwarder shared by several call sites; [kind] selects the behaviour of each.
private class ClickForwarder(
  private val callback: (() -> Any?)?,
  private val kind: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        callback?.invoke()
      }
      1 -> {
        callback?.invoke()
      }
      2 -> {
        callback!!()
      }
      3 -> {
        callback!!()
      }
      4 -> {
        callback!!()
      }
      5 -> {
        // Only kind 5 returns the callback's result; every other kind returns Unit.
        return callback!!()
      }
      6 -> {
        LoadingDialog.close()
        callback!!()
      }
      else -> {
        callback?.invoke()
      }
    }
    return Unit
  }
}
