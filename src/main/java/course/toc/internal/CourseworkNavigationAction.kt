package course.toc.internal

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.CourseContentFragment
import java.io.Serializable

/** Coursework navigation from the lesson's navigation card is done: the card stops showing busy. */
class CourseworkNavigationAction(
    val fragment: CourseContentFragment,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        fragment.postNavigationCardModel.markIdle()
    }
}
