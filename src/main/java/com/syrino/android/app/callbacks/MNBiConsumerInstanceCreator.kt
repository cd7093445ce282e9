/*
 * Supplies Gson with a no-op MNBiConsumer whenever one must be created during deserialization; the
 * requested type is ignored.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * An object used to deserialize MNBiConsumers.
 */
class MNBiConsumerInstanceCreator : InstanceCreator<MNBiConsumer<*, *>?>
{
    override fun createInstance(type: Type?): MNBiConsumer<*, *> =
        MNBiConsumer<Any?, Any?> { _, _ -> }
}
