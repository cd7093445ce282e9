package course.toc.internal

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** Coursework navigation failed: the navigation card stops showing busy and the error is shown. */
class CourseworkErrorAction(
    val fragment: CourseContentFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        fragment.postNavigationCardModel.markIdle()
        DialogUtil.showError(t as CommandError)
    }
}
