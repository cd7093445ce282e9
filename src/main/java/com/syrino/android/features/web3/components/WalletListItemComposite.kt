/*
 * Shows one row of a wallet list, with the provider image on the left and, on the right, the
 * provider name, shortened address, a connection check and an optional unlink button.
 * onSetupComponents builds this component tree once and sends taps on the row and nearly every
 * part of it to handleRowClick, while the unlink button calls signalUnlink instead. onPopulateView
 * fills the row from model.wallet and sets whether the check and the unlink button appear.
 * onRenderLayout applies the selection border and theme colours, and onShowSpinner switches the
 * unlink button between busy and idle.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.SmallSecondaryButtonStyle
import com.syrino.android.app.component.button.style.outline.SmallOnLightOutlineButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class WalletListItemComposite(model: WalletListItemModel) : BaseCompositeComponent<WalletListItemComposite, WalletListItemModel>(model) {
    val rootContainer : ContainerComponent = ContainerComponent.create()
    val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    val actionsContainer = ContainerComponent(ContainerModel())
    val providerImage = ImageComponent(ImageModel())
    val providerNameText = LegacyTextComponent(LegacyTextModel())
    val addressText = LegacyTextComponent(LegacyTextModel())
    val connectionBullet = BulletTextComponent.createIconBullet(R.string.empty_string, 5)
    val unlinkButton = ButtonComponent(ButtonModel())

    /**
     * All the row's tap handlers share this path, so a tap on the image, the texts, the bullet or
     * the background reaches model.signalClick the same way.
     */
    fun handleRowClick() {
        model.signalClick()
    }

    override fun onSetupComponents() {
        rootContainer.apply {
            // The custom style with a white colour and rounded corners gives the row its card
            // look, and onRenderLayout later adjusts the border for selection.
            setStyle(ContainerComponent.Style.CUSTOM)
            withTopPaddingRes(R.dimen.mn_space_lg)
            withHorizontalPaddingRes(R.dimen.mn_space)
            withBottomPaddingRes(R.dimen.mn_space)
            model.apply {
                setWhiteColor(true)
                setCornerRadius(R.dimen.mn_space_xl)
                setOnClickHandler { handleRowClick() }
            }
        }

        providerNameText.apply {
            model.setOnClickHandler { handleRowClick() }
        }

        addressText.apply {
            model.setOnClickHandler { handleRowClick() }
        }

        connectionBullet.apply {
            withMarginsRes(R.dimen.mn_space_xxs)
            withTopPaddingRes(R.dimen.mn_space_sxl)
            withBottomPaddingRes(R.dimen.mn_space_lg)
            (model as BulletTextModel).apply {
                bullet = R.drawable.mn_bullet_check_circle
                setBulletIconSize(MNDimen.fromDimensionRes(R.dimen.mn_space_md))
                setBulletIconRightMargin(MNDimen.fromDimensionRes(R.dimen.mn_border_width_default))
                // The bullet forwards taps too, so a tap on the check icon still selects the row.
                setOnClickHandler { handleRowClick() }
            }
        }

        unlinkButton.apply {
            withHorizontalPaddingRes(R.dimen.mn_space)
            withVerticalPaddingRes(R.dimen.mn_space_xxxs)
            model.apply {
                setWrapContentWidth()
                setWrapContentHeight()
                setButtonText(MNString.fromStringRes(R.string.generic_unlink))
                // The button style is chosen by ifDarkLight between an outline and a secondary
                // small style.
                setComponentStyle(ifDarkLight(SmallOnLightOutlineButtonStyle(), SmallSecondaryButtonStyle()))
                setOnClickHandler {
                    this@WalletListItemComposite.model.signalUnlink()
                }
            }
        }

        // The unlink button is not added here. Populate adds it after these three children, so it
        // always comes last.
        actionsContainer.apply {
            model.setOnClickHandler { handleRowClick() }
            addChild(providerNameText)
            addChild(addressText)
            addChild(connectionBullet)
        }

        providerImage.apply {
            withTopMarginRes(R.dimen.mn_space_lg)
            withRightPaddingRes(R.dimen.mn_space)
            model.setOnClickHandler { handleRowClick() }
        }

        splitContainer.apply {
            setSkipAttachingClickListeners(true)
            setLeftComponent(providerImage)
            // The image takes the left side of the split and the text column the right.
            setRightComponent(actionsContainer)
            model.apply {
                setColumnWidth(4)
                setOnClickHandler { handleRowClick() }
            }
        }

        rootContainer.addChild(splitContainer)

        // The root container is this composite's only top-level component, and it wraps the split
        // container.
        addComponent(rootContainer)
    }

    override fun onPopulateView() {
        providerImage.apply {
            model.setImageUrl(this@WalletListItemComposite.model.wallet.providerImageUrl)
            // The image height is resolved from a dimension resource on each populate.
            model.setImageHeight(this@WalletListItemComposite.resolveDimen(R.dimen.mn_space_xxxl))
        }

        providerNameText.apply { model.setText(this@WalletListItemComposite.model.wallet.provider) }

        // The full address is passed through inTextEllipsis with 6 and 4 before it is shown.
        addressText.apply { model.setText(inTextEllipsis(this@WalletListItemComposite.model.wallet.address, 6, 4)) }

        (connectionBullet.model as BulletTextModel).toggleVisible(model.isConnected)

        // The unlink button is added during populate, not setup, so only rows the user can unlink
        // show it. It is taken out first, so repeated populates add it once.
        actionsContainer.removeChild(unlinkButton)
        if (model.canUserUnlink) {
            actionsContainer.apply {
                addChild(unlinkButton)
                // The actions container is rendered and populated again so the newly added button
                // is drawn.
                renderAndPopulate()
            }
        }
    }

    override fun onRenderLayout() {
        rootContainer.apply {
            model.apply {
                // A selected row takes its border colour from the network space and uses the
                // default border width. Other rows switch back to white with the card border
                // width, so deselecting clears the highlight.
                if (this@WalletListItemComposite.model.isSelected) {
                    setBorderColorFromSpace(Network.intermediate(true))
                    borderWidth = R.dimen.mn_border_width_default
                } else {
                    setWhiteColor(true)
                    borderWidth = R.dimen.mn_border_width_default_card
                }

                // The background is recomputed for both cases, and markDirty then refreshes the
                // container.
                backgroundColor = this@WalletListItemComposite.model.style.computeBackgroundColor(themeContext)
            }.markDirty()
        }

        providerNameText.apply {
            // Text colours are recomputed from the theme on every layout, so theme changes reach
            // the name and address.
            model.setStyle(
                LegacyTextStyle.TEXT_STYLE_3_GREY_1_BOLD, this@WalletListItemComposite.model.style.computeProviderNameColor(model.themeContext)
            )
            model.markDirty()
        }

        addressText.apply {
            model.setStyle(
                LegacyTextStyle.TEXT_STYLE_5_GREY_4_REGULAR, this@WalletListItemComposite.model.style.computeAddressTextColor(model.themeContext)
            )
            model.markDirty()
        }
    }

    /**
     * Busy and disabled are set together and cleared together, so the unlink button cannot be
     * tapped while the row shows its spinner.
     */
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)

        unlinkButton.apply {
            if (busy) {
                model.markBusy()
                model.markDisabled()
            } else {
                model.markIdle()
                model.markEnabled()
            }
        }
    }

    companion object
}
