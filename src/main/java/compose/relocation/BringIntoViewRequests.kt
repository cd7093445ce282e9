/*
 * Keeps BringIntoViewRequesterNode instances in a vector and forwards each bring-into-view call,
 * with the same rectangle or null, to every node in turn. Because scrollIntoView suspends, each
 * node finishes scrolling before the next one starts.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
package compose.relocation

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewRequesterNode
import androidx.compose.foundation.relocation.scrollIntoView
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect

class BringIntoViewRequests : BringIntoViewRequester {
    val requests = mutableVectorOf<BringIntoViewRequesterNode>()

    override suspend fun bringIntoView(localRect: Rect?) {
        requests.forEach {
            it.scrollIntoView(localRect)
        }
    }
}
