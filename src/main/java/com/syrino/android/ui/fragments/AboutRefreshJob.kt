package com.syrino.android.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Refreshes an About screen: fetches its space again and, once that succeeds, rebuilds the
 * screen's components from the fresh space. A failed fetch leaves the screen as it is.
 *
 * Callers cast it to `suspend CoroutineScope.() -> Unit` and launch it in the fragment's
 * lifecycleScope (BaseAboutFragmentConsumer, FragmentCallback); that is the compiled shape of such a
 * block (a Function2 taking the scope and the continuation), since an extension function type can't
 * be a supertype. The block starts the fetch and returns; [completion] is unused.
 */
class AboutRefreshJob(
    private val fragment: BaseAboutFragment<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?>
{
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any?
    {
        fragment.space.refresh(
            fragment,
            {
                // The screen may have gone while the fetch ran.
                if (fragment.isAdded)
                {
                    fragment.clearAllComponents()
                    fragment.onSetupComponents()
                    fragment.renderAndPopulate()
                }
            },
            { }
        )
        return Unit
    }
}
