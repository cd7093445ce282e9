/*
 * Lets Gson build an MNTriConsumer while reading JSON; the callback it returns ignores its three
 * arguments and does nothing.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * An object used to deserialize MNTriConsumers.
 */
class MNTriConsumerInstanceCreator : InstanceCreator<MNTriConsumer<*, *, *>?>
{
    override fun createInstance(type: Type?): MNTriConsumer<*, *, *> =
        MNTriConsumer<Any?, Any?, Any?> { _, _, _ -> }
}
