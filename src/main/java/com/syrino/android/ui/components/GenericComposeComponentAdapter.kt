/*
 * Wraps any composable lambda as a ComposeComponentAdapter with a Unit DTO, rendering the lambda
 * as its content.
 */
package com.syrino.android.ui.components

import androidx.compose.runtime.Composable

class GenericComposeComponentAdapter(
    render: @Composable () -> Unit = {},
) : ComposeComponentAdapter<Unit>(
    dto = Unit,
    content = { render() },
)
