/*
 * Holds one member's profile for display: it wraps the member's base record and collects extra
 * profile data that is loaded on demand. Callers build a Person through the companion create or
 * empty factories, then call fetchAllSupplementalData or fetchSupplementalData. Those methods
 * start one request per requested data type and write each result into this object's fields
 * through the companion callbacks. A shared countdown calls onSuccess once every type has
 * finished. The simple getters and property forms read straight through to the wrapped record, so
 * replacing it with updateFromCurrentUser changes what they all return.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.UserData
import com.syrino.android.extensions.getOrAdd
import com.syrino.android.extensions.getRoleSiloName
import com.syrino.android.extensions.hasDisplayField
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Wraps a PersonThinData that can be replaced; the constructor is private, so instances come only
 * from the companion factories.
 */
class Person private constructor(
    var person: PersonThinData
) : Serializable {

    /**
     * Each constant selects one request branch in fetchSupplementalData and adds one to that
     * call's pending count.
     */
    enum class SupplementalData {
        FLEX_SPACES,
        EVENTS,
        PERSONAL_LINKS,
        REFERRED_MEMBERS,
        SIMILAR_MEMBERS,
        BADGES,
        CUSTOM_FIELDS,
        GAMIFICATION_SUMMARY,
        GAMIFICATION_STREAKS
    }

    /**
     * Set only by the MemberData and UserData factories and by updateFromCurrentUser; it stays
     * empty for create(PersonThinData) and empty().
     */
    var introduction: String = ""
        private set
    /**
     * Stays null until a BADGES fetch succeeds with the badge feature flag on and a positive badge
     * custom field id.
     */
    var badgeCustomField: ListData<Segment>? = null
        internal set
    /**
     * Derived from a level id by setAmbassadorData; it remains the empty level unless a matching
     * level is found.
     */
    var ambassadorLevel: AmbassadorLevel = AmbassadorLevel.empty()
        private set
    /**
     * Keyed by collectionId and filled in the order the server returned the items (see
     * onFlexSpacesFetched).
     */
    var flexSpacesMap: Map<Long, List<SolmeBexMicroWithRoleData>> = emptyMap()
        private set
    var eventsList: List<Event> = emptyList()
        private set
    /**
     * The list object itself never changes; its contents are replaced in place with setAll, so
     * Compose readers holding this list see the updates.
     */
    val personalLinksList: SnapshotStateList<EmbeddedLinkData> = SnapshotStateList()
    var referredMembersList: List<MemberData> = emptyList()
        private set
    var similarMembersList: List<MemberData> = emptyList()
        internal set
    /**
     * Filled only by the MemberData and UserData factories; otherwise it stays 0.
     */
    var followers: Int = 0
    var following: Int = 0
    /**
     * Built from this person's id, and the last argument is true exactly when this person is not
     * the current user. Initialisation order matters here: id reads the constructor's person,
     * which is already set at this point.
     */
    var customFields: CustomFieldsPageableModel = CustomFieldsPageableModel(
        id,
        false,
        CustomFieldVisiblityType.PUBLIC,
        User.current().id != id
    )
        private set
    var gamificationSummary: GamificationSummaryData = GamificationSummaryData()
        private set
    var gamificationStreaks: List<StreakData> = emptyList()
        private set

    /**
     * The check is made from the current user's side, against this person's record.
     */
    fun canChatWithCurrentUser(): Boolean = User.current().isPrivateChatEnabled(person)

    fun fetchAllSupplementalData(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
    ) {
        // Seven types are always requested; the two gamification types depend on the flags below.
        val data = buildList {
            add(SupplementalData.FLEX_SPACES)
            add(SupplementalData.EVENTS)
            add(SupplementalData.PERSONAL_LINKS)
            add(SupplementalData.REFERRED_MEMBERS)
            add(SupplementalData.SIMILAR_MEMBERS)
            add(SupplementalData.BADGES)
            add(SupplementalData.CUSTOM_FIELDS)
            // Example: for a member who is not limited, with points disabled but streaks enabled,
            // the summary is requested only when viewing one's own profile.
            if (!User.current().isLimitedMember &&
                (Network.current().isGamificationPointsEnabled ||
                                    (Network.current().isStreaksEnabled && isCurrentUser))) {
                add(SupplementalData.GAMIFICATION_SUMMARY)
            }
            // Uses the same streak calendar rule that the profile exposes through
            // isStreakCalendarEnabled.
            if (isStreakCalendarEnabled()) {
                add(SupplementalData.GAMIFICATION_STREAKS)
            }
        }.toTypedArray()
        // The spread operator passes the built array as the vararg.
        fetchSupplementalData(
            handler,
            onSuccess,
            onError,
            *data
        )
    }

    /**
     * Stores nothing on this object; the similarity text is passed straight to onSuccess.
     */
    fun fetchSimilarities(handler: SubscriptionHandler,
                          onSuccess: MNConsumer<String>,
                          onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.fetchMemberSimilarities(handler, id, onSuccess, onError)
    }

    @SuppressLint("WrongConstant")
    fun fetchSupplementalData(handler: SubscriptionHandler,
                              onSuccess: MNAction,
                              onError: MNConsumer<CommandError>,
                              vararg dataTypes: SupplementalData
    ) {
        // Duplicates are dropped so the countdown matches the number of requests actually made;
        // for example EVENTS, EVENTS, BADGES gives a count of 2.
        val types = dataTypes.distinct()
        // The count is atomic because completions can arrive from network callbacks and from
        // coroutines on MBApplication.scope alike.
        val pendingCount = AtomicInteger(types.size)
        // Invokes onSuccess once every requested data type has finished loading
        val completionHandler = MNAction {
            // Only the decrement that reaches exactly zero fires onSuccess, so it runs once no
            // matter which request finishes last.
            if (pendingCount.decrementAndGet() == 0) {
                MNCallback.safeInvoke(onSuccess)
            }
        }

        // With no types, the counter would never reach zero, so success is reported right away.
        if (types.isEmpty()) {
            Timber.w("Supplemental fetch requested, but without any data types.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Executing ${types.size} supplemental data requests...")

        // Each branch must run completionHandler once on success. A branch that reports to onError
        // instead leaves the count above zero, so onSuccess does not fire for that call.
        types.forEach { type ->
            when (type) {
                SupplementalData.FLEX_SPACES -> {
                    Timber.d("Fetching Member FlexSpaces for ${id}...")
                    // The callback groups the flat result by collection before counting down.
                    NetworkPresenter.getMemberFlexSpaces(
                        handler,
                        id,
                        MNConsumer<ListData<SolmeBexMicroWithRoleData>> { result ->
                            onFlexSpacesFetched(this, completionHandler, result)
                        },
                        onError
                    )
                }
                SupplementalData.EVENTS -> {
                    if (isCurrentUser) Timber.d("Fetching Current User Upcoming Events...")
                    else Timber.d("Fetching Member Upcoming Events for ${id}...")

                    // Requests the first EVENTS_PER_PAGE (4) upcoming instances in the current
                    // network for this member.
                    NetworkPresenter.getMemberEventInstances(
                        handler,
                        Network.current().id,
                        id,
                        null,
                        EVENTS_PER_PAGE,
                        MNConsumer<ListData<EventInstanceData>> { result ->
                            onUpcomingEventsFetched(this, completionHandler, result)
                        },
                        onError)
                }
                SupplementalData.PERSONAL_LINKS -> {
                    val personalLinksCallback =
                        MNConsumer<ListData<EmbeddedLinkData>> { result ->
                            onPersonalLinksFetched(this, completionHandler, result)
                        }

                    // The current user's links are loaded through User, while other members go
                    // through NetworkPresenter; both paths share one callback.
                    if (isCurrentUser) {
                        User.current().fetchPersonalLinks(
                            handler, personalLinksCallback, onError)
                    } else {
                        Timber.d("Fetching Member Personal Links for ${id}...")
                        NetworkPresenter.getMemberPersonalLinks(
                            handler, id, personalLinksCallback, onError)
                    }
                }
                SupplementalData.REFERRED_MEMBERS -> {
                    val referredMembersCallback =
                        MNConsumer<ListData<MemberData>> { result ->
                            onReferredMembersFetched(this, completionHandler, result)
                        }

                    // Both paths request page 1 with REFERRED_MEMBERS_PER_PAGE (51) items.
                    if (isCurrentUser) {
                        User.current().fetchReferredMembers(
                            handler,
                            FIRST_PAGE,
                            REFERRED_MEMBERS_PER_PAGE,
                            referredMembersCallback,
                            onError)
                    } else {
                        Timber.d("Fetching Member Referred Members for ${id}...")
                        NetworkPresenter.getReferredMembers(
                            handler,
                            id,
                            Network.current().id,
                            FIRST_PAGE,
                            REFERRED_MEMBERS_PER_PAGE,
                            referredMembersCallback,
                            onError)
                    }
                }
                SupplementalData.SIMILAR_MEMBERS -> {
                    // Similar members are optional, so a failure still completes the fetch
                    val onSimilarMembersError = MNConsumer<CommandError> {
                        MNCallback.safeInvoke(completionHandler)
                    }
                    val onSimilarMembersLoaded = MNAction {
                        MNCallback.safeInvoke(completionHandler)
                    }
                    // The request runs in a coroutine, so this branch returns before the result
                    // arrives; the counter still waits for it.
                    MBApplication.scope.launch {
                        NetworkPresenter.getSimilarMembers(
                            handler = handler,
                            userId = id,
                            page = FIRST_PAGE,
                            perPage = SIMILAR_MEMBERS_PER_PAGE,
                            onSuccess = MNConsumer<ListData<MemberData>> { result ->
                                similarMembersList = result.items
                                MNCallback.safeInvoke(onSimilarMembersLoaded)
                            },
                            onError = onSimilarMembersError)
                    }
                }
                SupplementalData.BADGES -> {
                    // When the flag is off or no badge field id is set (0 or less), no request is
                    // made, and the type counts down at once so the overall fetch can still
                    // finish.
                    if (Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_BADGES) && Network.current().badgeCustomFieldId > 0L) {
                        MBApplication.scope.launch {
                            NetworkPresenter.getCustomFieldSegments(
                                handler,
                                id,
                                Network.current().badgeCustomFieldId,
                                FIRST_PAGE,
                                CUSTOM_FIELDS_PER_PAGE,
                                MNConsumer<ListData<SegmentData>> { result ->
                                    badgeCustomField = result.mapItems<Segment> { SegmentImpl(it) }
                                    completionHandler.run()
                                },
                                onError)
                        }
                    } else {
                        completionHandler.run()
                    }
                }
                SupplementalData.CUSTOM_FIELDS -> {
                    MBApplication.scope.launch {
                        // Loads the model's first page; this type counts down when the page fetch
                        // succeeds (or has nothing to do) and reports an error otherwise.
                        when (val result = customFields.fetchPage()) {
                            is PageLoadResult.Error -> onError.accept(result.error)
                            else -> completionHandler.run()
                        }
                    }
                }
                // The current user and other members use different endpoints and callbacks, but
                // both store the summary and count down the same way.
                SupplementalData.GAMIFICATION_SUMMARY -> {
                    if (isCurrentUser) {
                        NetworkPresenter.getCurrentUserGamificationSummary(
                            handler,
                            MNConsumer<GamificationSummaryData> { result ->
                                onGamificationSummaryFetched(this, completionHandler, result)
                            },
                            onError
                        )
                    } else {
                        NetworkPresenter.getSpecificUserGamificationSummary(
                            handler,
                            id,
                            MNConsumer<GamificationSummaryData> { result ->
                                onGamificationSummaryReceived(this, completionHandler, result)
                            },
                            onError
                        )
                    }
                }
                SupplementalData.GAMIFICATION_STREAKS -> {
                    // Requested for this person's id whether or not it is the current user;
                    // whether it is requested at all was decided by isStreakCalendarEnabled.
                    NetworkPresenter.getGamificationStreaks(
                        handler,
                        id,
                        MNConsumer<ListData<StreakData>> { result ->
                            onGamificationStreaksFetched(this, completionHandler, result)
                        },
                        onError)
                }
            }
        }
    }

    /**
     * Applies the event to this person without checking the user id.
     */
    fun handlePrivateChatRealtime(event: TogglePrivateChatEvent) {
        person.enabledFeatures.privateChat = event.privateChatEnabled
    }

    fun handlePrivateChatRealtime(event: ToggleMemberPrivateChatEvent) {
        // Events for other users are ignored.
        if (event.userId == id) {
            person.enabledFeatures.privateChat = event.memberPrivateChatEnabled
        }
    }
    /**
     * Property form of the method below, with its JVM getter name fixed for Java callers.
     */
    @get:JvmName("getIsStreakCalendarEnabled")
    val isStreakCalendarEnabled: Boolean get() = isStreakCalendarEnabled()
    /**
     * True when the person shows a public streak calendar or is the current user, and in both
     * cases only while the development flag is on.
     */
    fun isStreakCalendarEnabled(): Boolean {
        return (isStreakCalendarPublicEnabled() || isCurrentUser) &&
                TransitionalFeatureFlag.GAMIFICATION_STREAK_CALENDAR_DEVELOPMENT.isEnabled()
    }

    @get:JvmName("getIsStreakCalendarPublicEnabled")
    val isStreakCalendarPublicEnabled: Boolean get() = isStreakCalendarPublicEnabled()
    /**
     * Read live from the wrapped record, so it follows realtime updates to that record.
     */
    fun isStreakCalendarPublicEnabled(): Boolean = person.enabledFeatures.gamificationStreaksPublicCalendar

    fun getLocation(): String = person.location
    fun getMiniBio(): String = person.miniBio
    val fullName: String
        get() = person.fullName
    val id: Long
        get() = person.id

    fun getBackgroundImageUrl(): String = person.backgroundImageUrl
    fun getReferredByUser(): PersonThinData? = person.referredByUser
    fun getRoleSiloName(): MNString = person.getRoleSiloName()
    fun getSegment(): Segment = SegmentImpl(person.segment)

    val hasDisplayField: Boolean
        get() = person.hasDisplayField()
    fun getBadge(): String = person.membership.badge
    fun getFirstName(): String = person.firstName
    fun getLastName(): String = person.lastName
    fun getAvatarUrl(): String = person.avatarUrl

    /**
     * Looks at the first streak with no end date. For example, an open streak of 5 gives the count
     * label (with the first name for other users), while a count of 2 or no open streak gives the
     * start label.
     */
    fun getGamificationStreaksTitle(): MNString {
        // Only the first matching entry is used, so the order of gamificationStreaks decides which
        // open streak counts.
        val lastStreakCount = gamificationStreaks.firstOrNull { it.endedAt.isNullOrBlank() }
        if (lastStreakCount != null && lastStreakCount.streakCount >= MIN_STREAK_COUNT) {
            return if (person.isCurrentUser()) {
                MNString.fromStringRes(R.string.member_profile_gamification_streaks_indicator_label_current_user, lastStreakCount.streakCount)
            } else {
                MNString.fromStringRes(R.string.member_profile_gamification_streaks_indicator_label_other_users, person.firstName, lastStreakCount.streakCount)
            }
        } else {
            return MNString.fromStringRes(R.string.member_profile_gamification_streaks_start)
        }
    }

    // Property forms of the getters above, for Kotlin callers that read them as properties.
    @get:JvmName("locationProperty")
    val location: String
        get() = getLocation()
    @get:JvmName("miniBioProperty")
    val miniBio: String
        get() = getMiniBio()
    @get:JvmName("backgroundImageUrlProperty")
    val backgroundImageUrl: String
        get() = getBackgroundImageUrl()
    @get:JvmName("referredByUserProperty")
    val referredByUser: PersonThinData?
        get() = getReferredByUser()
    @get:JvmName("roleSiloNameProperty")
    val roleSiloName: MNString
        get() = getRoleSiloName()
    @get:JvmName("badgeProperty")
    val badge: String
        get() = getBadge()
    @get:JvmName("firstNameProperty")
    val firstName: String
        get() = getFirstName()
    @get:JvmName("lastNameProperty")
    val lastName: String
        get() = getLastName()
    @get:JvmName("avatarUrlProperty")
    val avatarUrl: String
        get() = getAvatarUrl()
    @get:JvmName("gamificationStreaksTitleProperty")
    val gamificationStreaksTitle: MNString
        get() = getGamificationStreaksTitle()

    /**
     * Same pattern as the property forms above: the getter gets its own JVM name so it does not
     * clash with the explicit get method.
     */
    @get:JvmName("gamificationMilestoneDayProperty")
    val gamificationMilestoneDay: Int
        get() = getGamificationMilestoneDay()

    fun getGamificationMilestoneDay(): Int = person.gamificationMilestoneDay
    fun isLocationGuessed(): Boolean = person.hasGuessedLocation
    /**
     * Replaces the wrapped record, custom fields model, introduction and links with the current
     * user's values. followers, following, ambassadorLevel and the other fetched fields are left
     * as they were.
     */
    fun updateFromCurrentUser() {
        val user = User.current()
        person = user.toPersonThin()
        customFields = user.customFields
        introduction = user.introductionText
        personalLinksList.setAll(user.personalLinks.orEmpty())
    }
    /**
     * The record's limited flag counts only while the privacy breakdown flag is on for the current
     * network.
     */
    fun isLimitedMember(): Boolean = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) && person.isLimitedMember

    /**
     * False when there is no current user, so User.current() is only read after hasCurrent()
     * succeeds.
     */
    @get:JvmName("getIsCurrentUser")
    val isCurrentUser: Boolean
        get() = User.hasCurrent() && person.id == User.current().id

    /**
     * Call form of [isCurrentUser].
     */
    fun isCurrentUser(): Boolean = isCurrentUser

    /**
     * Returns person.copy() rather than the held record.
     */
    fun toPersonThin(): PersonThinData = person.copy()

    /**
     * The level is reset first, so a call that finds no match always leaves the empty level rather
     * than an older one.
     */
    private fun setAmbassadorData(ambassadorLevelId: Int) {
        ambassadorLevel = AmbassadorLevel.empty()

        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR).not()) {
            ambassadorLevel = AmbassadorLevel.empty()
        } else if (ambassadorLevelId > 0) {
            // The Int id is widened to Long to compare with the network's level ids; a missing id
            // leaves the level empty.
            Network.current().ambassadorLevels.firstOrNull { it.id == ambassadorLevelId.toLong() }
                ?.let { level ->
                    ambassadorLevel = AmbassadorLevel(level)
                }
        }
    }

    /**
     * The page sizes and first-page number are the values sent with the supplemental requests;
     * MIN_STREAK_COUNT is the smallest open streak that gets a count label.
     */
    companion object {
        private const val CUSTOM_FIELDS_PER_PAGE = 25
        const val EVENTS_PER_PAGE = 4
        const val REFERRED_MEMBERS_PER_PAGE = 51
        private const val SIMILAR_MEMBERS_PER_PAGE = 13
        private const val FIRST_PAGE = 1
        private const val MIN_STREAK_COUNT = 3

        /**
         * Groups the flat list by collectionId, keeping the order in which collections first
         * appear. For example, items with collection ids 7, 3, 7 give the map {7: [first, third],
         * 3: [second]}.
         */
        private fun onFlexSpacesFetched(
                person: Person,
                actionRunner: MNAction,
                solmeBexTinyList: ListData<SolmeBexMicroWithRoleData>
        ) {
            Timber.d("Successfully fetched FlexSpaces...")
            val flexSpacesMap = LinkedHashMap<Long, MutableList<SolmeBexMicroWithRoleData>>()
            solmeBexTinyList.items.forEach { solmeBex ->
                flexSpacesMap.getOrAdd(solmeBex.collectionId, ArrayList()).add(solmeBex)
            }
            person.flexSpacesMap = flexSpacesMap
            actionRunner.run()
        }

        /**
         * Each instance is turned into EventData first and then wrapped as an Event.
         */
        private fun onUpcomingEventsFetched(
                person: Person,
                actionRunner: MNAction,
                result: ListData<EventInstanceData>) {
            Timber.d("Successfully fetched upcoming events...")
            person.eventsList = result.items.map { Event(EventData.createFromInstance(it)) }
            MNCallback.safeInvoke(actionRunner)
        }

        /**
         * Updates the shared list in place instead of replacing it, so existing observers keep one
         * list.
         */
        private fun onPersonalLinksFetched(
                person: Person,
                actionRunner: MNAction,
                result: ListData<EmbeddedLinkData>) {
            Timber.d("Successfully fetched personal links...")
            person.personalLinksList.setAll(result.items)
            MNCallback.safeInvoke(actionRunner)
        }

        private fun onReferredMembersFetched(
                person: Person,
                actionRunner: MNAction,
                result: ListData<MemberData>) {
            Timber.d("Successfully fetched referred members...")
            person.referredMembersList = result.items
            MNCallback.safeInvoke(actionRunner)
        }

        /**
         * Runs the completion action directly rather than through MNCallback.safeInvoke, unlike
         * most of the other callbacks.
         */
        private fun onGamificationStreaksFetched(
                person: Person,
                actionRunner: MNAction,
                result: ListData<StreakData>) {
            Timber.d("Successfully fetched gamification streaks...")
            person.gamificationStreaks = result.items
            actionRunner.run()
        }

        /**
         * Used for the current user's summary; onGamificationSummaryReceived does the same work
         * for other members.
         */
        private fun onGamificationSummaryFetched(
                person: Person,
                actionRunner: MNAction,
                gamificationSummary: GamificationSummaryData) {
            Timber.d("Successfully fetched gamification summary...")
            person.gamificationSummary = gamificationSummary
            MNCallback.safeInvoke(actionRunner)
        }

        private fun onGamificationSummaryReceived(
            person: Person,
            actionRunner: MNAction,
            gamificationSummary: GamificationSummaryData
        ) {
            Timber.d("Successfully fetched gamification summary...")
            person.gamificationSummary = gamificationSummary

            MNCallback.safeInvoke(actionRunner)
        }

        @JvmStatic
        fun create(person: PersonThinData) = Person(person)

        /**
         * Wraps a default PersonThinData; introduction, counts and ambassador level keep their
         * defaults.
         */
        @JvmStatic
        fun empty() = Person(PersonThinData())

        /**
         * Creates a new [Person] instance based on
         * the provided [MemberData].
         */
        @JvmStatic
        fun create(person: MemberData): Person {
            // The MemberData is passed to the private constructor as the wrapped record, and the
            // extra fields below are copied onto the new instance.
            val newPerson = Person(person)

            newPerson.followers = person.followersCount
            newPerson.following = person.followingCount
            newPerson.introduction = person.introduction.text
            // Resolves the level against the current network, so the result depends on the
            // network's flags and levels at creation time.
            newPerson.setAmbassadorData(person.ambassadorLevelId)

            return newPerson
        }

        /**
         * Creates a new [Person] instance based on
         * the provided [UserData].
         */
        @JvmStatic
        fun create(person: UserData): Person {
            // Same steps as the MemberData factory, reading the same fields from UserData.
            val newPerson = Person(person)

            newPerson.followers = person.followersCount
            newPerson.following = person.followingCount
            newPerson.introduction = person.introduction.text
            newPerson.setAmbassadorData(person.ambassadorLevelId)

            return newPerson
        }
    }

    /**
     * Includes only the id and full name.
     */
    @Suppress("HardCodedStringLiteral")
    override fun toString(): String {
        return String.toFancyString(
            linkedMapOf(
                "ID" to id,
                "Name" to fullName,
            )
        )
    }
}
