package com.syrino.android.features.web3.components

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.decorations.SpaceDecoration

/**
 * Renders an intro text, a recycler of wallet items built from the model's wallet list, and an
 * optional add-wallet footer. Handlers and flags on the model drive selection, unlinking and
 * adding.
 */
class WalletsListComposite(val walletsListModel: WalletsListModel) :
    BaseCompositeComponent<WalletsListComposite, WalletsListModel>(walletsListModel) {

    private lateinit var walletsListAdapter: LegacyComponentAdapter<Wallet>
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    private val unlinkedWallets = mutableSetOf<Wallet>()

    private val introTextComponent = LegacyTextComponent(LegacyTextModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    val addButtonComponent = LegacyTextComponent(LegacyTextModel())

    override fun onPopulateView() {
        // Populate the wallet list recycler view
        walletsListAdapter = LegacyComponentAdapter.create(
            this,
            walletsListModel.walletsList, viewContext
        )

        // Every wallet is accepted, so this is the only binder the adapter needs.
        walletsListAdapter.registerComponentBinder(object :
            ComponentBinder<Wallet, WalletListItemComposite> {
            override fun canBind(data: Wallet): Boolean {
                return true
            }

            override fun createComponent(): WalletListItemComposite {
                return WalletListItemComposite(WalletListItemModel())
            }

            override fun populateComponent(component: WalletListItemComposite, data: Wallet) {
                val model = component.model
                // the wallet instance of the item
                model.wallet = data

                // the wallet connected state
                model.connected = !unlinkedWallets.contains(data)

                // Determine if the user can unlink a wallet
                model.canUserUnlink = listModel.canUserUnlink

                model.setThemeContext(Network.current().theme)

                // On click listener
                if (listModel.areItemsSelectable) {
                    // If there is only one item, pre select it
                    if (listModel.walletsList.count == 1 && !model.wallet.isSelected) {
                        model.wallet.isSelected = true
                        listModel.onSelectWalletHandler?.accept(model.wallet)
                    }

                    model.setOnClickHandler {
                        onItemClickedHandler(model, model.wallet)
                    }
                }

                model.onUnlinkClickedHandler = getUnlinkWalletHandler(model, data)
                model.style = listModel.style.getWalletListItemStyle(model.themeContext)
                // Marked dirty only after all fields and the style are set, so the item redraws
                // once with the complete state.
                model.markDirty()
            }
        })

        recyclerComponent.model.setAdapter(walletsListAdapter)

        val introTextModel = introTextComponent.model
        introTextModel.setText(walletsListModel.introText)
        introTextModel.markDirty()

        // The add button goes into the adapter's footer, so it scrolls with the wallets rather
        // than sitting below the recycler.
        if (walletsListModel.showAddButton) {
            walletsListAdapter.footer = ContainerComponent.create()
                .addChild(addButtonComponent)
        }
    }

    /**
     * The unlink tap: the model is told (onUnlinkWalletClicked), its handler unlinks the wallet and
     * then this item flips to disconnected.
     */
    private fun getUnlinkWalletHandler(model: WalletListItemModel, wallet: Wallet): MNAction = MNAction {
        // The callback used to notify us when the user wants to unlink a wallet
        walletsListModel.onUnlinkWalletClicked?.run()

        // Once unlinked, the item flips to disconnected and its row is redrawn; the wallet stays in
        // the list.
        walletsListModel.onUnlinkWalletHandler?.accept(wallet, MNAction {
            // Reflect the unlinked state on the item
            unlinkedWallets.add(wallet)
            model.connected = false
            walletsListAdapter.notifyItemChanged(walletsListModel.walletsList.getItemPosition(wallet))
        })
    }

    fun onItemClickedHandler(model: WalletListItemModel, wallet: Wallet) {
        // A click on an already selected wallet, or on any wallet when selection is off, does
        // nothing.
        if (walletsListModel.areItemsSelectable && !model.isSelected) {
            // Only one wallet can be selected at a time
            (walletsListModel.walletsList as? Wallets)?.deselectAllWallets()
            // Redraws every row so the cleared selection shows before the new one is set.
            walletsListAdapter.notifyItemRangeChanged(0, walletsListModel.walletsList.count)

            model.wallet.isSelected = true
            // Call callback
            walletsListModel.onSelectWalletHandler?.accept(model.wallet)

            // Redraws the clicked row again so its new selected state shows.
            walletsListAdapter.notifyItemChanged(walletsListModel.walletsList.getItemPosition(wallet))
        }
    }

    override fun onRenderLayout() {
        // Style the intro text
        introTextComponent.model.setStyle(
            LegacyTextStyle.TEXT_STYLE_4_REGULAR,
            listModel.style.computeIntroTextColor(themeContext)
        )

        addButtonComponent.model.setStyle(
            LegacyTextStyle.TEXT_STYLE_3_REGULAR,
            themeContext.linkColor
        )
    }

    override fun onSetupComponents() {
        introTextComponent
            .withHorizontalMarginsRes(R.dimen.page_margin)
            .withVerticalMarginRes(R.dimen.outer_padding)

        addButtonComponent.model.apply {
            setText(MNString.fromStringRes(R.string.wallet_list_add_button))
            // The tap is reported (onAddWalletClicked); the wallet app then signs the sign-in
            // message and onAddWalletHandler links it (WalletConnect; a stand-in in this build).
            setOnClickHandler {
                walletsListModel.onAddWalletClicked?.run()
            }
        }

        // Created here and not in onPopulateView, which reads viewContext again; the layout
        // manager is built once per setup.
        recyclerLayoutManager = LinearLayoutManager(viewContext)

        recyclerComponent
            .withHorizontalMarginsRes(R.dimen.page_margin)
            .withBottomMarginRes(R.dimen.outer_padding)

        recyclerComponent.model.apply {
            setLayoutManager(recyclerLayoutManager)
            setSwipeToRefreshEnabled(false)
            setItemDecorator(SpaceDecoration(R.dimen.page_margin, false))
            // The empty state is never toggled automatically, so an empty wallet list shows just
            // the intro text and the footer.
            setAutomaticEmptyStateToggle(false)
        }

        addComponent(introTextComponent)
        addComponent(recyclerComponent)
    }

    /**
     * Exposes the constructor model so the anonymous binder and styling code can reach it.
     */
    val listModel: WalletsListModel
        get() = walletsListModel

    /**
     * Positive direction means content remains further down the list.
     */
    fun canScrollDown(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    /**
     * Negative direction means the list is not scrolled to its top.
     */
    fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }
}
