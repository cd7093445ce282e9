/*
 * Loads, page by page, the members who publicly picked one answer of a poll, showing each as an
 * expandable member row. fetch asks the network layer for pages of the post's answerers for the
 * chosen answer's id. It advances pageNumber and hasMorePages only on success, and resetPagination
 * puts both back to their start. populateListItem binds each row against the space looked up by
 * the poll's space id. A single expandedMember field keeps at most one row expanded, and a rebind
 * refreshes the rows when it changes.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.io.Serializable
import java.util.LinkedHashMap

class PublicAnswerersList: LegacyBaseTabbedChildListFragment<MemberData>() {

    /**
     * Pages are counted from 1, and resetPagination returns here.
     */
    private var pageNumber: Int = 1
    /**
     * Paging stops only after a page comes back empty, so the end costs one extra request: with 25
     * answerers, pages 1, 2 and 3 return 10, 10 and 5, page 4 returns none, and pageNumber
     * finishes at 5.
     */
    var hasMorePages = true

    /**
     * The keys "card" and "answer" must match those written by create.
     */
    private val pollCard by lazy { requireArguments().getSerializable("card") as PollCard }
    private val spaceId by lazy { pollCard.spaceId }
    private val answer by lazy { requireArguments().getSerializable("answer") as ChoiceData }

    override fun onSetupComponents() {
        super.onSetupComponents()
        clearHeaderComponent()
    }

    /**
     * A grey full-width card with one centred line saying nobody has answered publicly yet; the
     * text is white in dark mode and the primary text colour in light mode.
     */
    override val emptyContainer: ContainerComponent get() {
        return ContainerComponent(ContainerModel().apply {
            setGrey2Color()
        }).apply {
            setStyle(ContainerComponent.Style.CARD)
            withHorizontalMarginsRes(R.dimen.content_spacing_tiny)
            withVerticalMarginRes(R.dimen.content_spacing_xxlarge)
            setAsFullWidth()

            addChild(
                TextComponent(
                    TextModel().apply {
                        setText(MNString.fromStringRes(R.string.poll_no_public_answerers_yet))
                        setStyleResourceId(R.style.MNFont_CardSubtitle)
                        setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
                        setHorizontalAnchor(HorizontalAlignment.CENTER)
                    }
                ).withHorizontalMarginsRes(R.dimen.content_spacing_medium)
                    .withVerticalMarginRes(R.dimen.content_spacing_small)
            )
        }
    }

    override fun resetPagination() {
        pageNumber = 1
        hasMorePages = true
    }

    override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        // With no card or no answer there is nothing to query, so a generic error is reported
        // without any network call.
        if ((pollCard.isEmpty() || answer.isEmpty())) {
            onError.accept(CommandError.genericError())
            return
        }

        // pageNumber is advanced only when a page arrives, so a failed page is requested again on
        // the next call. Pages hold 10 members.
        NetworkPresenter.getPublicAnswerers(
            this,
            pollCard.postId,
            answer.id.toLong(),
            pageNumber,
            10,
            { members ->
                pageNumber++
                hasMorePages = members.isNotEmpty()
                onSuccess.accept(members)
            },
            onError
        )
    }

    override fun canFetchMore(): Boolean {
        return hasMorePages
    }

    /**
     * Always false here.
     */
    override fun needsRefresh(): Boolean = false

    override fun createListItem(): BaseComponent<*, *> = MemberListComponent(MemberListModel())

    /**
     * Starts as an empty MemberData, so no row matches it and every row is collapsed until one is
     * expanded.
     */
    var expandedMember = MemberData()

    override fun populateListItem(
        component: BaseComponent<*, *>,
        data: MemberData
    ) {
        val memberComponent = component as MemberListComponent
        val model = memberComponent.model
        // Compared with ==, that is MemberData.equals, against the one remembered member.
        model.isExpanded = (expandedMember == data)
        model.setMember(data, OwnableSpace.get(spaceId))
        model.markDirty()

        // The listener is set again on every bind, so a reused row always reports the member it
        // currently shows.
        memberComponent.setOnExpandedListener {
            expandedMember = data
            // Rebinding all rows lets the previously expanded row recompute isExpanded as false,
            // so only one stays open.
            rebindData()
        }

    }

    companion object {
        fun create(card: PollCard, answer: ChoiceData): PublicAnswerersList {
            val list = PublicAnswerersList()
            val bundle = list.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["card"] = card
            args["answer"] = answer
            for ((key, value) in args) {
                bundle.putSerializable(key, value as Serializable)
            }
            list.arguments = bundle
            return list
        }
    }
}
