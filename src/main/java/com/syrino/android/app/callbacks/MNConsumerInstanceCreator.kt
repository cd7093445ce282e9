package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * An object used to deserialize MNConsumers.
 */
class MNConsumerInstanceCreator : InstanceCreator<MNConsumer<*>?>
{
    /**
     * Gson calls this when it needs an MNConsumer; a no-op consumer is returned whatever the type
     * argument.
     */
    override fun createInstance(type: Type?): MNConsumer<*> =
        MNConsumer<Any?> { }
}
