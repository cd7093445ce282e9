package app.gamification.compose

import androidx.lifecycle.lifecycleScope
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.models.GiftTransactionsFragmentModel
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import kotlinx.coroutines.launch

class GiftTransactionsProvider(
    private val fragment: GiftTransactionsFragment,
    private val type: Int,
) : () -> Any? {
    /**
     * type 0 returns the user id from the arguments, falling back to the current user when there
     * are no arguments. Type 1 builds a model factory. Any other type launches scroll-to-top and
     * returns Unit.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                fragment.arguments?.getLong("user_id") ?: User.current().id
            }
            1 -> {
                // The user id (type 0) is converted to Long before it is handed to the factory.
                val viewModel = GiftTransactionsProvider(fragment, 0)() as Long
                GiftTransactionsFragmentModel.Factory(viewModel.toLong())
            }
            else -> {
                // Scroll the list back to the top
                fragment.lifecycleScope.launch {
                    fragment.viewModel.scrollToTop()
                }
                Unit
            }
        }
    }
}
