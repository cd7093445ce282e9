// Stand-in for a helper class that the original build's shrinker made (R8 outlined code) and that no
// real library holds: the small bodies that the app's code calls under these names.
package androidx.constraintlayout.core.dsl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

object a_2 {
    /** The theme's secondary text colour. */
    @JvmStatic
    fun e(theme: MNTheme, composer: Composer, changed: Int): Color = theme.getColors(composer, changed).textSecondary

    @Composable
    @JvmStatic
    fun e(theme: MNTheme): Color = e(theme, currentComposer, 0)

    /** The three texts followed by the id. */
    @JvmStatic
    fun u(id: Long, first: String?, second: String?, third: String?): StringBuilder =
        StringBuilder().append(first).append(second).append(third).append(id)

    /** Closes an empty replace group under the key and gives the error of a `when` that matched no branch. */
    @JvmStatic
    fun w(composer: Composer, key: Int): NoWhenBranchMatchedException {
        composer.startReplaceGroup(key)
        composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }
}
