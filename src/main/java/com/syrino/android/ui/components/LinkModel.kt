/*
 * Holds what a link row displays: a title, an optional subtitle, a left slot holding either an
 * avatar URL or a drawable icon, a right icon, the icon colours and click listeners, and layout
 * flags. Every setter except setLeftIconClickListener and setSubtitleAlignment returns the model,
 * so calls can be chained. The has* queries work out what to show from the stored values; for
 * example, a left avatar counts only when its URL is not blank. setLeftAvatarUrl and
 * setLeftIconResId each clear the other's value, so through them the left slot carries at most one
 * of the two. Each property getter gets a JVM name so it does not clash with the explicit getX
 * functions below.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class LinkModel : BaseComponentModel<LinkModel>() {
    companion object {
        /**
         * Default for both icon colours, which resetLeftIconColor and resetRightIconColor also
         * restore; ifDarkLight picks one of the two given colours.
         */
        private val placeholderColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
    }

    /**
     * Source-retained int constants, so the values only feed lint checks on annotated parameters
     * and returns; BOTTOM is the model's default placement.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SubtitleAlignment.BOTTOM, SubtitleAlignment.RIGHT)
    annotation class SubtitleAlignment {
        companion object {
            const val BOTTOM = 0
            const val RIGHT = 1
        }
    }

    /**
     * SIZE_16 and SIZE_24 are the codes 0 and 1, not pixel sizes; the model stores the code and
     * starts at SIZE_24.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(AvatarSize.SIZE_16, AvatarSize.SIZE_24)
    annotation class AvatarSize {
        companion object {
            const val SIZE_16 = 0
            const val SIZE_24 = 1
        }
    }

    var avatarShape = SingleAvatarShape.CIRCLE

    /**
     * The JvmName keeps the generated getter from sharing its JVM signature with the explicit
     * getAvatarSize below; the other renamed getters follow the same rule.
     */
    @get:JvmName("avatarSizeValue") var avatarSize = AvatarSize.SIZE_24
    @get:JvmName("hasMinHeightValue") var hasMinHeight = true
    /**
     * Holds 0 or 2 when set through setSpinnerAlignmentStyle; it starts at 2.
     */
    @get:JvmName("spinnerAlignmentValue") var spinnerAlignment = 2
    /**
     * An empty value means no avatar, and hasLeftAvatar treats a blank value the same way.
     */
    @get:JvmName("leftAvatarUrlValue") var leftAvatarUrl = ""
    var leftIconColor = placeholderColor
    var rightIconColor = placeholderColor

    /**
     * 0 means no icon is set; hasLeftIcon checks this value through isValidResourceId.
     */
    @DrawableRes @get:JvmName("leftIconResIdValue") var leftIconResId = 0
    @DrawableRes @get:JvmName("rightIconResIdValue") var rightIconResId = 0

    @get:JvmName("titleValue") var title = MNString.EMPTY

    @get:JvmName("subtitleValue") var subtitle = MNString.EMPTY
    @get:JvmName("subtitleMaxLinesValue") var subtitleMaxLines = 1

    /**
     * Each listener receives this model; null means the icon has no handler.
     */
    private var leftIconClickListener: MNConsumer<LinkModel>? = null
    private var rightIconClickListener: MNConsumer<LinkModel>? = null

    var paintLeftIcon = true
    var paintRightIcon = true
    @get:JvmName("titleMaxLinesValue") var titleMaxLines = 3

    /**
     * The setter is renamed too, because the explicit setSubtitleAlignment(Int) returning Unit
     * would otherwise have the same JVM signature as the generated setter.
     */
    @SubtitleAlignment
    @get:JvmName("subtitleAlignmentValue") @set:JvmName("assignSubtitleAlignment") var subtitleAlignment = SubtitleAlignment.BOTTOM

    /**
     * Drops the icon and restores the placeholder colour; the left avatar URL is not touched.
     */
    fun clearLeftIcon(): LinkModel {
        leftIconResId = 0
        return resetLeftIconColor()
    }

    fun clearRightIcon(): LinkModel {
        rightIconResId = 0
        return resetRightIconColor()
    }

    fun clearSubtitle(): LinkModel {
        subtitle = MNString.EMPTY
        return this
    }

    fun getAvatarSize(): Int {
        return avatarSize
    }

    fun getHasMinHeight(): Boolean {
        return hasMinHeight
    }

    fun getLeftAvatarUrl(): String {
        return leftAvatarUrl
    }

    fun getLeftIconClickListener(): MNConsumer<LinkModel>? {
        return leftIconClickListener
    }

    @DrawableRes
    fun getLeftIconResId(): Int {
        return leftIconResId
    }

    fun getRightIconClickListener(): MNConsumer<LinkModel>? {
        return rightIconClickListener
    }

    @DrawableRes
    fun getRightIconResId(): Int {
        return rightIconResId
    }

    fun getSpinnerAlignment(): Int {
        return spinnerAlignment
    }

    fun getSubtitle(): MNString {
        return subtitle
    }

    @SubtitleAlignment
    fun getSubtitleAlignment(): Int {
        return subtitleAlignment
    }

    fun getSubtitleMaxLines(): Int {
        return subtitleMaxLines
    }

    fun getTitle(): MNString {
        return title
    }

    fun getTitleMaxLines(): Int {
        return titleMaxLines
    }

    /**
     * A whitespace-only URL counts as no avatar, so " " gives false.
     */
    fun hasLeftAvatar(): Boolean {
        return leftAvatarUrl.isNotBlank()
    }

    /**
     * Decided by isValidResourceId instead of a plain non-zero comparison.
     */
    fun hasLeftIcon(): Boolean {
        return leftIconResId.isValidResourceId()
    }

    fun hasRightIcon(): Boolean {
        return rightIconResId.isValidResourceId()
    }

    fun hasSubtitle(): Boolean {
        return subtitle.isNotBlank()
    }

    fun hasTitle(): Boolean {
        return title.isNotBlank()
    }

    fun resetLeftIconColor(): LinkModel {
        leftIconColor = placeholderColor
        return this
    }

    fun resetRightIconColor(): LinkModel {
        rightIconColor = placeholderColor
        return this
    }

    fun setAvatarSize(@AvatarSize avatarSize: Int): LinkModel {
        this.avatarSize = avatarSize
        return this
    }

    fun setHasMinHeight(enable: Boolean = true): LinkModel {
        this.hasMinHeight = enable
        return this
    }

    /**
     * Clears the left icon, so only the avatar is set in the left slot afterwards.
     */
    fun setLeftAvatarUrl(url: String): LinkModel {
        this.leftAvatarUrl = url
        this.leftIconResId = 0
        return this
    }

    fun setLeftIconArrowTipBackward(): LinkModel {
        return setLeftIconResId(R.drawable.vector_arrowtip_backward)
    }

    fun setLeftIconChevronBack(): LinkModel {
        return setLeftIconResId(R.drawable.ic_chevron_back_24dp)
    }

    fun setLeftIconLink(): LinkModel {
        return setLeftIconResId(R.drawable.vector_link)
    }

    fun setLeftIconLocation(): LinkModel {
        return setLeftIconResId(R.drawable.vector_location)
    }

    fun setLeftIconPerson(): LinkModel {
        return setLeftIconResId(R.drawable.vector_person)
    }

    /**
     * Also empties the avatar URL; every left-icon preset above goes through here, so each preset
     * clears the avatar too.
     */
    fun setLeftIconResId(@DrawableRes drawableResId: Int): LinkModel {
        this.leftIconResId = drawableResId
        this.leftAvatarUrl = ""
        return this
    }

    fun setLeftIconSettings(): LinkModel {
        return setLeftIconResId(R.drawable.vector_cog)
    }

    /**
     * Returns nothing, unlike the right-icon counterpart, so it ends a call chain.
     */
    fun setLeftIconClickListener(listener: MNConsumer<LinkModel>?) {
        leftIconClickListener = listener
    }

    fun setRightIconArrowTipForward(): LinkModel {
        return setRightIconResId(R.drawable.vector_arrowtip_forward)
    }

    fun setRightIconChevronForward(): LinkModel {
        return setRightIconResId(R.drawable.ic_chevron_forward_24dp)
    }

    fun setRightIconClickListener(listener: MNConsumer<LinkModel>?): LinkModel {
        rightIconClickListener = listener
        return this
    }

    /**
     * The right slot has no avatar, so nothing else is cleared here.
     */
    fun setRightIconResId(@DrawableRes drawableResId: Int): LinkModel {
        this.rightIconResId = drawableResId
        return this
    }

    /**
     * Only 0 is kept as 0; any other input is stored as 2, so 1 or -1 both give 2.
     */
    fun setSpinnerAlignmentStyle(alignmentStyle: Int): LinkModel {
        spinnerAlignment =
            if (alignmentStyle == 0) 0
            else 2
        return this
    }

    fun setSubtitle(subtitle: MNString): LinkModel {
        this.subtitle = subtitle
        return this
    }

    /**
     * Wraps a raw string; an Int argument selects the string-resource overload below instead.
     */
    fun setSubtitle(subtitle: String): LinkModel {
        this.subtitle = MNString.fromString(subtitle)
        return this
    }

    fun setSubtitle(@StringRes subtitleResId: Int): LinkModel {
        this.subtitle = MNString.fromStringRes(subtitleResId)
        return this
    }

    /**
     * Chainable form of setSubtitleAlignment; both write the same property.
     */
    fun setSubtitleAligment(@SubtitleAlignment subtitleAlignment: Int): LinkModel {
        this.subtitleAlignment = subtitleAlignment
        return this
    }

    fun setSubtitleAlignment(@SubtitleAlignment subtitleAlignment: Int) {
        this.subtitleAlignment = subtitleAlignment
    }

    fun setSubtitleMaxLines(maxLines: Int): LinkModel {
        this.subtitleMaxLines = maxLines
        return this
    }

    fun setTitle(title: MNString): LinkModel {
        this.title = title
        return this
    }

    fun setTitle(title: String): LinkModel {
        this.title = MNString.fromString(title)
        return this
    }

    /**
     * Stores the resource reference through MNString.fromStringRes; an Int literal here is read as
     * a string resource, not as text.
     */
    fun setTitle(@StringRes titleResId: Int): LinkModel {
        this.title = MNString.fromStringRes(titleResId)
        return this
    }

    fun setTitleMaxLines(maxLines: Int): LinkModel {
        this.titleMaxLines = maxLines
        return this
    }

    fun setPaintLeftIcon(paint: Boolean): LinkModel {
        this.paintLeftIcon = paint
        return this
    }

    fun setRightIconColor(color: MNColor): LinkModel {
        this.rightIconColor = color
        return this
    }

    fun setLeftIconColor(color: MNColor): LinkModel {
        this.leftIconColor = color
        return this
    }

    fun setAvatarShape(shape: SingleAvatarShape): LinkModel {
        this.avatarShape = shape
        return this
    }
}
