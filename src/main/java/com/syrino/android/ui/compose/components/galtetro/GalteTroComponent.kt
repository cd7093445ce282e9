/*
 * Builds horizontal and vertical lazy lists that page in both directions around a caller's body of
 * items. Both composables wrap the same content builder, galteTroItems, which surrounds the body
 * with an optional header, a previous-page loader, a next-page loader and an optional footer,
 * choosing their emission order from reverseLayout. Each loader receives a trigger that launches
 * the matching strategy's fetchMore in the composable's remembered coroutine scope. defaultSpinner
 * fires that trigger from a LaunchedEffect once its item is composed. Two previews render sample
 * content inside the app theme.
 */
package com.syrino.android.ui.compose.components.galtetro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.galtetro.GalteTroPreviewState
import app.galtetro.VerticalInfinitePreviewWithButtonContent
import app.galtetro.VerticalInfinitePreviewWithSpinnerContent

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.MNPreview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lays the paged items out in a row. The default arrangement follows reverseLayout, so a reversed
 * row gathers its items at the end, where the first one sits. The default loaders are spinners
 * keyed "previous_page_spinner" and "next_page_spinner", remembered per model, so a new model
 * yields new loader lambdas. Passing null for a loader emits no loader item, so this list then
 * never fetches in that direction.
 */
@Composable
fun <Key : Any, Value : Any> HorizontalGalteTroComponent(
    model: GalteTroModel<Key, Value>,
    body: (LazyListScope) -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = if (model.reverseLayout) Arrangement.End else Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    beforeLoaderItem: (LazyListScope.() -> Unit)? = null,
    beforeLoader: (LazyListScope.(onPageLoaderTriggered: LazyItemScope.() -> Unit) -> Unit)? = remember(model) {
        { listener -> defaultSpinner("previous_page_spinner", listener) }
    },
    afterLoader: (LazyListScope.(onPageLoaderTriggered: LazyItemScope.() -> Unit) -> Unit)? = remember(model) {
        { listener -> defaultSpinner("next_page_spinner", listener) }
    },
    afterLoaderItem: (LazyListScope.() -> Unit)? = null,
    listState: LazyListState = rememberLazyListState(),
) {
    // Tied to this composable's lifetime, so fetches launched by loader triggers are cancelled
    // when the row leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on every input that shapes the content, so LazyRow gets the same lambda across
    // recompositions and a new one as soon as any input changes. A body lambda created anew on
    // each call therefore rebuilds the content each time.
    val listContent: LazyListScope.() -> Unit = remember(body, model, beforeLoaderItem, beforeLoader, afterLoader, afterLoaderItem, coroutineScope,) {
        {
            galteTroItems(model, body, beforeLoaderItem, beforeLoader, afterLoader, afterLoaderItem, coroutineScope, model.reverseLayout,)
        }
    }

    // Tests find this row by its test tag string.
    LazyRow(
        modifier = modifier.testTag("Horizontal Infinite Loading Component"),
        state = listState,
        reverseLayout = model.reverseLayout,
        horizontalArrangement = horizontalArrangement,
        contentPadding = contentPadding,
        content = listContent,
    )
}


/**
 * Column counterpart of HorizontalGalteTroComponent, with the same defaults and data flow. A
 * reversed column gathers its items at the bottom.
 */
@Composable
fun <Key : Any, Value : Any> VerticalGalteTroComponent(
    model: GalteTroModel<Key, Value>,
    body: (LazyListScope) -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = if (model.reverseLayout) Arrangement.Bottom else Arrangement.Top,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    beforeLoaderItem: (LazyListScope.() -> Unit)? = null,
    beforeLoader: (LazyListScope.(onPageLoaderTriggered: LazyItemScope.() -> Unit) -> Unit)? = remember(model) {
        { listener -> defaultSpinner("previous_page_spinner", listener) }
    },
    afterLoader: (LazyListScope.(onPageLoaderTriggered: LazyItemScope.() -> Unit) -> Unit)? = remember(model) {
        { listener -> defaultSpinner("next_page_spinner", listener) }
    },
    afterLoaderItem: (LazyListScope.() -> Unit)? = null,
    listState: LazyListState = rememberLazyListState(),
) {
    val coroutineScope = rememberCoroutineScope()
    val listContent: LazyListScope.() -> Unit = remember(body, model, beforeLoaderItem, beforeLoader, afterLoader, afterLoaderItem, coroutineScope,) {
        {
            galteTroItems(model, body, beforeLoaderItem, beforeLoader, afterLoader, afterLoaderItem, coroutineScope, model.reverseLayout,)
        }
    }

    // The list flips the items on screen, and galteTroItems emits them in flipped order, so the
    // header still appears at the top.
    LazyColumn(
        modifier = modifier.testTag("Vertical Infinite Loading Component"),
        state = listState,
        reverseLayout = model.reverseLayout,
        verticalArrangement = verticalArrangement,
        contentPadding = contentPadding,
        content = listContent,
    )
}

@Preview
@Composable
fun VerticalInfinitePreviewWithButton() {
    // A fresh sample state goes to the shared preview content. The two previews differ only in the
    // content they render and their preview annotation.
    val previewState =  GalteTroPreviewState()
    MNTheme {
        VerticalInfinitePreviewWithButtonContent(previewState)
    }
}

@MNPreview
@Composable
fun VerticalInfinitePreviewWithSpinner() {
    val previewState =  GalteTroPreviewState()
    MNTheme {
        VerticalInfinitePreviewWithSpinnerContent(previewState)
    }
}

/**
 * Emits the next-page loader and the footer item. The footer shows once there is nothing more to load,
 * or always when the model asks for it.
 */
fun LazyListScope.nextPageItems(
    model: GalteTroModel<*, *>,
    afterLoaderItem: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    afterLoader: (LazyListScope.(LazyItemScope.() -> Unit) -> Unit)?,
) {
    // In a reversed list the footer is emitted before the loader, so on screen it still lands
    // after the loader, at the end.
    if (model.reverseLayout) {
        val strategy = model.pageableModel.nextPageLoadStrategy
        // With no strategy the footer always shows. With a strategy it shows only once hasMore is
        // false, unless alwaysShowFooter is set.
        if (strategy == null || !strategy.hasMore || model.alwaysShowFooter) {
            afterLoaderItem?.invoke(this)
        }
    }
    val nextPageLoadStrategy = model.pageableModel.nextPageLoadStrategy
    if (nextPageLoadStrategy != null && nextPageLoadStrategy.hasMore) {
        // The trigger calls the strategy captured when the list content was built, not one read at
        // the moment the trigger fires.
        afterLoader?.invoke(this) { coroutineScope.launch { nextPageLoadStrategy.fetchMore() } }
    }
    // Unreversed, the footer follows the loader in emission order and on screen alike.
    if (!model.reverseLayout) {
        val strategy = model.pageableModel.nextPageLoadStrategy
        if (strategy == null || !strategy.hasMore || model.alwaysShowFooter) {
            afterLoaderItem?.invoke(this)
        }
    }
}

/**
 * Emits the header item and the previous-page loader. The header shows once there is nothing more to load,
 * or always when the model asks for it.
 */
fun LazyListScope.previousPageItems(
    model: GalteTroModel<*, *>,
    beforeLoaderItem: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    beforeLoader: (LazyListScope.(LazyItemScope.() -> Unit) -> Unit)?,
) {
    // Unreversed, the header is emitted first, ahead of the previous-page loader.
    if (!model.reverseLayout) {
        val strategy = model.pageableModel.previousPageLoadStrategy
        if (strategy == null || !strategy.hasMore || model.alwaysShowHeader) {
            beforeLoaderItem?.invoke(this)
        }
    }
    val previousPageLoadStrategy = model.pageableModel.previousPageLoadStrategy
    if (previousPageLoadStrategy != null && previousPageLoadStrategy.hasMore) {
        // The trigger launches previous-page fetches in the same scope as next-page fetches, so
        // both are cancelled together.
        beforeLoader?.invoke(this) { coroutineScope.launch { previousPageLoadStrategy.fetchMore() } }
    }
    // Reversed, the header is emitted last, so the flipped list shows it at the top, before the
    // loader.
    if (model.reverseLayout) {
        val strategy = model.pageableModel.previousPageLoadStrategy
        if (strategy == null || !strategy.hasMore || model.alwaysShowHeader) {
            beforeLoaderItem?.invoke(this)
        }
    }
}

/**
 * Example: both strategies have more pages and the list is not reversed. The emission order is
 * previous loader, body, next loader. Reversed, it is next loader, body, previous loader, which
 * the flipped list shows from top to bottom as previous loader, body, next loader. The outer order
 * uses this reverseLayout argument while the helpers read model.reverseLayout, so the two must
 * agree for the header and footer to land on the right side.
 */
fun LazyListScope.galteTroItems(
    model: GalteTroModel<*, *>,
    body: (LazyListScope) -> Unit,
    beforeLoaderItem: (LazyListScope.() -> Unit)?,
    beforeLoader: (LazyListScope.(LazyItemScope.() -> Unit) -> Unit)?,
    afterLoader: (LazyListScope.(LazyItemScope.() -> Unit) -> Unit)?,
    afterLoaderItem: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    reverseLayout: Boolean,
) {
    // A reversed list shows its first item at the end, so the next-page items come first
    if (reverseLayout) {
        nextPageItems(model, afterLoaderItem, coroutineScope, afterLoader)
    } else {
        previousPageItems(model, beforeLoaderItem, coroutineScope, beforeLoader)
    }
    body(this)
    if (reverseLayout) {
        previousPageItems(model, beforeLoaderItem, coroutineScope, beforeLoader)
    } else {
        nextPageItems(model, afterLoaderItem, coroutineScope, afterLoader)
    }
}

/**
 * The key keeps the spinner's identity across rebuilds. The two default keys differ, so both
 * spinners can sit in one list together.
 */
fun LazyListScope.defaultSpinner(key: String, pageLoaderTrigger: LazyItemScope.() -> Unit) {
    item(key = key) {
        // Request the page as soon as the spinner enters the composition, and again when a loaded
        // page leaves it in view (each rebuild of the list hands a new trigger)
        LaunchedEffect(pageLoaderTrigger) {
            this@item.pageLoaderTrigger()
        }
        // The spinner stays in the list as long as its strategy reports hasMore.
        CircularProgressIndicator()
    }
}
