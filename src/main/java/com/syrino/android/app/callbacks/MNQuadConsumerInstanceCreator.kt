/*
 * Lets Gson build an MNQuadConsumer while reading JSON, by handing it a callback that ignores all
 * four arguments.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * An object used to deserialize MNQuadConsumers.
 */
class MNQuadConsumerInstanceCreator : InstanceCreator<MNQuadConsumer<*, *, *, *>?>
{
    override fun createInstance(type: Type?): MNQuadConsumer<*, *, *, *> =
        MNQuadConsumer<Any?, Any?, Any?, Any?> { _, _, _, _ -> }
}
