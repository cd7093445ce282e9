/*
 * Builds a fixed screen themed by the current network space. It shows a header with that space's
 * avatar, header image and theme, then a text block between two spacers, then one button whose
 * click dismisses the host. When the screen is shown as popup navigation, it first removes the
 * title component of the current full-screen container dialog, if there is one.
 */
package com.syrino.android.ui.screens

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

class SignedOutFragment : DynamicComponentFragment(), DisableSpaceContext
{
    companion object
    {
        /** The button's click: closes the dialog the screen is shown in. */
        @JvmStatic
        fun dismissHostOnClick(fragment: SignedOutFragment, @Suppress("UNUSED_PARAMETER") button: com.syrino.android.ui.components.LegacyButtonModel)
        {
            fragment.mHost.dismissHost()
        }
    }

    override fun onSetupComponents()
    {
        // Read once here and used for the header's avatar, image and theme.
        val space = Network.current()

        if (isPopupNavigation())
            // getInstance may return null, and then nothing is removed.
            FullScreenContainerDialog.getInstance()?.removeTitleComponent()

        setSpecialHeaderComponent(DynamicTitleHeaderComponent(DynamicTitleHeaderModel().apply {
            setTitle(2131888185)
            avatarUrl = space.lightAvatarUrl
            setImageUrl(viewContext, space.headerImageUrl)
            setThemeContext(space)
        }))

        // Body components appear in the order they are added: spacer, text, spacer, button.
        addBodyComponent(DividerComponent.spaceDivider20dp())

        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(2131888184)
            styleResourceId = 2131952262
            color = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
        }))

        addBodyComponent(DividerComponent.spaceDivider40dp())

        addBodyComponent(LegacyButtonComponent.create(2131888215, LegacyButtonStyle.FILL_NETWORK).apply {
            (model as LegacyButtonModel).setOnClickHandler { mHost.dismissHost() }
        })

        // The first two margin arguments get the same dimension resource, and the last two are
        // null.
        withBodyMarginsRes(2131166264, 2131166264, null, null)
    }
}
