package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A line of text after a bullet. The bullet is either a text (a glyph or a number) or an icon.
 */
class BulletTextModel : BaseComponentModel<BulletTextModel>()
{
    var text: MNString = MNString.EMPTY
        private set
    var isHtmlText: Boolean = false
        private set

    /** The text bullet; used when no icon bullet is set. */
    var bulletText: String = "\u2022"
        private set
    /** The icon bullet; 0 means the text bullet is used. */
    @DrawableRes
    var bullet: Int = 0
    var bulletIconSize: MNDimen = MNDimen.EMPTY
        @JvmName("assignBulletIconSize") set
    var bulletIconRightMargin: MNDimen = MNDimen.EMPTY
        @JvmName("assignBulletIconRightMargin") set

    fun setText(text: MNString): BulletTextModel = apply {
        this.text = text
        isHtmlText = false
    }

    fun setText(text: String): BulletTextModel = setText(MNString.fromString(text))

    fun setText(@StringRes textRes: Int): BulletTextModel = setText(MNString.fromStringRes(textRes))

    fun setTextAsHtml(html: MNString): BulletTextModel = apply {
        text = html
        isHtmlText = true
    }

    fun setTextAsHtml(html: String): BulletTextModel = setTextAsHtml(MNString.fromString(html))

    fun setBullet(text: String): BulletTextModel = apply {
        bulletText = text
        bullet = 0
    }

    fun setBulletAsDot(): BulletTextModel = setBullet("\u2022")

    fun setBulletAsQuote(): BulletTextModel = setBullet("\u201C")

    fun setBulletAsCheckmark16(): BulletTextModel = apply {
        bullet = R.drawable.mn_bullet_check_circle
        bulletIconSize = MNDimen.fromDimensionRes(R.dimen.icon_size_16)
    }

    /** Nested list levels cycle through a dot, a circle and a square. */
    fun setBulletForDepth(depth: Int): BulletTextModel = setBullet(
        when (depth % 3)
        {
            0 -> "\u2022"
            1 -> "\u25E6"
            else -> "\u25AA"
        }
    )

    fun setBulletIconSize(size: MNDimen): BulletTextModel = apply { bulletIconSize = size }

    fun setBulletIconRightMargin(margin: MNDimen): BulletTextModel = apply { bulletIconRightMargin = margin }
}
