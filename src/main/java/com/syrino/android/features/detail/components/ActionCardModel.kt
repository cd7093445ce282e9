package com.syrino.android.features.detail.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [ActionCardComponent]: a prompt with a title, a subtitle, an optional picture and one
 * button, e.g. "Start the quiz".
 */
class ActionCardModel : BaseComponentModel<ActionCardModel>() {
    enum class ButtonStyle {
        DEFAULT,
        GREYED,
    }

    enum class PictureSize {
        SMALL,
        LARGE,
    }

    var titleText: MNString = MNString.EMPTY
    var subTitleText: MNString = MNString.EMPTY
    var buttonText: MNString = MNString.EMPTY
    var buttonStyle: ButtonStyle = ButtonStyle.DEFAULT
    var showDivider: Boolean = false

    @DrawableRes
    var pictureResId: Int = 0
    var pictureSize: PictureSize = PictureSize.LARGE

    /** The card has a button unless [removeButton] was called. */
    var hasButton: Boolean = true
        private set

    /** The lesson was completed; the next post of the course is [nextPost]. */
    var isLessonCompleted: Boolean = false
        private set

    val hasPicture: Boolean
        get() = pictureResId != 0

    fun removeButton() {
        hasButton = false
    }

    /**
     * The lesson [courseItemCard] of course [courseId] is done: the card's button leads on to
     * [nextPost], or is greyed at the end of the course.
     */
    fun setStateLessonCompleted(courseId: Long, courseItemCard: CourseItemCard, nextPost: PostData) {
        isLessonCompleted = true
        hasButton = true
        buttonStyle = if (nextPost.isEmpty()) ButtonStyle.GREYED else ButtonStyle.DEFAULT
    }
}
