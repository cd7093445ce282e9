/*
 * Chooses what the profile-edit area shows from the current UserState: a loading shimmer while
 * there is nothing yet or data is loading, a centered retry button on error, and the edit screen
 * on success. Only the success branch receives the scroll state and the caller's modifier, while
 * the other branches build their own layout.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileEditContent(
    val userState: UserState,
    val scrollState: ScrollState,
    val modifier: Modifier,
    val coroutineScope: CoroutineScope,
) {

    @Composable
    operator fun invoke() {
        when (userState) {
            // Empty and Loading render the same shimmer, so the user sees no difference between
            // them.
            UserState.Empty -> LoadingPersonShimmer()
            UserState.Loading -> LoadingPersonShimmer()
            is UserState.Error ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The Box fills the area, and align(Center) overrides its TopStart content
                    // alignment for the button. The click launches onRetry in the supplied
                    // coroutineScope, so the retry runs in that scope rather than in the click
                    // handler, and its lifetime follows that scope.
                    SimpleButtonComponent(
                        SimpleButtonModel(
                            text = stringResource(id = R.string.error_try_again),
                            onClick = { coroutineScope.launch { userState.onRetry() } }
                        ),
                        SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            is UserState.Success ->
                ProfileEditScreen(userState, scrollState, modifier)
        }
    }
}
