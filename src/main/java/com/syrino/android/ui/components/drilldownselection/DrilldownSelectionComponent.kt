/*
 * A Compose screen for picking one or several values of type T from a searchable, paged list. Text
 * typed into the search field is sent to the model through onSearchQueryChanged, and the model
 * supplies the rows to show: its items list, the pageable source, a loading flag and the current
 * selection. Each row is drawn by itemRenderer, which by default is DefaultItemRenderer; a tap
 * there calls model.onItemSelectedChanged. The model's showingSelectedItems flag is shared state:
 * the bottom selection bar flips it, and the list switches between the full results and only the
 * selected values.
 */
package com.syrino.android.ui.components.drilldownselection

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.flow.dropWhile

/**
 * Callers can replace how a value becomes its label (itemTransformer) or how a whole row is drawn
 * (itemRenderer). The default transformer gives every value the same fixed label. The default
 * renderer discards the Boolean that DefaultItemRenderer passes to its callback and passes the row
 * data to model.onItemSelectedChanged, so the model decides the new selection. listContent is only
 * added to the results view, and only when the pageable source is empty.
 */
@Composable
fun <T : Any> DrilldownSelectionComponent(
    model: DrilldownSelectionModel<T>,
    modifier: Modifier = Modifier,
    itemTransformer: (T) -> String = { _: T -> "Item" },
    itemRenderer: @Composable (DrilldownRendererData<T>) -> Unit = { item ->
        DefaultItemRenderer(item, itemTransformer, model, { model.onItemSelectedChanged(item) })
    },
    listContent: (LazyListScope.() -> Unit)? = null,
) {
    // The whole layout reads colours and spacing from this theme, so the search area, the rows and
    // the bar are styled together.
    val theme = MNTheme

    Column(
        modifier = modifier
            .background(theme.colors.fill)
            .testTag("Drilldown Selection Component"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Forwards search input changes to the model
        LaunchedEffect(
            key1 = model.searchModel.textFieldState,
            block = {
                val state = snapshotFlow {
                    // Reading the text inside snapshotFlow makes it emit a new string each time
                    // the field changes. The dropWhile below skips only the leading empty values.
                    // For example, the initial "" is not sent, typing "a" sends "a", and clearing
                    // the field afterwards does send "". If the textFieldState instance changes,
                    // the effect restarts and a leading empty value is skipped again.
                    model.searchModel.textFieldState.text.toString()
                }

                state
                    .dropWhile { it.isEmpty() }
                    .collect { input ->
                        model.onSearchQueryChanged(input)
                    }
            }
        )

        // The padding is applied to this wrapper box, so SearchComponent itself does not take a
        // padding modifier here.
        Box(
            modifier = Modifier
                .padding(
                    horizontal = theme.spaces.spacing200,
                    vertical = theme.spaces.spacing100,
                ),
        ) {
            SearchComponent(model = model.searchModel)
        }

        // A full-width line using the border colour separates the search area from the list below
        // it.
        Divider(
            modifier = Modifier
                .fillMaxWidth(),
            color = theme.colors.border,
        )

        // Box stacks its children, so the selection bar declared after the list is drawn on top of
        // the list's bottom edge. The bottom content padding on both lists lets their last rows
        // scroll up out from under the bar.
        Box(
            contentAlignment = Alignment.TopStart,
            content = {

                if (model.showingSelectedItems.value) {
                    // In the selected-items view, model.selectedItems is shown as-is, in list
                    // order. There is no paging, no loading spinner and no listContent, and each
                    // row is still drawn through itemRenderer, so tapping a row here also goes
                    // through the model's selection handling.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentPadding = PaddingValues(bottom = theme.spaces.spacing800),
                        content = {
                            items(
                                count = model.selectedItems.size,
                                itemContent = { index ->

                                    itemRenderer(
                                        DrilldownRendererData.RegularItem(
                                            value = model.selectedItems[index],
                                            selectedItems = model.selectedItems,
                                        )
                                    )
                                },
                            )
                        },
                    )
                } else {
                    // In the results view, the model's items values come first, followed by the
                    // rows from the pageable source. The spinner appears while isLoading is true.
                    // listContent depends only on the pageable count: for example, with two
                    // entries in items and a pageable count of 0, the two rows are shown followed
                    // by listContent.
                    VerticalGalteTroComponent(
                        model = GalteTroModel<Any, T>(model.pageableModel),
                        afterLoaderItem = {
                            if (model.isLoading.value) item { Box(Modifier.fillMaxWidth(), Alignment.Center) { CircularProgressIndicator() } }
                            if (model.pageableModel.count == 0) listContent?.invoke(this)
                        },
                        modifier = Modifier.fillMaxHeight(),
                        contentPadding = PaddingValues(bottom = theme.spaces.spacing800),
                        body = {
                            it.items(count = model.items.size, itemContent = { index ->
                                itemRenderer(DrilldownRendererData.RegularItem(value = model.items[index].value, selectedItems = model.selectedItems))
                            })
                            it.items(
                                count = model.pageableModel.count,
                                itemContent = { index ->
                                    itemRenderer(
                                        DrilldownRendererData.RegularItem(
                                            value = model.pageableModel.getItem(index),
                                            selectedItems = model.selectedItems,
                                        )
                                    )
                                },
                            )
                        },
                    )
                }

                // multiselect button container
                Column(
                    modifier = Modifier
                        .imePadding()
                        .align(alignment = Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = {
                        AnimatedVisibility(
                            visible = model.canMultiSelect && model.selectedItems.isNotEmpty(),
                            content = {
                                SelectedItemsBarComponent(
                                    selectedItems = model.selectedItems.size,
                                    showingSelectedItems = model.showingSelectedItems.value,
                                    onResetClicked = model::onResetSelectedItemsClicked,
                                    onSelectedCountClicked = {
                                        model.showingSelectedItems.value = !model.showingSelectedItems.value
                                    },
                                )
                            },
                        )
                    }
                )
            },
        )
    }
}

/**
 * Draws one selectable row. A checkbox or empty-box icon appears only when the model allows
 * multi-select, and rows dim once the selection limit is reached. A tap calls onSelectedChange
 * with the opposite of the row's current selected state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <T> DefaultItemRenderer(
    item: DrilldownRendererData<T>,
    itemTransformer: (T) -> String,
    model: DrilldownSelectionModel<T>,
    onSelectedChange: (isSelected: Boolean) -> Unit,
) {
    // isEnabled is false only when all of these hold: the row is unselected, multi-select is on,
    // the limit is not negative, and the selection has reached the limit. A negative
    // maxSelectionCount therefore means no limit. With a limit of 3 and 3 items selected,
    // unselected rows dim while selected rows stay enabled so they can still be cleared. A limit
    // of 0 dims every unselected row.
    val theme = MNTheme
    // Unselected items are disabled once the multi-select limit has been reached
    val isEnabled = !(!item.isSelected() &&
            model.canMultiSelect &&
            model.maxSelectionCount.value.toInt() >= 0 &&
            model.selectedItems.size >= model.maxSelectionCount.value.toInt())

    // The handler is remembered per item, model and callback, so the same lambda serves both the
    // row click and the checkbox.
    val onClick: () -> Unit = remember(item, model, onSelectedChange) {
        { onSelectedChange(!item.isSelected()) }
    }

    // This is kept as a composable lambda and called inside Row, so the background is worked out
    // again from the current selected state of the row each time.
    val modifier: @Composable () -> Modifier = {
        Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)

            .clickableWithBackground(
                backgroundColor = if (item.isSelected()) {
                    theme.colors.fillSelected
                } else {
                    theme.colors.fill
                },
                rippleColor = theme.colors.textPrimary,
                shape = RoundedCornerShape(theme.radii.small),
                enabled = true,
                onClick = onClick,
            )
            .padding(horizontal = theme.spaces.spacing100)
    }

    // The outer padding spaces rows apart and insets them from the list edges. The row's own
    // padding then insets the content inside the coloured background.
    Box(
        modifier = Modifier
            .padding(
                vertical = theme.spaces.spacing025,
                horizontal = theme.spaces.spacing100,
            ),
        contentAlignment = Alignment.TopStart,
        content = {
            Row(
                modifier = modifier(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = {

                    val text = when (item) {
                        is DrilldownRendererData.CustomItem -> {
                            // For a CustomItem, the label comes from item.item directly;
                            // itemTransformer is not used.
                            val text = item.item.toMNString()

                            // In this branch, a real Checkbox is drawn only for a selected row. An
                            // unselected row gets a static empty-box icon instead, which is dimmed
                            // by isEnabled but has no click handling of its own.
                            if (model.canMultiSelect && item.isSelected()) {
                                // Turning off minimum interactive size enforcement stops the
                                // checkbox from being padded out to a large touch target. The row
                                // keeps at least 48dp of height through its own modifier.
                                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                                    Checkbox(
                                        modifier = Modifier.padding(all = 2.dp),
                                        checked = item.isSelected(),
                                        onCheckedChange = { onClick() },
                                        colors = CheckboxDefaults.colors(
                                            checkedColor = theme.colors.info,
                                            checkmarkColor = theme.colors.overlayLight,
                                        )
                                    )
                                }
                            } else if (model.canMultiSelect) {
                                IconComponent(
                                    model = IconModel(
                                        iconRes = R.drawable.empty_checkbox,
                                        tint = if (isEnabled) {
                                            theme.colors.icon
                                        } else {
                                            // 0.4 alpha is the same dimming applied to the label
                                            // text, so the icon and the text fade together.
                                            theme.colors.icon.copy(alpha = 0.4f)
                                        },
                                        contentDescription = MNString.EMPTY,
                                        null,
                                    ),
                                )
                            }

                            text
                        }

                        is DrilldownRendererData.RegularItem -> {
                            // For a RegularItem, the label comes from itemTransformer, so a custom
                            // transformer controls what every plain row displays.
                            val text = itemTransformer(item.value).toMNString()

                            if (model.canMultiSelect) {
                                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                                    // Unlike the CustomItem checkbox, this one takes isEnabled. It
                                    // is drawn with the border colour when the selection limit
                                    // disables it.
                                    Checkbox(
                                        modifier = Modifier.size(24.dp),
                                        checked = item.isSelected(),
                                        enabled = isEnabled,
                                        onCheckedChange = { onClick() },
                                        colors = CheckboxDefaults.colors(
                                            checkedColor = theme.colors.info,
                                            checkmarkColor = theme.colors.overlayLight,
                                            disabledColor = theme.colors.border,
                                        )
                                    )
                                }
                            }

                            text
                        }
                    }

                    if (model.canMultiSelect) {
                        // The gap is only needed when multi-select is on, because only then does a
                        // checkbox or icon come before the text.
                        Spacer(
                            modifier = Modifier.width(theme.spaces.spacing100),
                        )
                    }

                    TextComponent(
                        model = TextModel(
                            text = text,
                            color = if (isEnabled) {
                                theme.colors.textPrimary
                            } else {
                                // Matches the 0.4 alpha used for the disabled icon tint, so a row
                                // over the limit reads as disabled.
                                theme.colors.textPrimary.copy(alpha = 0.4f)
                            },
                        ),
                        style = theme.typography.labelLarge,
                    )
                }
            )
        },
    )
}
