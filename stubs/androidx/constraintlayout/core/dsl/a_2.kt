// Stand-in for a helper class that the original build's shrinker made (R8 outlined code) and that no
// real library holds: the small bodies that the app's code calls under these names.
package androidx.constraintlayout.core.dsl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.MNTheme

object a_2 {
    /** The theme's secondary text colour, read from the composition that [composer] runs (named e on the
     *  JVM too, for the Java callers: a function that returns a Color would get a mangled name). */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    @JvmName("e")
    fun e(theme: MNTheme, composer: Composer, changed: Int): Color = composer.consume(LocalMNColors).textSecondary

    /** The same colour, read where composition runs (its own JVM name: once compiled, a composable
     *  function takes a composer and a changed mask too, and would clash with the one above). */
    @Composable
    @JvmStatic
    @JvmName("eComposable")
    fun e(theme: MNTheme): Color = MNTheme.colors.textSecondary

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
