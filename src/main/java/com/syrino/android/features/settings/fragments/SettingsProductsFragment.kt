/*
 * Shows the products of one bundle as a paged list, with the bundle read from the arguments that
 * forBundle sets. loadMore asks the network for page nextPage of ITEMS_PER_PAGE products.
 * onLoadSuccess advances the page, decides whether more pages remain, and appends the results that
 * are OwnableSpace to the adapter. On every resume the container is built first and then the
 * components, because the components use the layout manager and loading holder that the container
 * step assigns. Tapping a product sends a navigation command to its space.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.settings.adapters.SettingsProductListItemAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView

class SettingsProductsFragment : FullComponentFragment(), GalteTroProvider<ListData<SearchResultData>>, DisableSpaceContext {

    companion object {
        const val ITEMS_PER_PAGE: Int = 10

        fun forBundle(bundle: BundleThinData) = SettingsProductsFragment().extendArgs {
            put("bundle", bundle)
        }
    }

    private val bundleLazy: Lazy<BundleThinData> = lazy {
        // The cast is non-null, so it depends on forBundle having put a "bundle" argument.
        arguments?.getSerializable("bundle") as BundleThinData
    }

    val bundle: BundleThinData
        get() = bundleLazy.value

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    private lateinit var productAdapter: SettingsProductListItemAdapter

    /**
     * Starts true so the first page can be requested before any result arrives.
     */
    private var hasMorePages: Boolean = true
    /**
     * Pages are counted from 1.
     */
    private var nextPage: Int = 1

    override val viewHolder: LoadingViewHolder get() {
        return loadingViewHolder
    }

    override fun hasMore(): Boolean {
        return hasMorePages
    }

    override fun loadMore(onSuccess: MNConsumer<ListData<SearchResultData>>, onFailure: MNConsumer<CommandError>) {
        // nextPage only moves forward in onLoadSuccess, so after a failure the next call asks for
        // the same page again.
        NetworkPresenter.getBundleProducts(
            this,
            bundle.id,
            nextPage,
            ITEMS_PER_PAGE,
            { onSuccess.accept(it) },
            { onFailure.accept(it) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productAdapter = SettingsProductListItemAdapter(this)
    }

    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure)
    }

    override fun onLoadSuccess(result: ListData<SearchResultData>) {
        // Example: page 1 returns 10 items, so nextPage becomes 2 and hasMorePages stays true;
        // page 2 returns 4 items, so hasMorePages becomes false. An empty result also ends paging.
        nextPage += 1
        // A short page means the last page was reached
        hasMorePages = !result.isEmpty() && result.items.size >= ITEMS_PER_PAGE

        result.items.forEach { item ->
            val space = item.toSpace()
            // Items that are not OwnableSpace are dropped here but still count toward the
            // page-size check above.
            if (space is OwnableSpace) {
                productAdapter.items.add(space)
            }
        }
        // The whole list is redrawn after each appended page.
        productAdapter.notifyDataSetChanged()
    }

    override fun onRender() {}

    override fun onResume() {
        super.onResume()
        // onSetupContainer must come first because it assigns the lateinit loadingViewHolder and
        // recyclerLayoutManager; calling onSetupComponents first would read recyclerLayoutManager
        // before it is set and throw.
        onSetupContainer()
        onSetupComponents()
    }

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this))
            .applyModel {
                cornerStyle = 1
                colorStyle = TitleColorStyle.DEFAULT_LIGHT
                setTitle(R.string.bundle_products)
            }
            .attachToFragment(this)

        addBodyComponent(
            recyclerComponent
                .applyModel {
                    // productAdapter is created in onCreate, so it already exists when this runs
                    // on resume.
                    setAdapter(productAdapter)
                    setLayoutManager(recyclerLayoutManager)
                }
        )

        productAdapter
            .setItemClickListener { space -> sendNavigationCommand(NavigateToSpace(space.id)) }
    }

    override fun onSetupContainer() {
        super.onSetupContainer()
        // A new holder and layout manager are made on each resume, bound to the current
        // viewContext.
        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(SpinnerView.Color.DARK)
            .setSpinnerSize(24)

        recyclerLayoutManager = LinearLayoutManager(viewContext)

        // Only the bottom body margin is set.
        withBodyMarginsRes(null, null, null, R.dimen.dp14)
    }

    override fun isPopupNavigation() = true
}
