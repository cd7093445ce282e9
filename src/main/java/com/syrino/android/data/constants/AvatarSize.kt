/*
 * Defines the allowed avatar sizes as constants checked by an IntDef annotation. It also provides
 * a membership check, pixel conversion delegated to IconSize, and a corner-radius table that
 * groups the sizes into radius bands.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.Dimension
import androidx.annotation.IntDef
import com.syrino.android.extensions.isEqualAny

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AvatarSize.SIZE_16,
    AvatarSize.SIZE_24,
    AvatarSize.SIZE_30,
    AvatarSize.SIZE_32,
    AvatarSize.SIZE_40,
    AvatarSize.SIZE_56,
    AvatarSize.SIZE_64,
    AvatarSize.SIZE_78,
    AvatarSize.SIZE_90,
    AvatarSize.SIZE_96,
    AvatarSize.SIZE_128,
    AvatarSize.SIZE_192,
    AvatarSize.SIZE_208
)
annotation class AvatarSize {

    companion object {

        const val SIZE_16 = 16
        const val SIZE_24 = 24
        const val SIZE_30 = 30
        const val SIZE_32 = 32
        const val SIZE_40 = 40
        const val SIZE_56 = 56
        const val SIZE_64 = 64
        const val SIZE_78 = 78
        const val SIZE_90 = 90
        const val SIZE_96 = 96
        const val SIZE_128 = 128
        const val SIZE_192 = 192
        const val SIZE_208 = 208

        /**
         * Delegates to IconSize, so avatar sizes are converted by the same rule as icon sizes.
         */
        @Dimension
        fun getDimenFromAvatarSize(viewContext: View, avatarSize: Int): Int {
            return IconSize.getDimenFromIconSize(viewContext, avatarSize)
        }

        /**
         * Only the listed sizes return true, so 56 gives true and 48 gives false. This list has to
         * stay in step with the IntDef above.
         */
        fun isValidSize(size: Int?): Boolean {
            return size.isEqualAny(
                SIZE_16,
                SIZE_24,
                SIZE_30,
                SIZE_32,
                SIZE_40,
                SIZE_56,
                SIZE_64,
                SIZE_78,
                SIZE_90,
                SIZE_96,
                SIZE_128,
                SIZE_192,
                SIZE_208
            )
        }

        /**
         * Larger sizes get larger radii, so 64 gives 8f and 90 gives 12f. An unlisted size such as
         * 48 falls to 5f.
         */
        fun getCornerRadiusForSize(@AvatarSize avatarSize: Int): Float {
            return when (avatarSize) {
                SIZE_16 -> 2f
                SIZE_24, SIZE_30, SIZE_32 -> 4f
                SIZE_40, SIZE_56, SIZE_64 -> 8f
                SIZE_78, SIZE_90 -> 12f
                SIZE_96, SIZE_128 -> 16f
                SIZE_192, SIZE_208 -> 24f
                else -> 5f
            }
        }
    }
}
