/*
 * Builds composable content lambdas for drawer and profile screens instead of composing directly.
 * Each caller invokes the lambda inside the matching receiver scope (`RowScope`, `ColumnScope` or
 * `FlowRowScope`). Profile flex spaces are grouped by collection id into titled flow rows of
 * chips, and each row ends with footer content. The generic flow-row helper lays out any
 * collection with an optional trailing slot.
 */
package app.lazyinit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.profile.screens.SolmeBexChipComponent
import com.syrino.android.features.profile.screens.SolmeBexChipContent
import com.syrino.android.features.profile.screens.FlowRowWithTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The icon lambda is invoked at once with the container's receiver. A `SeeMore` item uses
 * `labelMediumBold`, and every other overflow item falls back to `heading4`.
 */
fun OverflowItemContent(
    title: MNString,
    iconRes: Int?,
    overflowItem: SolmeBexCollectionOverflowItem
): @Composable RowScope.() -> Unit = {
    IconContainer { OverflowIcon(iconRes)(this) }
    DrawerText(
        text = title,
        style = MNTheme.typography.labelMediumBold
            .takeIf { overflowItem is SolmeBexCollectionOverflowItem.SeeMore }
            ?: MNTheme.typography.heading4
    )
}

/**
 * Collections with no children are skipped entirely, so no title appears for them. The rows follow
 * the iteration order of `flexSpacesMap`.
 */
fun ProfileFlexSpacesContent(
    person: Person,
    scope: MNUserScope,
    coroutineScope: CoroutineScope
): @Composable ColumnScope.() -> Unit = {
    person.flexSpacesMap.forEach { (collectionId, children) ->
        if (children.isNotEmpty()) {
            // The title comes from a network-side lookup by collection id. A chip click launches
            // `navigateTo` in the supplied coroutine scope, so the suspend call runs outside the
            // click handler. The footer lambda from `SolmeBexChipContent` is built and invoked in
            // place.
            FlowRowWithTitle(
                title = scope.network.getSolmeBexCollectionName(collectionId).toMNString(),
                items = children,
                renderer = { data: SolmeBexMicroWithRoleData ->
                    SolmeBexChipComponent(
                        title = data.name.toMNString(),
                        colorModel = data.colorModel,
                        imageUrl = data.imageUrl,
                        onClick = {
                            coroutineScope.launch { data.navigateTo() }
                        },
                        microIcon = data.microIcon,
                        microIconUrl = data.microIconUrl
                    )
                },
                footerContent = { SolmeBexChipContent(person, scope, collectionId, coroutineScope)() }
            )
        }
    }
}

/**
 * Items are emitted in the collection's iteration order, and the trailing content comes after all
 * of them. When `children` is empty, only the trailing content appears, and a null trailing slot
 * adds nothing.
 */
@OptIn(ExperimentalLayoutApi::class)
fun <T> FlowRowItemsContent(
    children: Collection<T>,
    trailingContent: (@Composable () -> Unit)?,
    itemContent: @Composable (T) -> Unit
): @Composable FlowRowScope.() -> Unit = {
    children.forEach { itemContent(it) }
    trailingContent?.invoke()
}
