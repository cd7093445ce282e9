package com.syrino.android.app.models.icons

import androidx.annotation.DrawableRes
import com.syrino.android.R

/**
 * Named icons of the app, so callers pick an icon by what it means rather than by drawable.
 */
enum class MNIcon(@DrawableRes val resId: Int) {
    /** Marks a tip or coach mark ("something to learn here"). */
    TUTORIAL(R.drawable.magic_wand_line);

    companion object {
        @JvmStatic
        @DrawableRes
        fun getIconResId(icon: MNIcon): Int = icon.resId
    }
}
