/*
 * Builds info screens out of components stacked in a body. A hero box comes first, and then carded
 * or wide boxes, description cards, a course table of contents and a bundle carousel follow in the
 * order their add methods are called. onSetupComponents empties the hero container and appends it
 * to the body before anything else, so hero content always sits above the cards. Cards that depend
 * on fetched data (members, bundles) are appended at once in a hidden or placeholder state. The
 * fetch consumer supplied by the caller then hands its result to an updater object that fills them
 * in. Two launch arguments are read lazily: the lite flag, and a scrolled-to-bottom flag that
 * schedules one delayed action per fragment instance.
 */
package com.syrino.android.ui.fragments

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.actions2.CallbackDispatcher
import app.actions7.HtmlMoreClickListener
import textmodels.TextModelFactory
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

abstract class BaseInfoFragment<T : BaseInfoFragment<T>>
    : DynamicComponentFragment(), DisableSpaceContext {
    /**
     * Created once per fragment instance and reused on every setup. onSetupComponents clears its
     * children and adds it to the body again each time.
     */
    private val heroContainer = ContainerComponent(ContainerModel().setWhiteColor())
        .setStyle(ContainerComponent.Style.BOX)
        .withDefaultHorizontalPadding()
        .withBottomPaddingRes(2131166509)

    /**
     * Built during construction with the fragment's lifecycleScope and with swipe to refresh
     * turned off. The same instance is used by every call to addTableOfContentsCard.
     */
    private val tableOfContents = TableOfContentsComposite(
        TableOfContentsModel(
            CourseProgressServiceImpl(),
            lifecycleScope
        ).setSwipeToRefreshEnabled(false)
    )
    /**
     * Set once the scroll-to-bottom delay has been scheduled, so that repeated onSetupComponents
     * calls on the same instance do not schedule it again.
     */
    private var delayScheduled: Boolean = false
    /**
     * Missing arguments and a missing key both give false. The Bundle is read only on first
     * access, so the value does not change after that.
     */
    private val liteLazy = lazy { arguments?.getBoolean(ARGUMENT_LITE, false) ?: false }
    private val scrolledToBottomLazy = lazy { arguments?.getBoolean(ARGUMENT_SCROLLED_TO_BOTTOM, false) ?: false }

    /**
     * Without the JvmName, this getter would compile to isLiteVersion() on the JVM and clash with
     * the function of the same signature declared below.
     */
    @get:JvmName("isLiteVersionValue")
    val isLiteVersion: Boolean get() = liteLazy.value

    fun isLiteVersion(): Boolean = isLiteVersion

    companion object {
        const val ARGUMENT_LITE = "lite"
        const val ARGUMENT_SCROLLED_TO_BOTTOM = "scrolled_to_bottom"
        const val FIRST_PAGE = 1
        const val MAX_PAGE_COUNT = 10
        const val CAROUSEL_TOP_PADDING = 2131166217
    }

    fun addHeroComponent(vararg components: BaseComponent<*, *>) {
        // Children are appended in argument order. Calling with no components changes nothing.
        components.forEach { heroContainer.addChild(it) }
    }

    fun removeHeroComponent(component: BaseComponent<*, *>) {
        heroContainer.removeChild(component)
    }

    fun replaceHeroComponent(oldComponent: BaseComponent<*, *>, vararg newComponents: BaseComponent<*, *>) {
        newComponents.forEach { heroContainer.replaceChild(oldComponent, it) }
    }

    fun toggleHeroContainer(show: Boolean) {
        // Passing false marks the model gone, and passing true undoes that.
        heroContainer
            .model
            .toggleGone(!show)
    }

    fun addHeroSplit(
        leftComponent: BaseComponent<*, *>,
        rightComponent: BaseComponent<*, *>
    ): ContainerComponent {
        // The split becomes a hero child, but the method returns the whole hero container, not the
        // split itself.
        val split = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(0))
            .setLeftComponent(leftComponent)
            .setRightComponent(rightComponent)

        addHeroComponent(split)
        return heroContainer
    }

    fun addPresenceMembersCard(
        @StringRes titleId: Int,
        totalMembers: Int,
        disableMore: Boolean,
        onFetchMembers: MNConsumer<MNConsumer<List<MemberData>>>?,
        onMoreButtonClicked: MNAction
    ): ContainerComponent = addPresenceMembersCard(
        resolveString(titleId),
        totalMembers,
        disableMore,
        onFetchMembers,
        onMoreButtonClicked
    )

    fun addPresenceMembersCard(
        title: String?,
        totalMembers: Int,
        disableMore: Boolean,
        onFetchMembers: MNConsumer<MNConsumer<List<MemberData>>>?,
        onMoreButtonClicked: MNAction
    ): ContainerComponent {
        val peopleBarComponent = LegacyPresenceBarComponent(
            LegacyAvatarBarModel().setFirstItemMarginDefault()
        )

        // The card stays hidden until the fetched members are shown
        val cardComponent = addCardedComponent(title, peopleBarComponent)
        // The card is hidden before the fetch starts. This way a member list that never arrives
        // leaves no empty card on screen.
        cardComponent.model.gone()

        // The updater is the consumer given to onFetchMembers. It holds the bar, the card, the
        // total count, the disableMore flag and the more-button action, which it needs to fill in
        // the avatars and show the card once members arrive.
        MNCallback.safeInvoke(
            onFetchMembers,
            MemberAvatarBarUpdater(
                this,
                peopleBarComponent,
                disableMore,
                totalMembers,
                cardComponent,
                onMoreButtonClicked,
            )
        )

        // The card is returned while still hidden, before any members have been delivered.
        return cardComponent
    }

    fun addCardedComponent(vararg components: BaseComponent<*, *>): ContainerComponent {
        // A null title means the card gets no title row.
        return addCardedComponent(null, *components)
    }

    fun addCardedComponent(@StringRes titleId: Int, vararg components: BaseComponent<*, *>): ContainerComponent {
        return addCardedComponent(
            resolveString(titleId),
            *components
        )
    }

    fun addWideComponent(vararg components: BaseComponent<*, *>): ContainerComponent {
        return addWideComponent(null, *components)
    }

    fun addWideComponent(@StringRes titleId: Int, vararg components: BaseComponent<*, *>): ContainerComponent {
        return addWideComponent(
            resolveString(titleId),
            *components
        )
    }

    fun addCardedComponent(title: String?, vararg components: BaseComponent<*, *>): ContainerComponent {
        // A card has margins on the top, left and right, plus top and bottom padding. A wide box
        // has none of these.
        val container = ContainerComponent(ContainerModel().setWhiteColor(true))
            .setStyle(ContainerComponent.Style.CARD)
            .withTopMarginRes(2131167033)
            .withTopPaddingRes(2131166217)
            .withBottomPaddingRes(2131166217)
            .withLeftMarginRes(2131167033)
            .withRightMarginRes(2131167033)

        // The title row is added only for a title that is neither null nor empty. All other
        // components follow it in argument order, and the container is appended to the body right
        // away.
        if (!title.isNullOrEmpty()) {
            container.addChild(
                TextComponent(TextModelFactory.createTextModel(2131952270)
                    .setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                    .setText(MNString.fromString(title)))
                .withBottomMarginRes(2131166217)
                .withDefaultHorizontalMargins()
            )
        }

        components.forEach { container.addChild(it) }

        addBodyComponent(container)
        return container
    }

    fun addWideComponent(title: String?, vararg components: BaseComponent<*, *>): ContainerComponent {
        // Unlike the card version, the title here gets no bottom margin or horizontal margins.
        val container = ContainerComponent(ContainerModel().setWhiteColor()).setStyle(ContainerComponent.Style.BOX)

        if (!title.isNullOrEmpty()) {
            container.addChild(
                TextComponent(
                    TextModelFactory.createTextModel(2131952270)
                        .setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                        .setText(MNString.fromString(title))
                )
            )
        }

        components.forEach { container.addChild(it) }

        addBodyComponent(container)
        return container
    }

    fun addDescriptionCard(@StringRes breakoutTitleResourceId: Int, bundle: BundleData): ContainerComponent? {
        // Bundle descriptions use Network.intermediate(true) as the theme space, while the space
        // overloads pass the space itself.
        return addTruncatableHtmlCard(
            resolveString(breakoutTitleResourceId),
            bundle.description,
            Network.intermediate(true)
        )
    }

    fun addDescriptionCard(breakoutTitle: String, bundle: BundleData): ContainerComponent? {
        return addTruncatableHtmlCard(breakoutTitle, bundle.description, Network.intermediate(true))
    }

    fun addDescriptionCard(@StringRes breakoutTitleResourceId: Int, space: OwnableSpace): ContainerComponent? {
        return addTruncatableHtmlCard(
            resolveString(breakoutTitleResourceId),
            space.description,
            space
        )
    }

    fun addDescriptionCard(breakoutTitle: String, space: Space): ContainerComponent? {
        return addTruncatableHtmlCard(breakoutTitle, space.description, space)
    }

    fun addTableOfContentsCard(space: SolmeBex): ContainerComponent? {
        // Returns null without adding anything when the space has no course. It does the same when
        // content preview is off.
        if (!space.hasCourse) return null

        val courseFeature = space.courseFeature

        if (!courseFeature.isContentPreviewEnabled) return null

        // Members and non-members get different viewing modes, which are passed on to the driver.
        val viewingMode = if (space.isMember) {
            1
        } else {
            10
        }

        if (courseFeature.courseContentPosts.isNotEmpty()) {
            // The top padding goes onto the shared tableOfContents instance, and only when there
            // are course content posts.
            tableOfContents.withTopPaddingRes(2131166588)
        }

        val tableOfContentsDriver =
            TableOfContentsDriver(space.id, tableOfContents)
                .setShowCurrentProgress(false)
                .setViewingMode(viewingMode)
                .setBackgroundStyle(1)
                .setLastItemRemoveBottomMargin(true)

        // The card title is the singular form of the course content silo name.
        val cardedComponent = addCardedComponent(
            courseFeature.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR),
            *arrayOf(tableOfContents)
        )

        cardedComponent
            .withLeftPaddingRes(2131166253)
            .withRightPaddingRes(2131166253)
            .withBottomPaddingRes(2131166476)

        // The driver's init is deferred through post instead of running inline. The card is
        // already in the body by the time it runs.
        post { tableOfContentsDriver.init() }

        return cardedComponent
    }

    /**
     * Adds a card with the truncated [html], or nothing when there is no html to show.
     */
    fun addTruncatableHtmlCard(title: String?, html: String?, space: Space?): ContainerComponent? {
        // Null or empty html returns null and adds nothing to the body.
        if (html.isNullOrEmpty()) return null

        // The card's own title comes from a fixed resource. The title argument only reaches the
        // more-click listener, along with the space, the fragment and the full html.
        return addCardedComponent(
            2131886567,
            TruncatableHtmlComposite(
                TruncatableHtmlModel()
                    .setHtml(html)
                    .setTruncationHeightRes(2131166477)
                    .setThemeContext(space)
                    .setOnMoreClickListener(HtmlMoreClickListener(title, space, this, html, 2))
            ).withDefaultHorizontalMargins()
        )
    }

    fun addBottomSpacer() {
        addBodyComponent(DividerComponent.spaceDivider(2131166643))
    }

    fun addBottomBundleCarouselCard(
        @StringRes titleResourceId: Int,
        onFetchBundles: MNConsumer<MNConsumer<List<BundleThinData>>>?,
        onCarouselEmpty: MNAction?,
    ): ContainerComponent {
        val container = ContainerComponent(ContainerModel().setWhiteColor())
            .setStyle(ContainerComponent.Style.BOX)
            .withTopPaddingRes(CAROUSEL_TOP_PADDING)
            .withBottomPaddingRes(2131166643)
            .withTopMarginRes(2131167033)

        // The recycler is not added to the container here. It is handed to the dispatcher together
        // with the placeholder it can replace.
        val recyclerComponent = RecyclerComponent(RecyclerModel())
        val placeholderComponent = PlaceholderComponent.darkSpinner250DpPlaceholder()

        val titleModel = TextModelFactory.createTextModel(2131952270)
            .setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
            .setText(MNString.fromStringRes(titleResourceId))

        val textComponent = TextComponent(titleModel)
            .withLeftMarginRes(2131166264)

        container.addChild(textComponent)
        // Until bundles arrive, the card shows only its title and a spinner placeholder.
        container.addChild(placeholderComponent)

        // The card is added to the body before the fetch starts, so it keeps its place among the
        // cards added before and after it.
        addBodyComponent(container)

        // The fetched bundles are handed over to the card's placeholder and recycler
        MNCallback.safeInvoke(
            onFetchBundles,
            CallbackDispatcher(
                container,
                placeholderComponent,
                recyclerComponent,
                this,
                onCarouselEmpty,
                2
            )
        )

        // Returned before any bundles are delivered. onCarouselEmpty is passed to the dispatcher
        // rather than called here.
        return container
    }

    override fun onResume() {
        super.onResume()
        // Every resume schedules InfoFragmentAction with code 0 to run 100 ms later.
        runWithDelay(100L, InfoFragmentAction(this, 0))
    }

    override fun onSetupComponents() {
        // The background resource is chosen by ifDarkLight, the same helper used for the title
        // text colors.
        setBackgroundColorRes(ifDarkLight(2131099896, 2131100642))

        // Clearing first keeps hero children from piling up when setup runs more than once on the
        // same instance, because heroContainer is a field that outlives each setup.
        heroContainer.clearChildren()
        addBodyComponent(heroContainer)

        // For example, with scrolled_to_bottom set to true, the first setup schedules
        // InfoFragmentAction code 1 for 500 ms and sets delayScheduled. A second setup on the same
        // instance skips this step.
        if (scrolledToBottomLazy.value && !delayScheduled) {
            runWithDelay(500L, InfoFragmentAction(this, 1))
            delayScheduled = true
        }
    }

}
