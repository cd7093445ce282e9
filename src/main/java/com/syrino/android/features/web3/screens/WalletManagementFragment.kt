/*
 * Shows the member's linked wallets in a settings popup and lets them add or unlink one.
 * onSetupComponents styles the title and background, fills the list model with intro text, the
 * wallet list and four handlers, and then adds the list to the body. An add tap runs an
 * ActionRunner and opens the add-wallet dialog, whose chosen provider goes to connectWallet.
 * connectWallet opens a WalletConnect session and, once the wallet reports an account, builds the
 * sign-in message and starts the signing action. An unlink goes to NetworkPresenter.unlinkWallet.
 * onViewCreated logs a view event.
 */
package com.syrino.android.features.web3.screens

import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import app.actions.CallbackDispatcher
import app.settings.plan.ActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.utils.DialogUtil
import android.net.Uri
import app.live.BroadcastDialogAction
import app.events.SignOrRsvpAction
import app.settings.plan.LazyResolver
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.web3.connection.model.SiweMessage
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.web3.constants.WalletProvider
import java.time.Instant
import java.util.UUID
import org.walletconnect.Session
import org.walletconnect.impls.WCSession
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class WalletManagementFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Built when the fragment is constructed; createFor receives this fragment, so the title model
     * is made for this screen.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    /**
     * The list's model carries the texts, the wallet list and the handlers that onSetupComponents
     * fills in below.
     */
    private val walletsListComposite = WalletsListComposite(WalletsListModel())

    override fun onSetupComponents() {
        // The title is attached to the fragment, not added to the body, so it stays outside the
        // scrolling list.
        titleComponent.withGlobal { model ->
            model.setTitle(R.string.web3_fragment_wallets_select_title)
            model.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            model.toggleBottomDivider(false)
        }.attachToFragment(this)

        // ifDarkLight chooses between the dark and the light surface color for the current theme.
        setBackgroundColorRes(ifDarkLight(R.color.surface_0__dark, R.color.surface_0__light))

        walletsListComposite.withGlobal { model ->
            //Initialize Data
            model.introText = MNString.fromStringRes(R.string.web3_fragment_wallets_select_intro)
            model.walletsList = Wallets.create()

            //Add Buttons.
            model.onAddWalletClicked = dispatchAddWalletPrompt()
            model.onAddWalletHandler = dispatchWalletLinking()

            // The unlink tap and the unlink work are separate callbacks, just as adding is split
            // into a tap and a handler.
            model.onUnlinkWalletClicked = dispatchUnlinkWalletClick()
            model.onUnlinkWalletHandler = dispatchWalletUnlinking()
        }
        // Added only after its model is filled, so its first render already has the handlers.
        addBodyComponent(walletsListComposite)
    }

    // The add tap is reported (app/settings/plan/ActionRunner 23) and the member picks how to connect a wallet.
    private fun dispatchAddWalletPrompt(): MNAction = MNAction {
        // Runs before the dialog opens, so it happens even if the member then dismisses the
        // dialog.
        ActionRunner(23).run()
        // The method reference sends whichever provider the member picks in the dialog to
        // connectWallet.
        DialogUtil.showAddWalletDialog(MNConsumer(::connectWallet))
    }

    /**
     * Asks the wallet app for a session (WalletConnect, app/live/BroadcastDialogAction 2 reads its answer); once it
     * shares its account, the wallet signs the sign-in message for it (app/events/SignOrRsvpAction 0) and the signed
     * message is linked (app/actions/CallbackDispatcher 19, then app/chat2/DispatchLambda 16).
     */
    private fun connectWallet(provider: WalletProvider) {
        // Holds the app name, the server URL and the screen title; config.url later gives the
        // sign-in message its domain and uri.
        val config = WalletConnectConfig(getString(R.string.app_name), Config.getServerUrl(), getString(R.string.web3_fragment_wallets_select_title))
        // requireContext throws if the fragment is no longer attached when a provider is picked.
        val connector = WalletConnectConnector(requireContext(), config)
        // The session wraps a new WCSession and is attached to the connector before any callback
        // is set, so the onUpdated handler below acts on the attached session.
        val session = WcSession(config, WCSession()).also(connector::attachSession)
        // Acts only when the update carries a non-empty account list, and then only on its first
        // entry; an update with no accounts does nothing.
        session.onUpdated = { updated ->
            updated.accounts?.firstOrNull()?.let { address ->
                connector.signer = address
                connector.message = SiweMessage(domain = Uri.parse(config.url).host.orEmpty(), uri = config.url, issuedAt = Instant.now().toString())
                connector.message = LazyResolver<SiweMessage>(connector, 22)()
                // The success callback is tied to the chosen provider and to the wallet list, and
                // failures reach the error consumer below.
                SignOrRsvpAction(connector, address, requireContext(), CallbackDispatcher(provider, walletsListComposite, 19),
                    MNConsumer<Any?> { error -> DialogUtil.showError(error as CommandError) }, 0).run()
            }
        }
        // A new random peerId is made for each connection attempt; the request is a one-element
        // list holding a map with peerId and peerMeta.
        val request = listOf(mapOf("peerId" to UUID.randomUUID().toString(), "peerMeta" to LazyResolver<Session.PeerMeta>(config, -1)()))
        // createCallId gives the call its id, and the wallet's reply to wc_sessionRequest is
        // passed to BroadcastDialogAction.
        session.performMethodCall(Session.MethodCall.Custom(WcSession.createCallId(), "wc_sessionRequest", request)) {
            BroadcastDialogAction(session, 2).invoke(it)
        }
    }

    // The disconnect tap is reported (app/settings/plan/ActionRunner 24).
    private fun dispatchUnlinkWalletClick(): MNAction = ActionRunner(24)

    // A signed wallet is linked and the list reloads (app/actions/CallbackDispatcher 21).
    private fun dispatchWalletLinking(): MNBiConsumer<CreateWalletBody, MNAction> =
        CallbackDispatcher(21, walletsListComposite.model, this)

    // The server forgets the wallet; the row then shows it disconnected (app/live/BiCallbackDispatcher 4).
    private fun dispatchWalletUnlinking(): MNBiConsumer<Wallet, MNAction> = MNBiConsumer { wallet, onDone ->
        NetworkPresenter.unlinkWallet(this, wallet, onDone) { error -> DialogUtil.showError(error) }
    }

    override fun isPopupNavigation(): Boolean = true

    /**
     * The body stays still, and scrolling is left to the list; the two overrides below check the
     * list first and then the superclass.
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollUp(): Boolean = walletsListComposite.canScrollUp() || super.canScrollUp()

    override fun canScrollDown(): Boolean = walletsListComposite.canScrollDown() || super.canScrollDown()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs each time the view is created, so the event is sent again if the view
        // is rebuilt.
        LegacyAnalytics.sendEvent(
            "viewed your-setting web3 wallet",
            "view",
            "modal",
            "settings-user-web3-wallets"
        )
    }
}
