package com.syrino.android.features.search.components

import androidx.compose.runtime.Composable
import com.syrino.android.features.search.models.SearchResultSegmentModelAdapter

/**
 * Content of the segment row's compose view: the adapter's segment (nothing before one is set);
 * a tap goes to the adapter's click handler.
 */
@Composable
fun CreatePostCallback(model: SearchResultSegmentModelAdapter) {
    model.segmentModel?.let { SearchResultSegmentComponent(it, onClick = { model.onClick() }) }
}
