package com.syrino.android.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication

// region Context

fun Context.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) getString(stringRes) else getString(stringRes, *formatArgs)

fun Context.resolvePluralString(@PluralsRes pluralRes: Int, count: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) resources.getQuantityString(pluralRes, count)
    else resources.getQuantityString(pluralRes, count, *formatArgs)

/** A dimension in whole pixels. */
fun Context.resolveDimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Context.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.resolveDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

fun Context.resolveInteger(@IntegerRes integerRes: Int): Int = resources.getInteger(integerRes)

// endregion

// region ContextResolver (fragments, components, dialogs)

fun ContextResolver.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    viewContext.resolveString(stringRes, *formatArgs)

fun ContextResolver.resolvePluralString(@PluralsRes pluralRes: Int, count: Int, vararg formatArgs: Any?): String =
    viewContext.resolvePluralString(pluralRes, count, *formatArgs)

fun ContextResolver.resolveDimen(@DimenRes dimenRes: Int): Int = viewContext.resolveDimen(dimenRes)

fun ContextResolver.resolveColor(@ColorRes colorRes: Int): Int = viewContext.resolveColor(colorRes)

fun ContextResolver.resolveDrawable(@DrawableRes drawableRes: Int): Drawable? = viewContext.resolveDrawable(drawableRes)

fun ContextResolver.resolveInteger(@IntegerRes integerRes: Int): Int = viewContext.resolveInteger(integerRes)

// endregion

// region Composables

/** The string [resId], formatted with [formatArgs], in the composition's context. */
@Composable
fun resolveString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    LocalContext.current.resolveString(resId, *formatArgs)

/** This string resource, formatted with [formatArgs], in the composition's context. */
@Composable
@JvmName("resolveStringOfRes")
fun Int.resolveString(vararg formatArgs: Any?): String = LocalContext.current.resolveString(this, *formatArgs)

// endregion

// region Plain functions

@JvmName("resolveStringIn")
fun resolveString(context: Context, @StringRes stringRes: Int, vararg formatArgs: Any?): String =
    context.resolveString(stringRes, *formatArgs)

@JvmName("resolveDimenIn")
fun resolveDimen(context: Context, @DimenRes dimenRes: Int): Int = context.resolveDimen(dimenRes)

fun resolveDimen(view: View, @DimenRes dimenRes: Int): Int = view.context.resolveDimen(dimenRes)

@JvmName("resolveColorIn")
fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = context.resolveColor(colorRes)

/** True when [resourceId] is set and names a resource of the given context. */
fun isValidResourceId(resourceId: Int?, context: Context): Boolean
{
    if (resourceId == null || resourceId == 0) return false
    return try
    {
        context.resources.getResourceName(resourceId)
        true
    }
    catch (e: Resources.NotFoundException)
    {
        false
    }
}

// endregion

/** True when the id is set (not 0) and names a resource of the app. */
fun Int?.isValidResourceId(): Boolean = isValidResourceId(this, MBApplication.getContext())

/** The resource's "type/name" (e.g. "string/ok") for logs; the hex id when it names no resource. */
fun Int.getResourceId(): String = try
{
    val resources = MBApplication.getContext().resources
    resources.getResourceTypeName(this) + "/" + resources.getResourceEntryName(this)
}
catch (e: Exception)
{
    "0x" + Integer.toHexString(this)
}
