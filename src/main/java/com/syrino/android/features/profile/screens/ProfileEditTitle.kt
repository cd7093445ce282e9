package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

/**
 * The title bar of profile edit: back (or close) at the start, the screen's name, and save at the
 * end, which commits the edits and leaves.
 */
@Composable
fun ProfileEditFragment.ProfileEditTitle() {
    val fragment = this
    TitleComponent(
        model = TitleModel(),
        startContent = { ProfileEditIconButton() },
        titleContent = {
            TextComponent(
                model = TextModel(text = stringResource(R.string.edit_profile).toMNString(), color = MNTheme.colors.textPrimary),
                style = MNTheme.typography.heading5,
            )
        },
        endContent = { with(SavePrimaryButtonSlot(fragment)) { Content() } },
    )
}
