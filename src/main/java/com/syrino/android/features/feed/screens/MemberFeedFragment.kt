/*
 * Shows the feed of one member, whose Person comes from the fragment arguments, by filling in
 * BaseFeedFragment's hooks. onParseArguments sets the person. The query, title, empty-feed text
 * and profile header all read it afterwards, and because the property is lateinit, reading it
 * earlier throws. onCreateView ties the help center button's badge to the unread conversation
 * count for the lifecycle, and refreshBranding refreshes the current network.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions6.ActionDispatcher
import app.network.callbacks.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.contexts.collectLatestOnLifecycle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import factories.ComponentFactory
import timber.log.Timber

@FeedNavigation
class MemberFeedFragment : BaseFeedFragment(), CurrentNetworkContext {
    override val emptySpaceAlignment: Int get() = 1
    override fun getHostContext(): Int = 2

    /**
     * lazy calls the factory only on the first access to this property, not when the fragment is
     * constructed.
     */
    private val helpCenterButton: NavigationButtonComponent by lazy(ComponentFactory(this, 24))

    /**
     * Set only in onParseArguments; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var person: Person

    /*
     * Overridden methods
     */

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        val emptyFeedTextModel = TextModel().withDefaultTextStyleResource(R.style.MightyNetworkTextView_Body)
        emptyFeedTextModel.setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
        emptyFeedTextModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
        // The wording depends on who is viewed: the signed-in user gets feed_empty_yours, and any
        // other member gets feed_empty_theirs with their first name filled in.
        val isOwner = person.isCurrentUser()
        emptyFeedTextModel.setText(
            if (isOwner) {
                MNString.fromStringRes(R.string.feed_empty_yours)
            } else {
                MNString.fromStringRes(R.string.feed_empty_theirs, person.firstName)
            }
        )

        return TextComponent(emptyFeedTextModel)
    }

    override fun onCreateFeedQuery(): FeedQuery {
        // The query uses the parsed person's id, so each fragment loads the feed of the member it
        // was created for.
        return MemberFeedQuery.create(person.id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Keeps the help center button in step with unread Intercom conversations
        collectLatestOnLifecycle(IntercomUtil.getUnreadConversationCount()) { unreadCount ->
            helpCenterButton.setBadgeCount(unreadCount)
        }

        return view
    }

    override fun onParseArguments() {
        // If the argument is missing, Person.empty() is used, so person is always assigned here.
        person = getArgumentSafe(ARG_PERSON, Person.empty())
        Timber.d("Person: $person")
    }

    override fun onRefreshTitleComponent() {
        // Makes the same owner-or-other choice as the empty-feed text: my_profile for the
        // signed-in user, otherwise member_profile_title with the member's first name.
        titleComponent.model.setTitle(
            if (person.isCurrentUser()) resolveString(R.string.my_profile)
            else resolveString(R.string.member_profile_title, person.firstName),
            MemberFeedAction(this, 0)
        )
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        feedComponent.model.getFeedHeader().apply {
            // Clearing first means a second setup call replaces the profile button instead of
            // adding a duplicate to the header.
            clearChildren()

            addChild(
                NavigationButtonComponent.forProfile(
                    person.fullName,
                    resolveString(R.string.see_profile),
                    arrayListOf<AvatarItem>(AvatarUrlItem(person.avatarUrl)),
                    true,
                    MemberFeedAction(this@MemberFeedFragment, 1)
                )
            ).withTopMarginRes(R.dimen.mn_padding_bottom_standard)

            renderAndPopulate()
        }

        setBackgroundColor(ifDarkLight(MNColor.black, MNColor.backgroundColor))
    }

    override fun refreshBranding(onComplete: MNAction) {
        // The same onComplete is passed into both callbacks given to refresh.
        Network.current().refresh(
            this,
            ActionDispatcher(this, onComplete, 18),
            CallbackConsumer(6, onComplete)
        )
    }

    companion object {
        private const val ARG_PERSON = "person"

        @JvmStatic
        @JvmOverloads
        fun create(person: Person = User.current().toPerson()): MemberFeedFragment {
            // Stores the person under ARG_PERSON, the key that onParseArguments reads back.
            return MemberFeedFragment().arguments(
                ARG_PERSON to person,
            )
        }
    }
}
