package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaGrantData
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Progress of one chunk of a chunked upload, turned into progress of the whole file: the bytes sent
 * so far over all chunks of the grant, as a percentage of fileSize, go to the progress consumer.
 */
class DraftStartRunnable(
    val progressConsumer: MNConsumer<Int>,
    val grantRef: Ref.ObjectRef<KalturaGrantData>,
    val fileSize: Long,
    val kind: Int
) : MNConsumer<Int>, Serializable {
    override fun acceptThrows(t: Int) {
        val sent = grantRef.element.chunks.sumOf { it.bytesRead }
        progressConsumer.accept(((sent.toFloat() / fileSize) * 100).toInt())
    }
}
