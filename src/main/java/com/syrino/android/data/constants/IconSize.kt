/*
 * Defines the integer icon sizes allowed where an Int is marked @IconSize, and turns them into
 * pixel dimensions. Callers pick a size constant, optionally check it with isValidSize, and pass
 * it with a View to getDimenFromIconSize, which looks up the matching dimen resource. Badge code
 * can ask getIconSizeForIconOnlyBadge for the constant that fits a badge. The annotation has
 * SOURCE retention, so it only guides tooling and leaves no trace at runtime.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads

@Retention(AnnotationRetention.SOURCE)
annotation class IconSize
{
    companion object
    {
        const val SIZE_4 = 4
        const val SIZE_8 = 8
        const val SIZE_10 = 10
        const val SIZE_12 = 12
        const val SIZE_16 = 16
        const val SIZE_20 = 20
        const val SIZE_24 = 24
        const val SIZE_30 = 30
        const val SIZE_32 = 32
        const val SIZE_40 = 40
        const val SIZE_48 = 48
        const val SIZE_56 = 56
        const val SIZE_64 = 64
        const val SIZE_78 = 78
        const val SIZE_90 = 90
        const val SIZE_96 = 96
        const val SIZE_128 = 128
        const val SIZE_192 = 192
        const val SIZE_208 = 208

        // Marks "no size"; isValidSize rejects it, and getDimenFromIconSize treats it like any
        // unknown value.
        const val SIZE_EMPTY = Integer.MIN_VALUE

        // SIZE_16 has no branch of its own: it, SIZE_EMPTY and any unlisted value all reach else
        // and resolve icon_size_16. Adding a constant without a branch here silently gives it the
        // 16 dimension.
        @Dimension
        fun getDimenFromIconSize(viewContext: View, @IconSize iconSize: Int): Int
        {
            @DimenRes val dimenRes = when (iconSize)
            {
                SIZE_4 -> R.dimen.icon_size_4
                SIZE_8 -> R.dimen.icon_size_8
                SIZE_10 -> R.dimen.icon_size_10
                SIZE_12 -> R.dimen.icon_size_12
                SIZE_20 -> R.dimen.icon_size_20
                SIZE_24 -> R.dimen.icon_size_24
                SIZE_30 -> R.dimen.icon_size_30
                SIZE_32 -> R.dimen.icon_size_32
                SIZE_40 -> R.dimen.icon_size_40
                SIZE_48 -> R.dimen.icon_size_48
                SIZE_56 -> R.dimen.icon_size_56
                SIZE_64 -> R.dimen.icon_size_64
                SIZE_78 -> R.dimen.icon_size_78
                SIZE_90 -> R.dimen.icon_size_90
                SIZE_96 -> R.dimen.icon_size_96
                SIZE_128 -> R.dimen.icon_size_128
                SIZE_192 -> R.dimen.icon_size_192
                SIZE_208 -> R.dimen.icon_size_208
                else -> R.dimen.icon_size_16
            }

            return viewContext.resolveDimen(dimenRes)
        }

        // Checks against the same list of constants as the dimension lookup, but here SIZE_16 is
        // named explicitly. Any new constant must be added to both.
        fun isValidSize(size: Int?): Boolean
        {
            return size.isEqualAny(SIZE_4, SIZE_8, SIZE_10, SIZE_12, SIZE_16, SIZE_20, SIZE_24, SIZE_30, SIZE_32, SIZE_40, SIZE_48, SIZE_56, SIZE_64, SIZE_78, SIZE_90, SIZE_96, SIZE_128, SIZE_192, SIZE_208)
        }

        // Java callers also get a one-argument overload where removePadding is false.
        @IconSize
        @JvmOverloads
        fun getIconSizeForIconOnlyBadge(badgeSize: BadgeSize, removePadding: Boolean = false): Int
        {
            // The when has no else, so a new BadgeSize entry needs a branch here. removePadding
            // gives the size the padded case uses for the next larger badge, e.g. SMALL gives 24,
            // the same as padded MEDIUM. MICRO stays 16 either way.
            return when (badgeSize)
            {
                BadgeSize.MICRO -> SIZE_16
                BadgeSize.TINY -> if (removePadding) SIZE_16 else SIZE_10
                BadgeSize.SMALL -> if (removePadding) SIZE_24 else SIZE_16
                BadgeSize.MEDIUM -> if (removePadding) SIZE_32 else SIZE_24
                BadgeSize.LARGE -> if (removePadding) SIZE_40 else SIZE_32
            }
        }
    }
}
