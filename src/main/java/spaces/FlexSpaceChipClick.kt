package spaces

import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Tap on one of the person's space chips on the profile screen (ComposeLambda kind 15 builds it
 * with kind 23): the space is opened in [scope].
 */
class FlexSpaceChipClick(
    private val scope: CoroutineScope,
    private val space: SolmeBexMicroWithRoleData,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        scope.launch { space.navigateTo() }
    }
}
