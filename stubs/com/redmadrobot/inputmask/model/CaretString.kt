// Stand-in for the input-mask library (com.redmadrobot:input-mask-android is not served).
package com.redmadrobot.inputmask.model

/** A text and the caret's position in it. */
data class CaretString(val string: String, val caretPosition: Int)
