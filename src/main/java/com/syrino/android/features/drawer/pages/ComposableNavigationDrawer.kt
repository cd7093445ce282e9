/*
 * Renders the navigation drawer page as a Scaffold whose top bar is a header and whose body is the
 * drawer list. It also provides a LazyListScope helper for adding quick-link rows.
 * NavigationDrawerState carries every input: the header style flag, which header parts are
 * enabled, the click callbacks, and the queries for new activity above or below a list index. The
 * outer composable creates the list and overlay state from those queries, then hands them with a
 * coroutine scope to DrawerContent. The header switches between a single network row (new style)
 * and a fixed-height layout with optional switch button plus banner or avatar row.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.dp
import app.drawer2.DrawerContent
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toHexString
import com.syrino.android.ui.components.semantics.semanticBackgroundColor
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import app.drawer2.HeaderNetworkRowContent
import app.drawer2.NetworkAvatarNameContent
import app.drawer2.NetworkBannerContent
import app.drawer2.QuickLinkItemContent
import app.drawer2.SwitchNetworkButtonContent
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.component.button.ButtonRowStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.features.drawer.components.overlay.rememberMoreActivityIndicatorOverlayState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SolmeBexNavigationDrawer(
    modifier: Modifier = Modifier,
    state: NavigationDrawerState = remember { NavigationDrawerState() }
) {
    val coroutineScope = rememberCoroutineScope()
    // Each lambda is remembered keyed on state, so the overlay state gets the same function
    // instances across recompositions. They are only rebuilt when a different
    // NavigationDrawerState instance is passed in.
    val hasActivityAbove: (Int) -> Boolean = remember(state) { { index -> state.hasNewActivityAbove(index) } }
    val hasActivityBelow: (Int) -> Boolean = remember(state) { { index -> state.hasNewActivityBelow(index) } }
    val overlayState = rememberMoreActivityIndicatorOverlayState(hasActivityAbove, hasActivityBelow)
    // The list state is owned by the overlay state, so the overlay and the list scroll from one
    // shared position.
    val listState = overlayState.listState
    // In the new header style the whole Scaffold background uses the header color, so the area
    // around the header matches it; otherwise the theme fill color is used.
    val backgroundColor = if (state.showNewHeaderStyle) MNTheme.colors.theme.headerColor.get() else MNTheme.colors.fill

    Scaffold(
        modifier = modifier.semantics { testTagsAsResourceId = true },
        backgroundColor = backgroundColor,
        topBar = {
            Header(state)
        }
    ) { innerPadding ->
        DrawerContent(
            state,
            listState,
            overlayState,
            coroutineScope
        )(innerPadding)
    }
}

@Composable
@JvmName("drawHeader")
fun Header(state: NavigationDrawerState) {
    val headerBgColor = MNTheme.colors.theme.headerColor.get()
    // The fixed 151dp height applies only to the old style. The new style sizes to its single row.
    val headerModifier = Modifier
        .conditional(!state.showNewHeaderStyle) { height(151.dp) }
        .fillMaxWidth()
        .background(headerBgColor)

    Column(
        modifier = headerModifier
            .semantics { semanticBackgroundColor = headerBgColor.toHexString() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (state.showNewHeaderStyle) {
            ButtonRowComponent(
                onClick = { state.onNavigationDrawerClick() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MNTheme.spaces.spacing200),
                style = ButtonRowStyle.NetworkSwitcherHeader
            ) {
                HeaderNetworkRowContent(state)
            }
        } else {
            // The switch-networks button is optional and sits above the network row, with extra
            // top padding (spacing500).
            if (state.isNetworkSwitchEnabled) {
                ButtonRowComponent(
                    onClick = { state.onSwitchNetworksButtonClick() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = MNTheme.spaces.spacing200,
                            top = MNTheme.spaces.spacing500,
                            end = MNTheme.spaces.spacing100,
                            bottom = MNTheme.spaces.spacing100
                        ),
                    style = ButtonRowStyle.NetworkSwitcherHeader
                ) {
                    SwitchNetworkButtonContent(state)
                }
            }

            // The banner and avatar/name variants share the same click action and layout; only the
            // content differs. fillMaxSize lets the chosen row take the space left in the
            // fixed-height header.
            if (state.isBannerEnabled) {
                ButtonRowComponent(
                    onClick = { state.onNetworkClick() },
                    modifier = Modifier.fillMaxSize(),
                    style = ButtonRowStyle.NetworkSwitcherHeader,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    NetworkBannerContent(state)
                }
            } else {
                ButtonRowComponent(
                    onClick = { state.onNetworkClick() },
                    modifier = Modifier.fillMaxSize(),
                    style = ButtonRowStyle.NetworkSwitcherHeader,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    NetworkAvatarNameContent(state)
                }
            }
        }
    }
}

/**
 * Adds exactly one unkeyed item to the lazy list, so the item's identity follows its position
 * among the calls.
 */
fun LazyListScope.quickLinkItem(
    label: MNString,
    onClick: () -> Unit,
    modifier: Modifier
) {
    item {
        QuickLinkItemContent(
            modifier = modifier,
            onClick = onClick,
            label = label
        )
    }
}
