package com.syrino.android

import android.content.Context
import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString

/**
 * Static access to the application context and its strings, for the places (errors, models) that
 * have no context of their own. Marked as debt: such code should be handed a context instead.
 */
object TechDebt
{
    @JvmStatic
    fun getContext(): Context = MBApplication.getContext()

    val context: Context
        @JvmName("contextValue") get() = MBApplication.getContext()

    @JvmStatic
    fun resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
        getContext().resolveString(stringRes, *formatArgs)
}
