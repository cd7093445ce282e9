/*
 * Displays one kind of purchase record as a paged list that only grows, with the kind fixed by the
 * Target enum stored in the fragment arguments. loadMore picks a NetworkPresenter call for the
 * current target, or runs a coroutine-based loader for past subscriptions. It wraps the typed
 * consumers it is given into untyped ones for those loaders. onLoadSuccess appends results to the
 * adapter and advances the page counter, while onLoadFailed shows failures as an error dialog. The
 * fragment is also the data provider for its own adapter, and it reports its recycler's scroll
 * edges to the container.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.settings.plan.PastSubscriptionsLoader
import app.settings.plan.PurchaseLoadCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.screens.CallbackDispatcher
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.launch

/**
 * Shows one category of the user's purchases as a paged list, chosen by the Target passed in the
 * "type" argument, and serves as the GalteTroProvider for its own adapter.
 */
class SettingsPurchasesListFragment : BaseSettingsFragment<SettingsPurchasesListFragment>(),
    GalteTroProvider<ArrayList<SettingsPurchase>> {

    /**
     * Selects both the request made in loadMore and the title set in onSetupComponents; values not
     * named in either when block fall to its else branch, e.g. UPCOMING_CHARGES loads through
     * getUpcomingCharges and gets the generic purchases title.
     */
    enum class Target {
        UPCOMING_CHARGES, IMPORTED_SUBSCRIPTIONS, ACTIVE_SUBSCRIPTIONS, INSTALLMENT_PURCHASES,
        ONE_TIME_PURCHASES, FREE_PURCHASES, TOKEN_GATED_PURCHASES, OTHER_PURCHASES,
        PENDING_BUNDLE_PURCHASES, PAST_SUBSCRIPTIONS
    }

    /**
     * Created in onCreate because the adapter takes this fragment as its provider;
     * onSetupComponents reads it, so it must run after onCreate.
     */
    private lateinit var purchaseListAdapter: SettingsPurchaseListItemAdapter
    /**
     * Built in onSetupContainer and returned by viewHolder; reading viewHolder before that step
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingViewHolder: LoadingViewHolder
    /**
     * Set in onSetupContainer and attached to the recycler model in onSetupComponents, so the
     * container setup has to run first.
     */
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // The list type is passed in the "type" argument by the companion factories
    val target: Target by lazy { requireArguments().getSerializable("type") as Target }

    /**
     * A positive direction asks whether rows further down can still come into view; canScrollUp
     * passes -1 for the top edge.
     */
    override fun canScrollDown(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets this fragment as its GalteTroProvider, so it pages through hasMore and
        // loadMore here.
        purchaseListAdapter = SettingsPurchaseListItemAdapter(this)
    }

    override val viewHolder: LoadingViewHolder get() {
        return loadingViewHolder
    }

    /**
     * Returns mMorePages unchanged; it starts as true.
     */
    override fun hasMore(): Boolean {
        return mMorePages
    }

    override fun loadMore(onSuccess: MNConsumer<ArrayList<SettingsPurchase>>, onFailure: MNConsumer<CommandError>) {
        // The loaders hand on untyped values: the mapped purchases and the error.
        @Suppress("UNCHECKED_CAST")
        val onSuccess = MNConsumer<Any?> { onSuccess.accept(ArrayList(it as List<SettingsPurchase>)) }
        // The casts throw ClassCastException if a loader hands over a value of another type. The
        // success wrapper copies the list into a new ArrayList because the caller's consumer
        // expects an ArrayList.
        val onFailure = MNConsumer<Any?> { onFailure.accept(it as CommandError) }
        // Only ACTIVE_SUBSCRIPTIONS and IMPORTED_SUBSCRIPTIONS send the page counter. The numbers
        // given to PurchaseLoadCallback and CallbackDispatcher are different in each branch and
        // are passed on as they are.
        when (target) {
            Target.ACTIVE_SUBSCRIPTIONS -> {
                NetworkPresenter.getSubscriptions(
                    this,
                    page,
                    PurchaseLoadCallback(this, onSuccess, 0),
                    CallbackDispatcher(27, onFailure)
                )
            }
            Target.FREE_PURCHASES -> {
                NetworkPresenter.getFree(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 2),
                    CallbackDispatcher(20, onFailure)
                )
            }
            Target.TOKEN_GATED_PURCHASES -> {
                NetworkPresenter.getTokenGated(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 4),
                    CallbackDispatcher(22, onFailure)
                )
            }
            Target.INSTALLMENT_PURCHASES -> {
                NetworkPresenter.getInstallments(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 7),
                    CallbackDispatcher(25, onFailure)
                )
            }
            Target.ONE_TIME_PURCHASES -> {
                NetworkPresenter.getPurchases(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 1),
                    CallbackDispatcher(19, onFailure)
                )

            }
            Target.OTHER_PURCHASES -> {
                NetworkPresenter.getOtherPurchases(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 3),
                    CallbackDispatcher(21, onFailure)
                )
            }
            Target.PENDING_BUNDLE_PURCHASES -> {
                NetworkPresenter.getPendingBundles(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 5),
                    CallbackDispatcher(23, onFailure)
                )
            }
            Target.PAST_SUBSCRIPTIONS -> {
                // lifecycleScope ties the loader's coroutine to the fragment's lifecycle, so the
                // coroutine is cancelled when the fragment is destroyed. The loader takes the same
                // wrapped consumers as the other branches, with the failure consumer first.
                lifecycleScope.launch {
                    PastSubscriptionsLoader(onFailure, this@SettingsPurchasesListFragment, onSuccess).load()
                }
            }
            Target.IMPORTED_SUBSCRIPTIONS -> {
                NetworkPresenter.getImportedSubscriptions(
                    this,
                    page,
                    PurchaseLoadCallback(this, onSuccess, 6),
                    CallbackDispatcher(24, onFailure)
                )
            }
            else -> {
                // Reached only by UPCOMING_CHARGES, the one Target not named in an earlier branch.
                NetworkPresenter.getUpcomingCharges(
                    this,
                    PurchaseLoadCallback(this, onSuccess, 8),
                    CallbackDispatcher(26, onFailure)
                )
            }
        }
    }

    override fun onSetupContainer() {
        super.onSetupContainer()

        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(SpinnerView.Color.DARK)
            .setSpinnerSize(24)
        recyclerLayoutManager = LinearLayoutManager(viewContext)

        // Only the fourth margin slot gets a value (16dp); null is passed for the other three.
        withBodyMarginsRes(null, null, null, R.dimen.spacing_16dp)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Targets not listed here, such as TOKEN_GATED_PURCHASES, OTHER_PURCHASES and
        // UPCOMING_CHARGES, fall back to the generic purchases title.
        val titleResource = when (target) {
            Target.ACTIVE_SUBSCRIPTIONS -> R.string.purchases_upcoming_charges_title
            Target.ONE_TIME_PURCHASES -> R.string.purchases_all_purchases
            Target.FREE_PURCHASES -> R.string.purchase_title_for_free_purchases
            Target.PENDING_BUNDLE_PURCHASES -> R.string.purchase_title_for_bundle_purchases
            Target.PAST_SUBSCRIPTIONS -> R.string.purchases_past_subscriptions_title
            Target.IMPORTED_SUBSCRIPTIONS -> R.string.purchases_imported_subscriptions_title
            Target.INSTALLMENT_PURCHASES -> R.string.purchases_installments_title
            else -> R.string.purchases
        }
        setTitle(resolveString(titleResource))

        // The recycler is configured through its model before it is added to the body.
        // Swipe-to-refresh is off, and nothing in this class clears the items, so rows are only
        // ever appended by paging.
        recyclerComponent.model.apply {
            adapter = purchaseListAdapter
            layoutManager = recyclerLayoutManager
            isSwipeToRefreshEnabled = false
        }
        addBodyComponent(recyclerComponent)
    }

    /**
     * Left empty: rows appear through the adapter as onLoadSuccess adds them.
     */
    override fun onRender() {
    }

    /**
     * page is advanced before the rows are appended. For example, after the first successful load
     * page goes from 1 to 2, so the next ACTIVE_SUBSCRIPTIONS or IMPORTED_SUBSCRIPTIONS request
     * asks for page 2. notifyDataSetChanged rebinds every row, not just the new ones.
     */
    override fun onLoadSuccess(result: ArrayList<SettingsPurchase>) {
        page++
        purchaseListAdapter.items.addAll(result)
        purchaseListAdapter.notifyDataSetChanged()
    }

    /**
     * A failure leaves page and the items as they were, so the next load asks for the same page
     * again.
     */
    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure)
    }

    /**
     * The body itself does not scroll; scrolling is left to the recycler, whose edges canScrollUp
     * and canScrollDown report.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    /**
     * Starts at 1 and only ever grows, by one per successful load.
     */
    private var page = 1
    /**
     * Declared below its first uses but still set up when the object is constructed, because
     * Kotlin runs property initialisers at construction time. onSetupComponents therefore finds it
     * ready.
     */
    private val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Public and mutable; hasMore returns it directly.
     */
    var mMorePages = true

    /**
     * Every factory creates a fresh fragment and stores its Target under "type", the key that
     * target reads. A new fragment has no arguments yet, so the Bundle() fallback is the one used.
     * Creating the fragment any other way leaves target unreadable: requireArguments or the cast
     * throws on first access.
     */
    companion object {
        fun forUpcomingCharges(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.UPCOMING_CHARGES)
                }
            }

        fun forImportedSubscriptions(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.IMPORTED_SUBSCRIPTIONS)
                }
            }

        fun forActiveSubscriptions(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.ACTIVE_SUBSCRIPTIONS)
                }
            }

        fun forFreePurchases(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.FREE_PURCHASES)
                }
            }

        fun forTokenGatedPurchases(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.TOKEN_GATED_PURCHASES)
                }
            }

        /**
         * These instances load through PastSubscriptionsLoader inside a coroutine instead of
         * through NetworkPresenter.
         */
        fun forPastSubscriptions(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.PAST_SUBSCRIPTIONS)
                }
            }

        fun forPendingBundles(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.PENDING_BUNDLE_PURCHASES)
                }
            }

        fun forInstallmentPurchases(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.INSTALLMENT_PURCHASES)
                }
            }

        fun forOneTimePurchases(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.ONE_TIME_PURCHASES)
                }
            }

        fun forOtherPurchases(): SettingsPurchasesListFragment =
            SettingsPurchasesListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("type", Target.OTHER_PURCHASES)
                }
            }
    }
}
