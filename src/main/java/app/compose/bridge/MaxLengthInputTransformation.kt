/*
 * Limits text length: any edit that leaves the buffer longer than maxLength is reverted whole, not
 * truncated.
 */
package app.compose.bridge

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

class MaxLengthInputTransformation(@JvmField val maxLength: Int) : InputTransformation {
    override fun TextFieldBuffer.transformInput() {
        if (length > maxLength) {
            revertAllChanges()
        }
    }
}
