/*
 * Shows a popup where the user searches GIFs and attaches the picked one to a draft.
 * onSetupComponents first clears the shared Gifs search term. It then builds a title, a search bar
 * and a two-column staggered recycler, whose adapter is created with Gifs and registered together
 * with it. Each term typed in the search bar is written into Gifs.searchTerm. Tapping an item
 * hides the keyboard, adds the GIF to the draft named by the "draft_repo_key" argument and closes
 * the popup. Build instances through create, because the lazy analyticsContext and the draft
 * lookups read arguments that only create sets.
 */
package com.syrino.android.features.content.gifs.screens

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.gifs.decorations.GifPickerDecoration
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class GifPickerPopup : FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext {
    private lateinit var adapter: LegacyComponentAdapter<Gif>

    /**
     * Set to true by the adapter's success handler after a fetch, and never reset to false here.
     */
    var gifsLoaded = false

    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))

    private val searchBarComponent = SearchBarComponent(SearchBarModel())

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Two vertical columns: items sit in either column and may differ in height.
     */
    private val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    // Full-span params so injected items occupy the whole row
    private val fullSpanLayoutParams =
        (layoutManager.generateDefaultLayoutParams() as StaggeredGridLayoutManager.LayoutParams)
            .apply { isFullSpan = true }
    /**
     * Read on first use, so arguments must already hold this key. A missing value comes back null
     * and the cast throws.
     */
    private val analyticsContext by lazy {
        requireArguments().getSerializable("analytics_context") as AnalyticsContext
    }

    override fun onSetupComponents() {
        // Gifs is a shared object, so clearing the term here stops a query from an earlier opening
        // from carrying over.
        Gifs.searchTerm = String.empty()

        setBackgroundColor(resolveColor(ifDarkLight(2131099877, 2131100642)))

        titleComponent.model.apply {
            setTitle(2131886841)
            setColorStyle(TitleColorStyle.DEFAULT_DARK)
            setCornerStyle(0)
            toggleBottomDivider(false)
            markDirty()
        }
        titleComponent.attachToFragment(this)

        searchBarComponent.model.apply {
            showBackArrow = false
            showWithFocus = true
            // Search input goes straight into the shared Gifs source rather than into any state
            // kept by this fragment.
            onNewSearchTermListener = { Gifs.searchTerm = it }
            searchHint = MNString.fromStringRes(2131888132, AppConfig.gifProviderName)
        }
        addHeaderComponent(searchBarComponent)
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true))

        val adapter = LegacyComponentAdapter.create(
            this,
            Gifs,
            requireContext(),
            fullSpanLayoutParams
        )
        addObservable(Gifs, adapter)

        // With full-span params, injected rows stretch across both grid columns instead of filling
        // only one.
        adapter.injectedLayoutParams = fullSpanLayoutParams

        val footer = ContainerComponent.create()
        footer.addChild(
            TextComponent(
                TextModel().apply {
                    setText(MNString.fromStringRes(2131886840))
                    setStyleResourceId(R.style.tight)
                    setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
                    setHorizontalAnchor(HorizontalAlignment.CENTER)
                }
            ).withMarginsRes(null, null, R.dimen.sixteen_dp, R.dimen.sixteen_dp)
        )

        adapter.setFooter(footer)

        adapter.registerComponentBinder(object : ComponentBinder<Gif, GifPickerItemComponent> {
            // Always true, so this one binder renders every Gif item.
            override fun canBind(data: Gif): Boolean = true

            override fun toString(): String = "Gif Picker Item"

            override fun createComponent(): GifPickerItemComponent = GifPickerItemComponent(GifPickerItemModel())

            override fun populateComponent(component: GifPickerItemComponent, data: Gif) {
                component.model.apply {
                    // Builds a new Gif from the bound item's gifData instead of keeping the bound
                    // object.
                    gif = Gif.create(data.gifData)
                    // Copies the popup's screen name so the item reports analytics under the same
                    // screen.
                    analyticsContext.screenName = this@GifPickerPopup.analyticsContext.screenName
                    onClickHandler = {
                        hideKeyboard()
                        DraftRepository.get(getArgumentSafe("draft_repo_key", String.empty()))
                            ?.apply {
                                addGifAttachment(component.model.gif)
                                notifyDataChanged()
                            }
                        closePopup()
                    }
                    markDirty()
                }
            }
        })

        // The first handler runs after a successful fetch and the second after a failure, which
        // shows the popup's error.
        adapter.setPostFetchEventHandlers(
            { gifsLoaded = true },
            { showPopupError() }
        )

        // Must come before setAdapter below, which reads the lateinit field and would throw if it
        // were still unset.
        this.adapter = adapter
        recyclerComponent.model.apply {
            // Hides the search keyboard once the user starts scrolling results so it does not
            // cover them.
            setOnStartScroll { hideKeyboard() }
            setAdapter(this@GifPickerPopup.adapter)
            alignEmptyStateComponentToParentTop()
            setEmptyStateComponent(
                TextComponent(
                    TextModel().apply {
                        setText(MNString.fromStringRes(2131887834))
                        setStyleResourceId(R.style.tight)
                        setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
                        setHorizontalAnchor(HorizontalAlignment.CENTER)
                    }
                ).withTopMarginRes(R.dimen.medium_padding)
            )
            alignEmptyStateComponentToParentTop()
            setMatchParentHeight()
            setSwipeToRefreshEnabled(false)
            setLayoutManager(this@GifPickerPopup.layoutManager)
        }
        recyclerComponent.withHorizontalMarginsRes(R.dimen.content_margin)
        recyclerComponent.model.setItemDecorator(GifPickerDecoration())
        addBodyComponent(recyclerComponent)
    }

    /**
     * The body itself never scrolls, and the two overrides below forward scroll ability from the
     * recycler instead.
     */
    override fun canBodyScroll(): Boolean = false

    /**
     * Direction 1 asks whether the recycler can still scroll downward, and the parent's answer is
     * used when it cannot.
     */
    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun isPopupNavigation(): Boolean = true

    override fun onBack(onContinueBack: MNAction?) {
        DraftRepository.get(getArgumentSafe("draft_repo_key", String.empty()))
            ?.let {
                // The abandon event is sent only when the draft exists and has no uploaded asset.
                // Back navigation continues in every case.
                if (!it.hasUploadedAsset) {
                    LegacyAnalytics.sendEvent(
                        "abandon gif_picker",
                        "close",
                        "gif_picker",
                        analyticsContext.screenName
                    )
                }
            }
        MNCallback.safeInvoke(onContinueBack)
    }

    companion object {
        @JvmStatic
        fun create(
            draftRepositoryKey: String,
            analyticsContext: AnalyticsContext
        ): GifPickerPopup {
            val popup = GifPickerPopup()
            // Reuses any existing bundle, otherwise starts a new one.
            val arguments = popup.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["draft_repo_key"] = draftRepositoryKey
            map["analytics_context"] = analyticsContext
            // Every value is stored with putSerializable, so the analytics context must be
            // Serializable. The keys must match the ones read back in the fragment.
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }
}
