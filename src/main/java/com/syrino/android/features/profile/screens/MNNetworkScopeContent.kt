/*
 * Lays out the profile screen as a Scaffold whose top bar is the caller's content and whose body
 * is ProfileColumnContent for the given user in this network scope.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNNetworkScope
import com.syrino.android.app.theme.MNTheme

@Composable
fun MNNetworkScope.MNNetworkScopeContent(
    content: @Composable () -> Unit,
    fragment: YourProfileFragment,
    userId: Long
) {
    // The Scaffold's inner padding is passed on as contentPadding, which keeps the body clear of
    // the top bar.
    Scaffold(
        backgroundColor = MNTheme.colors.surface,
        topBar = content,
        content = {
            ProfileColumnContent(
                fragment = fragment,
                scope = this@MNNetworkScopeContent,
                personId = userId,
                contentPadding = it
            )
        },
    )
}
