package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData

/**
 * Lower-case entry points to the network search rows of NetworkSearchScreen.kt, under the names
 * and parameter names the paging previews and the drilldown renderer use.
 */
@Composable
fun legacyNetworkSearchListItem(
    name: MNString,
    subtitle: MNString,
    avatarUrl: String,
    chip: MNString,
    onClick: () -> Unit,
) = LegacyNetworkSearchListItem(name = name, subtitle = subtitle, avatarUrl = avatarUrl, statusLabel = chip, onClick = onClick)

@Composable
fun networkSearchListItem(
    name: MNString,
    subtitle: MNString,
    avatarUrl: String,
    onClick: () -> Unit,
) = NetworkSearchListItem(name = name, subtitle = subtitle, avatarUrl = avatarUrl, onClick = onClick)

/**
 * Draws a search result row for a network item; the clicked item's value is handed on as it is
 * (the caller says its type). Items whose value is no network draw nothing.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> networkRenderer(item: DrilldownRendererData.RegularItem<*>, onItemClick: (T) -> Unit) {
    if (item.value !is Network) return
    NetworkRenderer(item) { onItemClick(item.value as T) }
}
