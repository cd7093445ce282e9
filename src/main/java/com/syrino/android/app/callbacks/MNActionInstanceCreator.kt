package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * An object used to deserialize MNActions.
 */
class MNActionInstanceCreator : InstanceCreator<MNAction?>
{
    /**
     * Gson calls this when it needs an MNAction; a no-op action is returned so callers never get
     * null.
     */
    override fun createInstance(type: Type?): MNAction = MNAction { }
}
