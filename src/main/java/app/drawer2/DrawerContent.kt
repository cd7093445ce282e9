/*
 * Builds the drawer's scaffold body as a composable that takes the scaffold padding and draws a
 * lazy list of drawer rows, with an activity overlay on top. Rows are read from
 * NavigationDrawerState in a fixed order: the optional green room item, global features,
 * collections, links, optional quick-create items, and then quick links, two of which depend on
 * flags. Both overlay pills scroll the same LazyListState, using a ScrollToItemAction launched in
 * the given scope. DrawerLambda.kt works out item indices by counting rows of this layout, so
 * reordering, adding or removing rows here changes what those calculations return.
 */
package app.drawer2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import app.compose.bridge.ComposeLambda
import app.reactions.MultiActionLambda
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_PADDING
import com.syrino.android.features.drawer.components.collections.solmeBexCollectionItems
import com.syrino.android.features.drawer.components.collections.solmeBexItem
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlay
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlayState
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.components.quickcreate.quickCreateItems
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.drawer.pages.quickLinkItem
import com.syrino.android.features.indicators.components.MoreActivityPill
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a lambda instead of drawing right away, so the caller can pass it as scaffold content.
 * The scaffold padding is only known when that lambda runs. The shape keeps the theme's
 * extra-large top corners and squares the bottom corners.
 */
@Composable
internal fun DrawerContent(
    drawerState: NavigationDrawerState,
    listState: LazyListState,
    overlayState: ListIndicatorOverlayState,
    scope: CoroutineScope,
): @Composable (PaddingValues) -> Unit = { scaffoldPadding ->
    val shape = MNTheme.shapes.extraLarge.copy(
        bottomStart = ZeroCornerSize,
        bottomEnd = ZeroCornerSize,
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .conditional(
                drawerState.showNewHeaderStyle,
                ComposeLambda(shape, 20) as @Composable Modifier.() -> Modifier
            )
            .padding(scaffoldPadding),
        state = listState,
        contentPadding = DRAWER_CONTENT_PADDING,
    ) {

        // The green room row is only present when its state is non-null. DrawerTopIndicatorLambda
        // treats it as index 0.
        drawerState.greenRoomState?.let { greenRoomState ->
            solmeBexItem(greenRoomState, isGreenRoom = true)
        }

        // The top index walker starts counting from the number of global features, so these rows
        // must stay ahead of the collections.
        globalFeatureItems(drawerState.globalFeatures)

        solmeBexCollectionItems(drawerState.solmeBexCollections)

        linkItems(
            drawerState.linkItems,
        )

        // Each quick-create type runs its own click handler from the drawer state. The bottom
        // index walker raises its offset from 3 to 6 when this section is on.
        if (drawerState.isQuickCreateEnabled) {
            quickCreateItems { type ->
                when (type) {
                    QuickCreateItemType.Collection -> {
                        drawerState.quickCreateCollectionClickHandler.invoke()
                    }

                    QuickCreateItemType.SolmeBex -> {
                        drawerState.quickCreateSolmeBexClickHandler.invoke()
                    }
                }
            }
        }

        // This quick link and the next one are always added, whatever the state flags say.
        quickLinkItem(
            MNString.fromStringRes(2131888152),
            DrawerAction(drawerState, 4),
            Modifier.semantics(properties = (MultiActionLambda(11) as (SemanticsPropertyReceiver) -> Unit))
        )

        quickLinkItem(
            MNString.fromStringRes(2131887944),
            DrawerAction(drawerState, 5),
            Modifier.semantics(properties = (MultiActionLambda(12) as (SemanticsPropertyReceiver) -> Unit))
        )

        // DrawerLambda adds one to its bottom offset for each of the two flags that gate this row
        // and the next.
        if (drawerState.isNetworkSettingsEnabled) {
            quickLinkItem(
                Network.current().groupManagementTitle,
                DrawerAction(drawerState, 6),
                Modifier.semantics(properties = (MultiActionLambda(13) as (SemanticsPropertyReceiver) -> Unit))
            )
        }

        if (drawerState.isGoLiveNetworkEnabled) {
            quickLinkItem(
                MNString.fromStringRes(2131886847),
                DrawerAction(drawerState, 7),
                Modifier.semantics(properties = (MultiActionLambda(14) as (SemanticsPropertyReceiver) -> Unit))
            )
        }
    }

    ListIndicatorOverlay(
        state = overlayState,
        shortTermIndicator = { index ->
            MoreActivityPill(
                remember(index, scope, listState) { ScrollToItemAction(index, scope, listState) },
                Modifier.semantics(properties = remember { MultiActionLambda(15) as SemanticsPropertyReceiver.() -> Unit })
            )
        },
        longTermIndicator = { index ->
            MoreActivityPill(
                remember(index, scope, listState) { ScrollToItemAction(index, scope, listState) },
                Modifier.semantics(properties = remember { MultiActionLambda(16) as SemanticsPropertyReceiver.() -> Unit })
            )
        },
    )
}
