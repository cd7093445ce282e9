package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The title slot of the long-text custom field screen: the name of the field being shown (read
 * from the fragment's "custom_field" argument, as LongTextCustomFieldFragment.createFor stores it).
 */
class LongTextTitleSlot(
    private val fragment: LongTextCustomFieldFragment,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: RowScope) {
        val field = fragment.arguments?.getSerializable("custom_field") as? CustomField
        TextComponent(
            model = TextModel(text = (field?.title ?: "").toMNString()),
            style = MNTheme.typography.heading4,
        )
    }
}
