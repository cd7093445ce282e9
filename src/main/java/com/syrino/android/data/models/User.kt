/*
 * Wraps one server UserData snapshot and layers three kinds of local state over it: a buffer of
 * unsaved edits (dirtyFields), lookup sets of ids per TrackedIDType, and values derived from the
 * snapshot such as poll answers and ambassador levels. Most profile getters read the staged edit
 * first and fall back to the saved value; setters stage edits through putOrRemoveChange, which
 * drops the key again when the value equals the saved one. commitChanges first runs the uploads
 * and the introduction post, then sends the remaining edits with saveUser. On success, refresh and
 * refreshCurrent all follow the same order: replace userData, rebuild derived data with
 * refreshDerivedData, then run the registered handlers. Toggle methods and realtime updates edit
 * the tracked sets directly and stage nothing.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.format.DateUtils
import android.util.LongSparseArray
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.data.UserUpdatedData
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.constants.TrackedIDType
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getOrAdd
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.isToday
import com.syrino.android.extensions.parseDateAsISO8601
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.mfa.constants.MFAEnabledType
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.services.ReactionsServiceImpl
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.welcomechecklist.models.json.body.UserOnboardingBody
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.LongArraySet
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.syrino.android.models.utils.UrlUtil
import android.location.Geocoder
import com.syrino.android.app.utils.LocationTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.syrino.android.app.managers.App
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.data.json.space.AmbassadorProgramData
import timber.log.Timber

/**
 * The only open member is isSolmeBexMember. Every instance, including User.empty(), runs
 * refreshDerivedData during construction. For data that is not valid, that method returns before
 * it touches Network, NotificationManager or the reactions repository.
 */
open class User(
    data: UserData
) {
    /**
     * Replaced as a whole after a successful save, refresh or refreshCurrent. Several methods also
     * change its fields in place, for example the greeting URL, the unread counts, the
     * enabledFeatures switches, the RSVP maps and the blacklisted-post map.
     */
    internal var userData: UserData = data

    /**
     * Set by setPersonalLinks. A null value means no pending edit, and personalLinks then shows
     * defaultPersonalLinks.
     */
    private var newPersonalLinks: List<EmbeddedLinkData>? = null
    /**
     * Lives only in memory and is never read from the server. markAsNewUser sets it and
     * clearIsNewUser resets it; a refresh leaves it unchanged.
     */
    private var newUser = false
    /**
     * Set to true only by a successful fetchPersonalLinks, and never reset in this class.
     */
    var hasFetchedPersonalLinks = false
        private set

    /**
     * Both levels are recomputed by refreshDerivedData from the current network's level list. They
     * stay empty when the ambassador feature is off or the user's level id matches no level.
     */
    var currentAmbassadorLevel = AmbassadorLevel.empty()
        private set
    var nextAmbassadorLevel = AmbassadorLevel.empty()
        private set

    /**
     * Starts false. It is recomputed from hasAcceptedPrivacyPolicy at the end of
     * refreshDerivedData and after each accept call, so staged acceptances show up before they are
     * committed.
     */
    private val mutableHasAcceptedPrivacyPolicy = MutableStateFlow(false)
    val hasAcceptedStrictPrivacyPolicy: StateFlow<Boolean> = mutableHasAcceptedPrivacyPolicy.asStateFlow()

    /**
     * Holds unsaved edits, keyed by the server's field names. Values have mixed types, and each
     * getter casts to the type it expects. Keys containing a hyphen hold local-only objects: the
     * avatar Bitmap and the background URI string. commitChanges uploads those and never sends
     * them to saveUser.
     */
    internal val dirtyFields = HashMap<String, Any>()
    private val trackedIds = HashMap<TrackedIDType, LongArraySet>()
    /**
     * Keyed by post id. refreshDerivedData clears and rebuilds it from userData.answeredPostIds,
     * which drops entries added only through addPollAnswer.
     */
    private val pollAnswers = LongSparseArray<UserPollData>()
    /**
     * Run in the order they were added, after each successful save, refresh or refreshCurrent.
     * They can only be removed all together, through clearDataUpdatedEventListeners.
     */
    private val dataUpdatedHandlers = ArrayList<MNAction>()

    /**
     * [userData] under the name the first commit's coroutine bodies use (app/callbacks3).
     */
    internal var data: UserData
        get() = userData
        set(value) {
            // Assigning here does not rebuild trackedIds, pollAnswers or the ambassador levels.
            // Call refreshDerivedData afterwards, as the save and refresh paths do.
            userData = value
        }

    /**
     * The handlers run after the user data changed, read-only, for the save coroutine.
     */
    internal val onDataUpdatedHandlers: List<MNAction>
        get() = dataUpdatedHandlers

    /**
     * Kotlin runs initializers in the order they are written. This call therefore runs after the
     * fields above it exist, but before defaultPersonalLinks, referredMembers, customFields and
     * the coachmark flow below are set. refreshDerivedData must keep to the fields declared above
     * it.
     */
    init {
        refreshDerivedData()
    }

    /**
     * The server's list, loaded by fetchPersonalLinks and empty until then. setPersonalLinks
     * compares edits against it to decide whether they count as a change.
     */
    internal var defaultPersonalLinks: List<EmbeddedLinkData> = emptyList()

    /**
     * Replaced, not appended, by each fetchReferredMembers call, so it holds only the last page
     * fetched.
     */
    private var referredMembers: List<MemberData> = emptyList()

    /**
     * Built once from the user id read at construction. Later replacements of userData do not
     * rebuild it. Segment and text answers are edited on its items in place.
     */
    var customFields = CustomFieldsPageableModel(
        id,
        false,
        CustomFieldVisiblityType.PUBLIC,
        false
    )

    /**
     * Seeded from the onboarding data at construction. Later refreshes do not update it; only
     * dismissCoachmarkForAutoJoinEnabledSolmeBex sets it, and only to true.
     */
    private val _autoJoinCoachmarkDismissed = MutableStateFlow(
        userData.onboardingData.isAutoJoinCoachmarkDismissed
    )
    val isAutoJoinCoachmarkDismissed: StateFlow<Boolean> = _autoJoinCoachmarkDismissed.asStateFlow()

    /**
     * A device preference that holds an ISO-8601 date string, or an empty string when never set.
     * Its key does not depend on the user.
     */
    val lastSeenCurrentDayStreakAnimation: String
        get() = SharedPrefUtil.getString(
            SharedPrefsConfig.getShouldShowCurrentDayStreakAnimationKey(),
            String.empty()
        )

    /**
     * The feature flag and a level id above zero must both hold. A level id of zero or below means
     * no ambassador, whatever the network allows.
     */
    val isAmbassador: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
            && userData.ambassadorLevelId > 0

    val isDefaultAvatar: Boolean
        get() = userData.isDefaultAvatar

    /**
     * Null entries from the server list are dropped.
     */
    val lastSeenFeedIds: List<String>
        get() = userData.lastSeenFeedIds.filterNotNull()

    /**
     * The staged value wins over the saved one. The cast to Boolean means only a Boolean may be
     * stored under that key. The setter carries a JvmName so its JVM signature does not clash with
     * the declared setHasGuessedLocation method.
     */
    var hasGuessedLocation: Boolean
        get() = HackUtil.getOrDefault(dirtyFields, "has_guessed_location", userData.hasGuessedLocation) as Boolean
        @JvmName("assignHasGuessedLocation")
        set(value) = setHasGuessedLocation(value)

    val badge: String
        get() = userData.membership.badge

    val role: UserRole?
        get() = userData.membership.role

    /**
     * Renamed so the property getter, whose default JVM name would be isHost(), does not clash
     * with the isHost() function below. The same pattern is used for the other is* properties that
     * have a call form.
     */
    @get:JvmName("getIsHost")
    val isHost: Boolean
        get() = UserRole.HOST == role

    /**
     * Call form of [isHost].
     */
    fun isHost(): Boolean = isHost

    @get:JvmName("getIsModerator")
    val isModerator: Boolean
        get() = UserRole.MODERATOR == role

    /**
     * Call form of [isModerator].
     */
    fun isModerator(): Boolean = isModerator

    /**
     * Throws when no avatar is staged, because the map then yields null and the cast is to a
     * non-null Bitmap. Check hasNewAvatar first.
     */
    val newAvatar: Bitmap
        get() = dirtyFields["avatar-bitmap"] as Bitmap

    /**
     * Goes through newCannedBackgroundId, so it throws when no canned background is staged; check
     * hasNewCannedBackground first. Each call decodes a new Bitmap from resources.
     */
    fun getNewCannedBackground(context: Context): Bitmap {
        return BitmapFactory.decodeResource(
            context.resources,
            AppUtil.getDrawableId(context, newCannedBackgroundId)
        )
    }

    /**
     * Null when no uploaded background is staged. setNewCannedBackground removes it, and
     * setNewBackground removes the canned id, so at most one of the two is pending.
     */
    val newBackgroundUri: String?
        get() = dirtyFields["background-uri"] as String?

    val newCannedBackgroundIdNullable: String?
        get() = dirtyFields["canned_background_image_id"] as String?

    val newCannedBackgroundId: String
        get() = dirtyFields["canned_background_image_id"] as String

    val avatarUrl: String
        get() = userData.avatarUrl

    val backgroundImageUrl: String
        get() = userData.backgroundImageUrl

    val cancelingNetworkSubscriptionEndDate: String
        get() = userData.cancelingNetworkSubscriptionEndDate

    val cannedBackgroundImageId: String
        get() = userData.cannedBackgroundImageId

    val channelName: String
        get() = userData.channelName

    val createdAt: String
        get() = userData.createdAt

    val customLandingSpaceId: Long?
        get() = userData.customLandingSpaceId

    /**
     * This is the first id in the tracked member set, or null when the user has joined no
     * SolmeBex.
     */
    val firstJoinedSolmeBexId: Long?
        get() {
            // Reads the locally tracked member set, so joins and leaves made through
            // toggleSolmeBexMember count before any refresh.
            val firstJoinedSpaceId = trackedIds[TrackedIDType.FLEX_SPACE_MEMBER]
                ?.takeIf { !it.isEmpty() }
                ?.toList()
                ?.firstOrNull()

            // The check uses the session user from User.current(), not necessarily this instance.
            if (firstJoinedSpaceId.isNull && current().isLimitedMember) {
                Timber.e("User is a Limited Member and not a member of any SolmeBex -- something has gone wrong.")
            }

            return firstJoinedSpaceId
        }

    /**
     * Reads the value that setFirstName stages, falling back to the saved first name.
     */
    val firstName: String
        get() = HackUtil.getOrDefault(dirtyFields, "first_name", userData.firstName) as String

    val fullName: String
        get() = userData.fullName

    val greetingPopupDelay: Long
        get() = userData.greetingPopupDelay

    val greyscaleAvatarUrl: String
        get() {
            // Always derived from the saved avatar URL. A staged new avatar is not reflected until
            // it is committed.
            return ImgUtil.generateGreyScaleImagePath(userData.avatarUrl)
        }

    val hasActiveAppleSubscription: Boolean
        get() = userData.hasActiveAppleSubscription

    val hasCancelingNetworkSubscription: Boolean
        get() = userData.hasCancelingNetworkSubscription

    val hasNetworkMembership: Boolean
        get() = userData.hasNetworkMembership

    val hasPendingImportedSubscriptions: Boolean
        get() = userData.hasPendingImportedSubscriptions

    val greetingPopupUrl: String
        get() = userData.greetingPopupUrl

    val id: Long
        get() = userData.id

    val introductionId: Long
        get() = userData.introduction.id

    /**
     * The staged introduction text comes first. The setter is renamed on the JVM so it does not
     * clash with setIntroductionText.
     */
    var introductionText: String
        get() = HackUtil.getOrDefault(dirtyFields, "introduction", userData.introduction.text) as String
        @JvmName("assignIntroductionText")
        set(value) = setIntroductionText(value)

    val intercomHash: String
        get() = userData.intercomHash

    /**
     * Counts the local member set, so it includes toggles not yet confirmed by a refresh. It is 0
     * when the set has never been created.
     */
    val joinedFlexSpacesCount: Int
        get() = trackedIds[TrackedIDType.FLEX_SPACE_MEMBER]?.size ?: 0

    val lastName: String
        get() = HackUtil.getOrDefault(dirtyFields, "last_name", userData.lastName) as String

    /**
     * The staged value must be a Double, because the getter casts it. The JvmName on the setter
     * avoids a clash with setLatitude, as with longitude below.
     */
    var latitude: Double
        get() = HackUtil.getOrDefault(dirtyFields, "latitude", userData.latitude) as Double
        @JvmName("assignLatitude")
        set(value) = setLatitude(value)

    val location: String
        get() = HackUtil.getOrDefault(dirtyFields, "location", userData.location) as String

    var longitude: Double
        get() = HackUtil.getOrDefault(dirtyFields, "longitude", userData.longitude) as Double
        @JvmName("assignLongitude")
        set(value) = setLongitude(value)

    val miniBio: String
        get() = HackUtil.getOrDefault(dirtyFields, "short_bio", userData.miniBio) as String

    val needsToConfirmName: Boolean
        get() = userData.needsToConfirmList.contains("name")

    val needsToPay: Boolean
        get() = userData.needsToPay

    /**
     * The total equals the next level's minimumReferral, since the unlock count is minimumReferral
     * minus referralCount. For example, with minimumReferral 8 and 3 referrals, the unlock count
     * is 5, the total is 8, and the result is 300 / 8 = 37 by integer division. A total of 0 gives
     * 100.
     */
    val nextAmbassadorLevelProgress: Int
        get() {
            val total = nextAmbassadorLevelUnlockCount + userData.referralCount
            return if (total == 0) 100 else userData.referralCount * 100 / total
        }

    /**
     * Goes negative once referralCount passes the next level's minimumReferral.
     */
    val nextAmbassadorLevelUnlockCount: Int
        get() = nextAmbassadorLevel.minimumReferral.minus(referralCount)

    val referralCount: Int
        get() = userData.referralCount

    val referralLink: String
        get() = userData.referralLink

    /**
     * Returns a new empty PersonThinData when the user was not referred, never null.
     */
    val referredBy: PersonThinData
        get() = userData.referredByUser ?: PersonThinData()

    /**
     * True when no date is stored, or when the stored date is not today. Storing today's date
     * through setLastSeenCurrentDayStreakAnimation turns it false until the day changes.
     */
    val shouldShowCurrentDayStreakAnimation: Boolean
        get() = lastSeenCurrentDayStreakAnimation.isBlank() || !lastSeenCurrentDayStreakAnimation.parseDateAsISO8601().isToday()

    val shouldShowWelcomeChecklistDetail: Boolean
        get() {
            // A device preference whose default, used until something is written, is the network's
            // shouldShowWelcomeChecklist.
            return SharedPrefUtil.getBoolean(
                SharedPrefsConfig.getShouldShowWelcomeChecklistDetailKey(),
                Network.current().shouldShowWelcomeChecklist
            )
        }

    val ssoProfileUrl: String
        get() = userData.ssoProfileUrl

    val syncCalendarLink: String
        get() = userData.syncCalendarLink

    val syncMyCalendarLink: String
        get() = userData.syncMyCalendarLink

    val unreadChatCount: Int
        get() = userData.unreadChatCount

    /**
     * The setter writes straight into userData without staging anything, so the value is never
     * sent. The next refreshDerivedData pushes the server count to NotificationManager.
     */
    var unreadNotificationCount: Int
        get() = userData.unreadNotificationCount
        @JvmName("assignUnreadNotificationCount") set(value) = setUnreadNotificationCount(value)

    val updatedAt: String
        get() = userData.updatedAt

    val usedIntercom: Boolean
        get() = userData.onboardingData.usedIntercom

    val followerCount: Int
        get() = userData.followersCount

    val followingCount: Int
        get() = userData.followingCount

    @get:JvmName("getIsValid")
    val isValid: Boolean
        get() = !userData.isEmpty

    /**
     * Call form of [isValid].
     */
    fun isValid(): Boolean = isValid

    @Deprecated(
        message = "for a user account status see [UserData.onboardingStatus]",
        replaceWith = ReplaceWith("[UserData.onboardingStatus]")
    )
    /**
     * True only when both server flags are set.
     */
    val isBanned: Boolean
        get() = userData.isBanned && userData.isRemoved

    @Deprecated(
        message = "for a user account status see [UserData.onboardingStatus]",
        replaceWith = ReplaceWith("[UserData.onboardingStatus]")
    )
    val isHalfAccount: Boolean
        get() = userData.isHalfAccount

    @Deprecated(
        message = "for a user account status see [UserData.onboardingStatus]",
        replaceWith = ReplaceWith("[UserData.onboardingStatus]")
    )
    /**
     * Removed and not banned, so isRemoved and isBanned are never true at the same time.
     */
    val isRemoved: Boolean
        get() = userData.isRemoved && !userData.isBanned

    @Deprecated(
        "Deprecated after May 2020 (Email Deliverability). Use below 2 flags instead and see MN-14316",
        replaceWith = ReplaceWith("isGloballyBlacklisted, isNetworkBlacklisted")
    )
    val isBlacklisted: Boolean
        get() = userData.isBlacklisted

    val isGloballyBlacklisted: Boolean
        get() = userData.isGloballyBlacklisted

    val isNetworkBlacklisted: Boolean
        get() = userData.isNetworkBlacklisted

    @get:JvmName("hasOngoingSubscription")
    val hasOngoingSubscription: Boolean
        get() = userData.hasOngoingSubscription

    /**
     * A non-empty greeting URL means a pending greeting. markGreetingOpened empties it locally.
     */
    @get:JvmName("hasPendingGreetingProperty")
    val hasPendingGreeting: Boolean
        get() = userData.greetingPopupUrl.isNotEmpty()

    /**
     * Call form of [hasPendingGreeting] (Java and MainContainerFragment call it).
     */
    fun hasPendingGreeting(): Boolean = hasPendingGreeting

    /**
     * Logs the dirty keys on every read. Staging only an avatar bitmap or background URI also
     * makes the user dirty.
     */
    val isDirty: Boolean
        get() {
            Timber.d("Dirty fields: ${dirtyFields.keys}")
            return dirtyFields.isNotEmpty()
        }

    @get:JvmName("getIsGifAutoplayEnabled")
    val isGifAutoplayEnabled: Boolean
        get() = userData.enabledFeatures.enableGifAutoplay

    /**
     * Call form of [isGifAutoplayEnabled].
     */
    fun isGifAutoplayEnabled(): Boolean = isGifAutoplayEnabled

    @get:JvmName("getIsLimitedMember")
    val isLimitedMember: Boolean
        get() {
            // The server's limited-member flag counts only while the network has the
            // PRIVACY_BREAKDOWN transitional flag on.
            return Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) &&
                    userData.isLimitedMember
        }

    /**
     * Call form of [isLimitedMember].
     */
    fun isLimitedMember(): Boolean = isLimitedMember

    val isShowMutedConversationsEnabled: Boolean
        get() = userData.enabledFeatures.showMutedConversations

    val isShowOnlyPrivateConversationsEnabled: Boolean
        get() = userData.enabledFeatures.showOnlyPrivateConversations

    val isNewUser: Boolean
        get() = newUser

    /**
     * Any other platform is treated as Google by getPastDueBillingInfoText.
     */
    val isPastDueSubscriptionApple: Boolean
        get() = userData.nextPastDueSubscriptionPlatform == PaymentPlatform.APPLE

    @get:JvmName("getIsHostOrModerator")
    val isHostOrModerator: Boolean
        get() = isModerator || isHost

    /**
     * Call form of [isHostOrModerator].
     */
    fun isHostOrModerator(): Boolean = isHostOrModerator

    /**
     * A staged email wins over the saved one, so hasEmail reflects edits that are not yet
     * committed.
     */
    val email: String
        get() = getStringOrDefault("email", userData.email)

    @get:JvmName("shouldBeAllowedNetworkLeave")
    val shouldBeAllowedNetworkLeave: Boolean
        get() {
            // With PRIVACY_BREAKDOWN on, a network counts as paid when it is access-gated;
            // otherwise its isPaid flag decides. Leaving is allowed when the network is not paid,
            // or when the user has no ongoing subscription. For example, a paid network plus an
            // ongoing subscription gives false.
            val isPaid = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                Network.current().isAccessGated
            } else {
                Network.current().isPaid
            }

            return !isPaid || !hasOngoingSubscription
        }

    /**
     * Checked from host down to member, so a host who also appears in the moderator and member
     * sets, as toggleSolmeBexRole(HOST) arranges, is reported as HOST. A space in none of the sets
     * gives null.
     */
    fun getSolmeBexRole(spaceId: Long): UserRole? {
        return when {
            isSolmeBexHost(spaceId) -> UserRole.HOST
            isSolmeBexModerator(spaceId) -> UserRole.MODERATOR
            isSolmeBexMember(spaceId) -> UserRole.CONTRIBUTOR
            else -> null
        }
    }

    fun getNotificationDeliverySetting(type: String): Boolean {
        return when {
            // A staged entry for this type wins over the saved setting. first() cannot throw here,
            // because hasDirtyNotificationDeliverySetting has just confirmed an entry with this
            // id. A type missing from both gives false.
            hasDirtyNotificationDeliverySetting(type) -> getOrCreateList("notification_delivery").first { it["id"] == type }.let {
                it["value"] as Boolean
            }
            else -> userData.notificationDeliverySettings.filterNotNull().firstOrNull { it.id == type }?.let {
                it.value
            }
        } ?: false
    }

    /**
     * Returns a new empty UserPollData for unanswered posts; use hasAnsweredPoll to tell the two
     * cases apart.
     */
    fun getPollAnswer(postId: Long): UserPollData = pollAnswers.get(postId, UserPollData())

    fun getRsvpStatus(event: Event): RsvpResponse {
        if (!event.rsvpEnabled) return RsvpResponse.NONE

        // The instance map is keyed by the current instance's id, the event map by the event id.
        // markRsvpStatus writes to one of them depending on whether the reply was for one
        // instance.
        val instanceResponse = userData.rsvpsInstanceMap[event.currentInstance.id]
        val eventResponse = userData.rsvpsMap[event.id]
        // A recurring event prefers the answer given for its current instance
        return if (event.isRecurring && instanceResponse != null && instanceResponse.isValidRsvp()) {
            instanceResponse
        } else {
            eventResponse ?: RsvpResponse.NONE
        }
    }

    /**
     * Built only from the saved settings. Flags staged with setNotificationSettingFlag do not show
     * here until they are committed and the data is replaced.
     */
    val notificationSettings: List<NotificationSetting>
        get() = userData.notificationSettings.filterNotNull().map {
            NotificationSetting(it.id, it.label, it.description, it.value)
        }

    val onboardingStatus: OnboardingStatus?
        get() = userData.onboardingStatus

    /**
     * Never null in practice, since the fallback list is not nullable: the staged edit if there is
     * one, otherwise the last fetched list.
     */
    val personalLinks: List<EmbeddedLinkData>?
        get() = newPersonalLinks ?: defaultPersonalLinks

    /**
     * When payment authorization is needed, the text is the billing-update string, with the
     * lowercase variant used only inside SettingsPurchasesFragment. Otherwise it is the past-due
     * text, a space, and the store name.
     */
    fun getPastDueBillingInfoText(fragment: MBFragment): MNString {
        return if (needsPaymentAuthorization()) {
            MNString.fromStringRes(
                if (fragment is SettingsPurchasesFragment) {
                    R.string.update_billing_information
                } else {
                    R.string.update_billing_information_capitalized
                }
            )
        } else {
            val text = MNString.fromStringRes(R.string.subscriptions_past_due) + " "
            text += if (isPastDueSubscriptionApple) R.string.by_apple else R.string.by_google
            text
        }
    }

    /**
     * Only an ArrayList can take the new id; any other list type is logged and left alone. A null
     * list is skipped without a log. The change is local and is lost when userData is replaced.
     */
    fun appendPendingBundle(bundleId: Long) {
        userData.pendingBundleIds?.run {
            if (this is ArrayList) {
                add(bundleId)
            } else {
                Timber.e("Unable to append pending bundle id $bundleId to User object")
            }
        }
    }

    /**
     * Stages the acceptance for the next commit and recomputes the privacy flow at once, so
     * observers react before the save.
     */
    fun acceptHostPrivacyPolicy(accepted: Boolean) {
        dirtyFields["privacy_for_hosts_accepted"] = accepted
        mutableHasAcceptedPrivacyPolicy.update { hasAcceptedPrivacyPolicy() }
    }

    fun acceptMemberPrivacyPolicy(accepted: Boolean) {
        dirtyFields["privacy_for_members_accepted"] = accepted
        mutableHasAcceptedPrivacyPolicy.update { hasAcceptedPrivacyPolicy() }
    }

    /**
     * Handlers are kept until clearDataUpdatedEventListeners. Adding the same handler twice makes
     * it run twice.
     */
    fun addDataUpdatedEventListener(handler: MNAction) {
        dataUpdatedHandlers.add(handler)
    }

    /**
     * A local change only: nothing is staged, so commitChanges does not send it. The next
     * refreshDerivedData or realtime update with a muted-conversation list replaces the set.
     */
    fun addMutedSpaceChatConversation(conversationId: Long) {
        trackedIds
            .getOrAdd(TrackedIDType.MUTED_SPACE_CHAT_CONVERSATIONS, LongArraySet())
            .add(conversationId)
    }

    /**
     * A local change, as with muted conversations. removeNotificationDisabledSpace undoes it.
     */
    fun addNotificationDisabledSpace(spaceId: Long) {
        trackedIds
            .getOrAdd(TrackedIDType.NOTIFICATION_DISABLED_SPACE_IDS, LongArraySet())
            .add(spaceId)
    }

    /**
     * Overwrites any answer already stored for the post. A later refreshDerivedData discards it
     * unless the server also lists it.
     */
    fun addPollAnswer(postId: Long, answer: UserPollData) {
        pollAnswers.put(postId, answer)
    }

    /**
     * Returns true at the first post type the tag allows, and only if the user is a member of the
     * tag's space. No types at all gives false.
     */
    @SuppressLint("WrongConstant")
    fun canCreate(tag: Tag, vararg postTypes: String): Boolean {
        postTypes.forEach {
            if (tag.canCreatePost(it) && isMemberOf(tag)) {
                return true
            }
        }

        return false
    }

    fun canCreate(space: OwnableSpace, vararg contentTypes: String): Boolean {
        contentTypes.forEach {
            // The content-type keys must match these strings exactly. Events and Articles also
            // need the space's creation link. Unknown keys count as not creatable, and the first
            // creatable type ends the loop.
            val canCreate = when (it) {
                "Content:Events" -> space.hasEventCreationLink() && space.canCreate("event")
                "Content:Posts" -> space.canCreate("tip")
                "Content::Questions" -> space.canCreate("poll")
                "Content::Articles" -> space.hasArticleCreationLink() && space.canCreate("article")
                else -> false
            }
            if (canCreate) {
                return true
            }
        }

        return false
    }

    fun canNetworkInvite(): Boolean {
        return when {
            // Where MEMBER_INVITES is on, any member who is not limited may invite. Otherwise only
            // a network host or moderator may.
            Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && !isLimitedMember -> true
            else -> isHostOrModerator
        }
    }

    fun clearAmbassadorNewLevelReached() {
        // Stages false only when the saved flag is true; otherwise the key is dropped. The commit
        // that follows sends every staged edit, not just this one. If nothing is dirty, it only
        // runs its success path.
        putOrRemoveChange("ambassador_new_level_reached", false, userData.newAmbassadorLevelReached)
        Timber.d("Updating user ambassador_new_level_reached flag to false")
        commitChanges(MBApplication.mainActivity, false, false)
    }

    /**
     * Drops any staged bitmap and stages an empty avatar_id, which commitChanges sends to the
     * server.
     */
    fun clearAvatar() {
        dirtyFields.remove("avatar-bitmap")
        dirtyFields["avatar_id"] = String.empty()
    }

    fun clearChanges() {
        // clearNewAvatar recycles the staged bitmap before the map is cleared, so nothing may
        // still be drawing it. setPersonalLinks(null) resets the link edit along with the staged
        // id list.
        clearNewAvatar()
        clearNewBackground()
        setPersonalLinks(null)
        dirtyFields.clear()
    }

    fun clearDataUpdatedEventListeners() {
        dataUpdatedHandlers.clear()
    }

    fun clearGuessedLocation() {
        // Acts only when a location exists (staged or saved) and the guessed flag reads true. If
        // the saved flag is already false, putOrRemoveChange just removes the key.
        if (hasLocation() && hasGuessedLocation) {
            setHasGuessedLocation(false)
        }
    }

    fun clearIntroduction() {
        // Commit callbacks call this after the introduction post is created, updated or deleted.
        // That keeps the introduction key out of the saveUser body.
        if (dirtyFields.containsKey("introduction")) {
            dirtyFields.remove("introduction")
        }
    }

    fun clearIsNewUser() {
        newUser = false
    }

    fun clearLocationData() {
        // Stages an empty location name and a real (not guessed) flag, and leaves the coordinates
        // as they are. hasLocation then reads false even when the saved location is not empty.
        setLocation("")
        setHasGuessedLocation(false)
    }

    /**
     * Same as [clearLocationData] (the profile editor's clear button).
     */
    fun clearLocation() = clearLocationData()

    /**
     * Replaces the location with the device's last known position, named through the platform
     * geocoder as "locality, region, country" (the name is left as it was when the geocoder has
     * none); the location then counts as real, not guessed. Returns false, changing nothing, when
     * there is no usable position.
     */
    suspend fun useDeviceLocation(): Boolean {
        val latitude = LocationTracker.getLocationLatitude(true)
        val longitude = LocationTracker.getLocationLongitude(true)
        // A missing coordinate, or a pair that LocationTracker rejects, ends the call before
        // anything is staged.
        if (latitude == null || longitude == null || !LocationTracker.areValidCoordinates(latitude, longitude)) {
            return false
        }
        // The platform Geocoder lookup blocks, so it runs on the IO dispatcher. runCatching turns
        // any failure into an empty name. Blank parts are dropped, so a result with no locality
        // gives "adminArea, countryName".
        val name = withContext(Dispatchers.IO) {
            runCatching {
                @Suppress("DEPRECATION")
                Geocoder(MBApplication.getContext()).getFromLocation(latitude, longitude, 1)
                    ?.firstOrNull()
                    ?.let { address ->
                        listOfNotNull(address.locality, address.adminArea, address.countryName)
                            .filter { it.isNotBlank() }
                            .joinToString(", ")
                    }
            }.getOrNull().orEmpty()
        }
        // setLocationData stages the coordinates and, when it is not empty, the name.
        setLocationData(LocationData().apply {
            location = name
            this.latitude = latitude
            this.longitude = longitude
        })
        // Needed on top of clearGuessedLocation inside setLocationData, which does nothing when
        // there is no location name. This line marks the flag as not guessed in every case.
        setHasGuessedLocation(false)
        return true
    }

    fun clearNewAvatar() {
        // The bitmap is recycled here, so callers must not use a reference obtained from newAvatar
        // after this call.
        if (dirtyFields.containsKey("avatar-bitmap")) {
            (dirtyFields["avatar-bitmap"] as Bitmap).recycle()
            dirtyFields.remove("avatar-bitmap")
        }
    }

    fun clearNewBackground() {
        if (dirtyFields.containsKey("background-uri")) {
            dirtyFields.remove("background-uri")
        }
    }

    fun clearPersonalLinks() {
        // Stages an empty list, unless the fetched list is empty too. In that case
        // setPersonalLinks sees no change and drops the key.
        setPersonalLinks(emptyList())
    }

    fun commitChanges(handler: SubscriptionHandler, showSpinner: Boolean = false, showErrorDialog: Boolean = false) {
        // The spinner, when asked for, closes on both success and failure. The error dialog shows
        // the CommandError message, or nothing when the message is null.
        if (showSpinner) LoadingDialog.showDark()
        commitChanges(
            handler,
            { if (showSpinner) LoadingDialog.close() },
            { error ->
                if (showSpinner) LoadingDialog.close()
                if (showErrorDialog) {
                    DialogUtil.informDialog(
                        MBApplication.mainActivity,
                        R.string.profile_data_update_failed,
                        error.message.orEmpty()
                    )
                }
            })
    }

    /**
     * Uploads and introduction changes run first, and the final saveUser call runs once when the
     * last of them finishes. pendingOperations counts one step each for "avatar-bitmap",
     * "background-uri" and "introduction". For example, with an avatar and an introduction
     * pending, the count starts at 2, the first callback brings it to 1, and the second brings it
     * to 0 and starts saveChanges.
     */
    fun commitChanges(
        handler: SubscriptionHandler,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>?
    ) {
        Timber.d("Committing unsaved User changes to the server...")
        // With nothing staged, onSuccess runs immediately and no request is made.
        if (!isDirty) {
            Timber.d("Nothing was dirty. Returning.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Sends the remaining dirty fields once all uploads are done
        val saveChanges = MNAction {
            // custom_fields is only marked dirty (true); the server takes every field's body.
            if (dirtyFields.containsKey("custom_fields")) dirtyFields["custom_fields"] = customFields.items.map { com.syrino.android.features.customfields.json.CustomFieldBody(it) }
            // On success the order is: replace userData, clear the edit buffer (recycling any
            // staged bitmap), rebuild derived data, run the handlers, then call onSuccess.
            // Clearing before the rebuild lets the privacy flow see only server values. On failure
            // the staged edits are kept, so the same commit can be retried.
            NetworkPresenter.saveUser(
                handler,
                // The staged files (avatar-bitmap, background-uri) went up as assets: their ids are sent, not they.
                dirtyFields.filterKeys { '-' !in it },
                { updatedData ->
                    userData = updatedData
                    clearChanges()
                    refreshDerivedData()
                    dataUpdatedHandlers.forEach { it.run() }
                    MNCallback.safeInvoke(onSuccess)
                },
                { error -> onError?.accept(error) }
            )
        }
        // A failed upload or post never decrements the counter, so saveUser does not run for that
        // commit and the edits stay staged. With two failing steps, onError runs twice.
        val onAsyncError = MNConsumer<CommandError> { onError?.accept(it) }

        // Every step is counted before any of them starts. That way a callback that finishes early
        // cannot bring the count to zero while other steps are still to be launched.
        val pendingOperations = AtomicInteger(0)
        if (dirtyFields.containsKey("avatar-bitmap")) {
            pendingOperations.incrementAndGet()
        }
        if (dirtyFields.containsKey("background-uri")) {
            pendingOperations.incrementAndGet()
        }
        if (dirtyFields.containsKey("introduction")) {
            pendingOperations.incrementAndGet()
        }

        val onOperationComplete = MNAction {
            // Only the callback that brings the count to exactly zero starts the save, so it runs
            // once per commit.
            if (pendingOperations.decrementAndGet() == 0) {
                saveChanges.run()
            }
        }

        // With no uploads and no introduction step, the save starts here, and none of the blocks
        // below launch anything.
        if (pendingOperations.get() == 0) {
            Timber.d("No async operations needed.")
            MNCallback.safeInvoke(saveChanges)
        }

        if (dirtyFields.containsKey("avatar-bitmap")) {
            Timber.d("Uploading Avatar Image...")
            // The uploaded asset's id goes out as avatar_id. The hyphenated bitmap key is filtered
            // from the request and removed later by clearChanges.
            AssetHandler.uploadImage(
                handler,
                "avatar",
                dirtyFields["avatar-bitmap"] as Bitmap,
                { asset ->
                    dirtyFields["avatar_id"] = asset.id
                    onOperationComplete.run()
                },
                { onAsyncError.accept(it) }
            )
        }

        if (dirtyFields.containsKey("background-uri")) {
            // The key was just checked, so the empty default is never used. The uploaded asset's
            // id is sent as background_image_id.
            val uri = Uri.parse(getStringOrDefault("background-uri", ""))
            AssetHandler.uploadAsset(
                handler,
                LocalFileInfo.fromUri(uri),
                "user_cover",
                false,
                null,
                { asset ->
                    dirtyFields["background_image_id"] = asset.id
                    onOperationComplete.run()
                },
                { onAsyncError.accept(it) }
            )
        }

        if (dirtyFields.containsKey("introduction")) {
            val introduction = getStringOrDefault("introduction", "")
            // Three cases post to the server. Creation needs no saved introduction and non-blank
            // text. An update needs a saved introduction and non-blank text. A blank text over a
            // saved introduction leads to deletion after confirmation.
            if (userData.introduction.isEmpty && !introduction.isBlank()) {
                Timber.d("Posting Introduction Post...")
                val post = DraftQuickPost.create()
                post.updateContent(introduction)
                post.postType = "introduction"
                NetworkPresenter.post(
                    handler,
                    post,
                    {
                        clearIntroduction()
                        onOperationComplete.run()
                    },
                    { onAsyncError.accept(it) }
                )
            } else if (userData.introduction.isNotEmpty && !introduction.isBlank()) {
                Timber.d("Updating Introduction Post...")
                NetworkPresenter.updatePost(
                    handler,
                    userData.introduction.id,
                    introduction,
                    false,
                    "introduction",
                    {
                        clearIntroduction()
                        onOperationComplete.run()
                    },
                    { onAsyncError.accept(it) }
                )
            } else if (userData.introduction.isNotEmpty && introduction.isBlank()) {
                // An emptied introduction asks for confirmation before the post is deleted
                val deleteIntroduction = MNAction {
                    NetworkPresenter.deletePost(
                        handler,
                        userData.introduction.id,
                        {
                            clearIntroduction()
                            onOperationComplete.run()
                        },
                        { onAsyncError.accept(it) }
                    )
                }
                // The delete runs from the dismiss listener, and only if the confirming action set
                // this flag first. Dismissing without confirming keeps the post, drops the pending
                // introduction change and completes this step, so the remaining changes are sent.
                var isDeleteConfirmed = false
                val dialog = LegacySmallDialog()
                dialog.addOnDismissListener {
                    if (isDeleteConfirmed) {
                        deleteIntroduction.run()
                    } else {
                        clearIntroduction()
                        onOperationComplete.run()
                    }
                }
                val builder = SmallDialogBuilder(dialog)
                builder.withTitle(2131888308)
                builder.withSubtitle(2131886339)
                builder.withGutters(
                    ActionWithTitle(2131886341),
                    ActionWithTitle(2131888058, MNAction { isDeleteConfirmed = true })
                )
                builder.show()
            } else {
                Timber.d("No introduction to update.")
                // Reached when there is no saved introduction and the staged text is blank. No
                // post call is made, and unlike the branches above the introduction key is not
                // cleared, so it goes out with the other fields.
                MNCallback.safeInvoke(MNAction { onOperationComplete.run() })
            }
        }
    }

    fun confirmNewAmbassadorLevelReached() {
        // Stages true without comparing it to the saved flag. hasReachedNewAmbassadorLevel reads
        // this staged value first.
        dirtyFields["ambassador_new_level_reached"] = true
    }

    fun putOrRemoveChange(fieldName: String, newValue: Any, oldValue: Any) {
        // The when branch compares with equals. Setting a field back to its saved value removes
        // the key, and isDirty stays false for edits that change nothing. For example,
        // setFirstName with the saved first name removes first_name.
        when (newValue) {
            oldValue -> dirtyFields.remove(fieldName)
            else -> dirtyFields[fieldName] = newValue
        }
    }

    fun dismissCoachmarkForAutoJoinEnabledSolmeBex() {
        // Changes the saved onboarding data in place, then stages a request body built from it.
        // The flow flips to true at once, without waiting for a commit.
        userData.onboardingData
            .apply { isAutoJoinCoachmarkDismissed = true }
            .also { dirtyFields["onboarding_data"] = UserOnboardingBody.create(it) }
        _autoJoinCoachmarkDismissed.update { true }
    }

    fun fetchMobileUserAccessToken(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        // Passes through to the network call; the token is handed to onSuccess and not stored
        // here.
        NetworkPresenter.getMobileUserAccessToken(
            handler,
            { onSuccess.accept(it.access_token) },
            onError
        )
    }

    fun fetchPersonalLinks(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ListData<EmbeddedLinkData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Replaces the fetched list. An edit already staged is not compared again, so
        // setPersonalLinks must be called again to re-check it against the new list.
        NetworkPresenter.getMemberPersonalLinks(
            handler,
            id,
            {
                hasFetchedPersonalLinks = true
                defaultPersonalLinks = it.data
                onSuccess.accept(it)
            },
            onError
        )
    }

    fun fetchReferredMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Uses the current network's id along with the user id. The page read replaces
        // referredMembers.
        NetworkPresenter.getReferredMembers(
            handler,
            id,
            Network.current().id,
            page,
            perPage,
            {
                referredMembers = it.data
                onSuccess.accept(it)
            },
            onError
        )
    }

    /**
     * The property getter is renamed because its default JVM name, getAmbassadorAchievedLevels,
     * would clash with the function below. The same applies to anySubscribedBundleId.
     */
    @get:JvmName("ambassadorAchievedLevelsProperty")
    val ambassadorAchievedLevels: List<AmbassadorCollectRewardData>
        get() = getAmbassadorAchievedLevels()

    fun getAmbassadorAchievedLevels(): List<AmbassadorCollectRewardData> {
        return userData.ambassadorAchievedLevels
    }

    /**
     * Uses the current level's background colour only for an ambassador whose level was found by
     * refreshDerivedData; every other case gets the network's ambassador colour.
     */
    fun getAmbassadorColor(): MNColor = if (isAmbassador && !currentAmbassadorLevel.isEmpty)
        currentAmbassadorLevel.backgroundColor
    else Network.current().ambassadorColor

    fun getAmbassadorCongratsMessage(): String {
        return userData.ambassadorCongratsMessage
    }

    fun getAmbassadorHostMessage(): String {
        return userData.ambassadorHostMessage
    }

    fun getAmbassadorStatusMessage(): String {
        return userData.ambassadorStatusMessage
    }

    @get:JvmName("anySubscribedBundleIdProperty")
    val anySubscribedBundleId: Long
        get() = getAnySubscribedBundleId()

    fun getAnySubscribedBundleId(): Long {
        // Returns -1 when the list is null or empty.
        return userData.subscribedBundleIds?.firstOrNull() ?: -1
    }

    fun hasAcceptedPrivacyPolicy(): Boolean {
        // A saved acceptance counts first; otherwise a staged acceptance from
        // acceptHostPrivacyPolicy counts.
        val isHostsPrivacyAccepted = if (userData.privacyHostAccepted) {
            true
        } else {
            HackUtil.getOrDefault(dirtyFields, "privacy_for_hosts_accepted", false) as Boolean
        }

        val isMembersPrivacyAccepted = if (userData.privacyMemberAccepted) {
            true
        } else {
            HackUtil.getOrDefault(dirtyFields, "privacy_for_members_accepted", false) as Boolean
        }

        // The checks run in order. Without strict privacy the answer is true. Accepting the host
        // policy is enough for anyone. A host without it gets false. Everyone else needs the
        // member policy. For example, under strict privacy a moderator who accepted only the
        // member policy gets true.
        return when {
            AppConfig.hasStrictPrivacy.not() -> true
            isHostsPrivacyAccepted -> true
            isHost -> false
            isMembersPrivacyAccepted.not() -> false
            else -> true
        }
    }

    fun hasAccessToSpace(spaceId: Long): Boolean {
        return hasFreeSpace(spaceId) || hasPaidForSpace(spaceId)
    }

    fun hasAcquiredBundle(bundleId: Long): Boolean {
        return hasPurchasedBundle(bundleId) || hasSubscribedBundle(bundleId)
    }

    fun hasAnsweredPoll(postId: Long): Boolean {
        // indexOfKey returns a negative value for absent keys, so a stored answer of any kind
        // counts as answered.
        return pollAnswers.indexOfKey(postId) >= 0
    }

    fun hasBlacklistedMember(memberId: Long): Boolean {
        return trackedIds[TrackedIDType.MEMBER_BLACKLIST]?.contains(memberId) ?: false
    }

    fun hasBlacklistedPost(postId: Long, reason: BlacklistTypes): Boolean {
        // The reason must match exactly: a post blacklisted for another reason gives false.
        return userData.blacklistedPostsMap[postId] == reason
    }

    fun hasCheeredComment(commentId: Long): Boolean {
        return trackedIds[TrackedIDType.COMMENT_CHEER]?.contains(commentId) ?: false
    }

    fun hasCheeredPost(postId: Long): Boolean {
        return trackedIds[TrackedIDType.POST_CHEER]?.contains(postId) ?: false
    }

    fun hasCommentedOnPost(postId: Long): Boolean {
        return trackedIds[TrackedIDType.POST_COMMENT]?.contains(postId) ?: false
    }

    fun hasDirtyNotificationDeliverySetting(type: String): Boolean {
        return when {
            // The staged list is checked for an entry with this type id; the saved settings are
            // not consulted.
            dirtyFields.containsKey("notification_delivery") -> getOrCreateList("notification_delivery")
                .run {
                    isNotEmpty() && any { it["id"] == type }
                }

            else -> false
        }
    }

    fun hasDisabledNotificationsForSpace(spaceId: Long): Boolean {
        return trackedIds[TrackedIDType.NOTIFICATION_DISABLED_SPACE_IDS]?.contains(spaceId) ?: false
    }

    fun hasEmail(): Boolean {
        return email.isNotEmpty()
    }

    fun hasFollowedMember(member: MemberData?): Boolean {
        // A null member is checked as id -1. The toggles never add ids of zero or below.
        return hasFollowedMember(member?.id ?: -1)
    }

    fun hasFollowedMember(memberId: Long): Boolean {
        // The user's own id always gives false, even if it appears in the followed set.
        return userData.id != memberId && trackedIds[TrackedIDType.MEMBER_FOLLOW]?.contains(memberId) ?: false
    }

    fun hasFreeSpace(spaceId: Long): Boolean {
        return userData.subscribedFreeSpaceIds.contains(spaceId)
    }

    fun hasIntroduction(): Boolean {
        // A staged introduction or a saved one counts. Staging an empty text does not hide a saved
        // introduction here.
        return getStringOrDefault("introduction", "").isNotEmpty()
                || !userData.introduction.isEmpty
    }

    fun hasLocation(): Boolean {
        // A staged location, including the empty one set by clearLocationData, takes precedence
        // over the saved one.
        return getStringOrDefault("location", userData.location).isNotEmpty()
    }

    fun hasMutedBefore(): Boolean {
        // A device-wide preference with a fixed key, shared by every user on the device.
        // markFirstMute sets it.
        return SharedPrefUtil.getBoolean("pref_mute_post_warning", false)
    }

    fun hasMutedPost(postId: Long): Boolean {
        return hasBlacklistedPost(postId, BlacklistTypes.MUTE)
    }

    fun hasMutedSpaceChatConversation(conversationId: Long): Boolean {
        return trackedIds[TrackedIDType.MUTED_SPACE_CHAT_CONVERSATIONS]?.contains(conversationId) ?: false
    }

    fun hasNewAvatar(): Boolean {
        return dirtyFields.containsKey("avatar-bitmap")
    }

    fun hasNewBackgroundUri(): Boolean {
        return dirtyFields.containsKey("background-uri")
    }

    fun hasNewCannedBackground(): Boolean {
        // True only for a staged id that is not empty. The cast means only a String may be stored
        // under that key.
        return dirtyFields["canned_background_image_id"]?.run {
            this as String
            isNotEmpty()
        } ?: false
    }

    fun hasPaidForSpace(spaceId: Long): Boolean {
        // True when the space was bought outright or through a subscription. Free access is
        // checked separately by hasFreeSpace.
        return hasPurchasedSpace(spaceId) || hasSubscribedSpace(spaceId)
    }

    fun hasPastDueSubscription(): Boolean {
        return userData.hasPastDueSubscription
    }

    fun hasPendingBundle(bundleId: Long): Boolean {
        // A null pending list gives false. appendPendingBundle can add to it locally.
        return userData.pendingBundleIds?.contains(bundleId) ?: false
    }

    fun hasPendingBundles(): Boolean {
        return !userData.pendingBundleIds.isNullOrEmpty()
    }

    fun hasPreviouslyAcquiredBundle(bundleId: Long): Boolean {
        return userData.previouslyBoughtBundleIds.contains(bundleId)
    }

    fun hasPurchasedBundle(bundleId: Long): Boolean {
        return userData.purchasedBundleIds?.contains(bundleId) ?: false
    }

    fun hasPurchasedSpace(spaceId: Long): Boolean {
        return userData.purchasedSpaceIds.contains(spaceId)
    }

    fun hasPurchases(): Boolean {
        // Looks only at purchased bundles. Space purchases are not counted.
        return !userData.purchasedBundleIds.isNullOrEmpty()
    }

    fun hasPurchasesOrSubscriptions(): Boolean {
        return hasPurchases() || hasSubscriptions()
    }

    fun hasReachedNewAmbassadorLevel(): Boolean {
        return when {
            // A staged value, set by the confirm or clear methods, wins over the saved flag.
            dirtyFields.containsKey("ambassador_new_level_reached") -> dirtyFields["ambassador_new_level_reached"] as Boolean
            else -> userData.newAmbassadorLevelReached
        }
    }

    fun hasRealLocation(): Boolean {
        // Reads only saved data. Staged location edits do not change the answer until they are
        // committed.
        return userData.location.isNotEmpty() && !userData.hasGuessedLocation
    }

    fun hasRepliedToComment(commentId: Long): Boolean {
        return trackedIds[TrackedIDType.COMMENT_REPLY]?.contains(commentId) ?: false
    }

    fun hasSavedPost(postId: Long): Boolean {
        return trackedIds[TrackedIDType.POST_SAVED]?.contains(postId) ?: false
    }

    fun hasSubscribedBundle(bundleId: Long): Boolean {
        return userData.subscribedBundleIds?.contains(bundleId) ?: false
    }

    fun hasSubscribedSpace(spaceId: Long): Boolean {
        return userData.subscribedSpaceIds.contains(spaceId)
    }

    fun hasSubscriptions(): Boolean {
        // Bundles bought earlier also count, so a lapsed buyer still reads as having
        // subscriptions.
        return !userData.subscribedBundleIds.isNullOrEmpty()
                || !userData.previouslyBoughtBundleIds.isNullOrEmpty()
    }

    fun hasTokenGatedSpace(spaceId: Long): Boolean {
        return userData.purchasedTokenGatedBundleSpaceIds.contains(spaceId)
    }

    fun isSolmeBexHost(spaceId: Long): Boolean {
        return trackedIds[TrackedIDType.FLEX_SPACE_HOST]?.contains(spaceId) ?: false
    }

    fun isSolmeBexHostOrModerator(spaceId: Long): Boolean {
        return isSolmeBexHost(spaceId) || isSolmeBexModerator(spaceId)
    }

    open fun isSolmeBexMember(spaceId: Long): Boolean {
        // Open so subclasses can replace the membership check. isMemberOf and getSolmeBexRole call
        // it for space ids.
        return trackedIds[TrackedIDType.FLEX_SPACE_MEMBER]?.contains(spaceId) ?: false
    }

    fun isSolmeBexModerator(spaceId: Long): Boolean {
        return trackedIds[TrackedIDType.FLEX_SPACE_MODERATOR]?.contains(spaceId) ?: false
    }

    fun isHostOf(spaceId: Long): Boolean {
        // The id is compared with the current network's id to pick between the network role and a
        // SolmeBex role.
        return if (spaceId == Network.current().id) isHost else isSolmeBexHost(spaceId)
    }

    fun isHostOf(spaceId: Long, spaceType: String): Boolean {
        // The type string must be exactly "Network" or "SolmeBex"; any other value gives false.
        // The same holds for the other spaceType overloads.
        return when (spaceType) {
            "Network" -> isHost
            "SolmeBex" -> isSolmeBexHost(spaceId)
            else -> false
        }
    }

    fun isHostOf(ownableSpace: OwnableSpace): Boolean {
        // Any space that is not a Network is treated as a SolmeBex and looked up by its id.
        return when (ownableSpace) {
            is Network -> isHost
            else -> isSolmeBexHost(ownableSpace.id)
        }
    }

    fun isHostOrModeratorOf(spaceId: Long): Boolean {
        return isHostOf(spaceId) || isModeratorOf(spaceId)
    }

    fun isHostOrModeratorOf(spaceId: Long, spaceType: String): Boolean {
        return isHostOf(spaceId, spaceType) || isModeratorOf(spaceId, spaceType)
    }

    /**
     * The network case uses hasNetworkMembership, while the string overload below uses
     * userData.isMember.
     */
    fun isMemberOf(ownableSpace: OwnableSpace): Boolean {
        return when (ownableSpace) {
            is Network -> hasNetworkMembership
            else -> isSolmeBexMember(ownableSpace.id)
        }
    }

    fun isMemberOf(owningSpaceTag: Tag): Boolean {
        // The tag's toSpaceType result picks the branch in the string overload.
        return isMemberOf(owningSpaceTag.id, owningSpaceTag.toSpaceType())
    }

    fun isMemberOf(spaceId: Long, spaceType: String): Boolean {
        return when (spaceType) {
            "Network" -> userData.isMember
            "SolmeBex" -> isSolmeBexMember(spaceId)
            else -> false
        }
    }

    fun isMFARequired(): Boolean {
        // Covers every MFAEnabledType value, so a new value added to the enum would break
        // compilation here.
        return when (Network.current().mfaRequiredType) {
            MFAEnabledType.NONE -> false
            MFAEnabledType.HOSTS -> isHost
            MFAEnabledType.HOSTS_AND_MODERATORS -> isHostOrModerator
            MFAEnabledType.ALL -> true
        }
    }

    fun isModeratorOf(spaceId: Long): Boolean {
        return if (spaceId == Network.current().id) isModerator else isSolmeBexModerator(spaceId)
    }

    fun isModeratorOf(spaceId: Long, spaceType: String): Boolean {
        return when (spaceType) {
            "Network" -> isModerator
            "SolmeBex" -> isSolmeBexModerator(spaceId)
            else -> false
        }
    }

    fun isModeratorOf(ownableSpace: OwnableSpace): Boolean {
        return when (ownableSpace) {
            is Network -> isModerator
            else -> isSolmeBexModerator(ownableSpace.id)
        }
    }

    fun isPrivateChatEnabled(vararg members: PersonThinData): Boolean {
        // The checks run in order: the user or any member being limited, the network flag off, or
        // the user's own switch off all give false. No members, or only the user, gives true.
        // Otherwise some other member must have private chat on. For example, [self, other with it
        // off] gives false.
        return when {
            isLimitedMember -> false
            members.any { it.isLimitedMember } -> false
            !Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) -> false
            !userData.enabledFeatures.privateChat -> false
            members.isEmpty() || members.size == 1 && members.first().id == id -> true
            members.any { it.enabledFeatures.privateChat && it.id != id } -> true
            else -> false
        }
    }

    fun isSelf(member: MemberData?): Boolean {
        // A null member gives false.
        return member != null && userData.id == member.id
    }

    fun isSpacePastDue(spaceId: Long): Boolean {
        return userData.pastDueSpaceIds.contains(spaceId)
    }

    fun isStreakCalendarPublicEnabled(): Boolean {
        // The user's public-calendar setting and the development flag must both be on.
        return userData.enabledFeatures.gamificationStreaksPublicCalendar &&
                TransitionalFeatureFlag.GAMIFICATION_STREAK_CALENDAR_DEVELOPMENT.isEnabled()
    }

    fun isWelcomeChecklistComplete(): Boolean {
        // Hosts and moderators always count as complete, whatever their onboarding data says.
        return isHostOrModerator || userData.onboardingData.isWelcomeChecklistComplete
    }

    fun markAsNewUser() {
        newUser = true
    }

    fun markFirstMute() {
        // Writes the device-wide preference only once; later calls just read it.
        if (!hasMutedBefore()) {
            Timber.d("Marking User First Mute Flag")
            SharedPrefUtil.putBoolean("pref_mute_post_warning", true)
        }
    }

    fun markGreetingOpened() {
        // A local change only. hasPendingGreeting turns false until the next data replacement
        // brings a URL back.
        userData.greetingPopupUrl = ""
    }

    /**
     * Opens the greeting popup's link (no spinner, no error shown); callers check
     * [hasPendingGreeting] first and mark it opened separately.
     */
    fun showGreeting() {
        UrlUtil.handleUrl(greetingPopupUrl, showSpinner = false, showError = false)
    }

    fun markRsvpStatus(
        handler: SubscriptionHandler,
        event: Event,
        response: RsvpResponse,
        isForFullRepeatingEvent: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // A null index means the reply covers the whole event. That happens for non-recurring
        // events, and for recurring ones when the whole series was asked for and the event allows
        // it. Otherwise the current instance's index is sent. For example, asking for the series
        // where canRsvpEntireSeries is false replies for the current instance only.
        val eventInstanceIndex =
            if (!event.isRecurring || (isForFullRepeatingEvent && event.canRsvpEntireSeries))
                 null
            else
                event.currentInstance.index
        NetworkPresenter.replyRsvp(
            handler,
            event.id,
            eventInstanceIndex,
            response,
            {
                if (eventInstanceIndex != null) {
                    // The local map is keyed by the instance id, not by the index that was sent,
                    // which matches how getRsvpStatus reads it.
                    userData.rsvpsInstanceMap[event.currentInstance.id] = response
                } else {
                    userData.rsvpsMap[event.id] = response
                }
                onSuccess.run()
            },
            onError
        )
    }

    fun needsPaymentAuthorization(): Boolean {
        return userData.needsPaymentAuthorization
    }

    fun refresh(
        handler: SubscriptionHandler?,
        forceRefresh: Boolean = false,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>?,
    ) {
        Timber.d("Refreshing User...")
        // Without a handler, the navigator's subscription handler is used. The fetch runs in that
        // handler's lifecycleScope, so it is cancelled along with that lifecycle.
        val subscriptionHandler = handler ?: FragmentNavigator.getSubscriptionHandler()
        subscriptionHandler.lifecycleScope.launch {
            // Same fetch as the first commit's RefreshUserCoroutine: the user repository, keyed by
            // the session's user token for the current network.
            val result = UserRepository.getUser(Network.current().id, AppSession.userToken, forceRefresh)
            when (result) {
                is SimpleResult.Success -> {
                    // Applied in the same order as after a save. dirtyFields is left alone, so
                    // staged edits survive a refresh and getters keep preferring them.
                    userData = result.data
                    refreshDerivedData()
                    dataUpdatedHandlers.forEach { it.run() }
                    onSuccess?.run()
                }
                is SimpleResult.Failure -> onError?.accept(result.error)
            }
        }
    }

    /**
     * Kept for callers that pass no forceRefresh.
     */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        refresh(handler, false, onSuccess, onError)

    fun refresh(forceRefresh: Boolean = false, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        // Uses the main activity as the subscription handler.
        refresh(MBApplication.mainActivity, forceRefresh, onSuccess, onError)
    }

    fun refreshDerivedData() {
        // Data that is not valid skips everything below, including the event, notification and
        // privacy updates.
        if (!isValid) return

        // Ambassador Data
        if (!userData.isEmpty && Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            Timber.d("Refreshing Ambassador Data...")
            val levels = Network.current().ambassadorLevels
            currentAmbassadorLevel = AmbassadorLevel.empty()
            nextAmbassadorLevel = AmbassadorLevel.empty()

            // Walks the network's levels in order. The matching level becomes current and the
            // level after it becomes next. For example, with levels of ids 3, 7 and 9 and a user
            // level of 7, current is 7 and next is 9. An unknown id leaves both empty, and no
            // level at all makes the first one next.
            when {
                userData.ambassadorLevelId > 0 -> {
                    // User has a level
                    for (levelData in levels) {
                        when {
                            !currentAmbassadorLevel.isEmpty -> {
                                nextAmbassadorLevel = AmbassadorLevel(levelData)
                                break // No reason to keep looping.
                            }
                            levelData.id == userData.ambassadorLevelId.toLong() -> {
                                currentAmbassadorLevel = AmbassadorLevel(levelData)
                            }
                        }
                    }
                }
                levels.isNotEmpty() -> nextAmbassadorLevel = AmbassadorLevel(levels.first())
            }
        } else {
            currentAmbassadorLevel = AmbassadorLevel.empty()
            nextAmbassadorLevel = AmbassadorLevel.empty()
        }

        // Poll Data
        if (!userData.isEmpty) {
            Timber.d("Refreshing Poll Data (%s IDs)...", userData.answeredPostIds.size)
            // Cleared before the rebuild, so answers known only locally are dropped.
            pollAnswers.clear()
            for (answerData in userData.answeredPostIds) {
                pollAnswers.put(answerData.postId, answerData)
            }
        }

        // Tracked IDs
        if (!userData.isEmpty) {
            val s = StringBuilder()
            s.append("Refreshing Tracked IDs...\n")
            // The three SolmeBex role sets are always replaced, even when they are empty. The
            // sets below are only replaced when the server list is non-empty, so an empty server
            // list leaves the local set as it was.
            val memberIds = LongArraySet.newLongArraySetWithCapacity(userData.joinedSolmeBexIds.size)
            trackedIds[TrackedIDType.FLEX_SPACE_MEMBER] = memberIds
            val moderatorIds = LongArraySet.newLongArraySetWithCapacity(userData.moderatorSolmeBexIds.size)
            trackedIds[TrackedIDType.FLEX_SPACE_MODERATOR] = moderatorIds
            val hostIds = LongArraySet.newLongArraySetWithCapacity(userData.hostSolmeBexIds.size)
            trackedIds[TrackedIDType.FLEX_SPACE_HOST] = hostIds

            if (userData.hostSolmeBexIds.isNotEmpty()) {
                s.append("Found ${userData.hostSolmeBexIds.size} Host SolmeBex IDs").appendLine()
                for (spaceId in userData.hostSolmeBexIds.filterNotNull()) {
                    hostIds.add(spaceId.toLong())
                }
            }

            if (userData.moderatorSolmeBexIds.isNotEmpty()) {
                s.append("Found ${userData.moderatorSolmeBexIds.size} Moderator SolmeBex IDs").appendLine()
                for (spaceId in userData.moderatorSolmeBexIds.filterNotNull()) {
                    moderatorIds.add(spaceId.toLong())
                }
            }

            if (userData.joinedSolmeBexIds.isNotEmpty()) {
                s.append("Found ${userData.joinedSolmeBexIds.size} Joined SolmeBex IDs").appendLine()
                for (spaceId in userData.joinedSolmeBexIds.filterNotNull()) {
                    memberIds.add(spaceId.toLong())
                }
            }

            if (userData.cheeredPostIds.isNotEmpty()) {
                s.append("Found ${userData.cheeredPostIds.size} Cheered Post IDs").appendLine()
                trackedIds[TrackedIDType.POST_CHEER] =
                    LongArraySet.newLongArraySet(userData.cheeredPostIds)
            }

            if (userData.cheeredCommentIds.isNotEmpty()) {
                s.append("Found ${userData.cheeredCommentIds.size} Cheered Comment IDs").appendLine()
                trackedIds[TrackedIDType.COMMENT_CHEER] =
                    LongArraySet.newLongArraySet(userData.cheeredCommentIds)
            }

            if (userData.commentedPostIds.isNotEmpty()) {
                s.append("Found ${userData.commentedPostIds.size} Commented Post IDs").appendLine()
                trackedIds[TrackedIDType.POST_COMMENT] =
                    LongArraySet.newLongArraySet(userData.commentedPostIds)
            }

            if (userData.repliedCommentIds.isNotEmpty()) {
                s.append("Found ${userData.repliedCommentIds.size} Replied Comment IDs").appendLine()
                trackedIds[TrackedIDType.COMMENT_REPLY] =
                    LongArraySet.newLongArraySet(userData.repliedCommentIds)
            }

            if (userData.followedMemberIds.isNotEmpty()) {
                s.append("Found ${userData.followedMemberIds.size} Followed Member IDs").appendLine()
                trackedIds[TrackedIDType.MEMBER_FOLLOW] = LongArraySet.newLongArraySet(userData.followedMemberIds)
            }

            if (userData.blacklistedMemberIds.isNotEmpty()) {
                s.append("Found ${userData.blacklistedMemberIds.size} Blacklisted Member IDs").appendLine()
                trackedIds[TrackedIDType.MEMBER_BLACKLIST] = LongArraySet.newLongArraySet(userData.blacklistedMemberIds)
            }

            if (userData.savedPostIds.isNotEmpty()) {
                s.append("Found ${userData.savedPostIds.size} Saved Post IDs").appendLine()
                trackedIds[TrackedIDType.POST_SAVED] = LongArraySet.newLongArraySet(userData.savedPostIds)
            }

            // Nulls are removed before the emptiness check, so a list holding only nulls keeps the
            // local set, just like an empty list. The same applies to the disabled-notification
            // spaces below.
            userData.mutedSpaceChatConversationIds.filterNotNull()
                .takeIf(List<Long>::isNotEmpty)
                ?.also { ids ->
                    s.append("Found ${ids.size} Muted Space Chat Conversation IDs").appendLine()
                    trackedIds[TrackedIDType.MUTED_SPACE_CHAT_CONVERSATIONS] = LongArraySet.newLongArraySet(ids)
                }

            userData.notificationDisabledSpaceIds.filterNotNull()
                .takeIf(List<Long>::isNotEmpty)
                ?.also { ids ->
                    s.append("Found ${ids.size} IDs of FlexSpaces with disabled notifications").appendLine()
                    trackedIds[TrackedIDType.NOTIFICATION_DISABLED_SPACE_IDS] = LongArraySet.newLongArraySet(ids)
                }

            Timber.d(s.toString())
        }

        if (userData.isEmpty.not()) {
            Timber.d("Refreshing Current User Reactions...")

            // The repository is initialized with a new service on every rebuild. Reactions are
            // fetched in the main fragment's scope when it is an MBFragment, otherwise in the
            // application scope.
            UserReactionsRepository.initialize(ReactionsServiceImpl())
            UserReactionsRepository.fetchReactions(
                TargetableType.POST,
                (FragmentNavigator.getMainFragment() as? MBFragment)?.lifecycleScope ?: MBApplication.scope
            )
        }

        // The server's new-events flag is mirrored onto the current network's event feature each
        // time.
        Network.current().eventFeature.also {
            when (userData.hasNewEvents) {
                true -> it.markNewEvents()
                false -> it.clearNewEvents(false)
            }
        }

        // Notification
        NotificationManager.forceSetUnreadNotificationsCount(userData.unreadNotificationCount)
        NotificationManager.broadcastNotificationUpdate()

        // Runs last so the privacy flow reflects the replaced userData and any privacy keys still
        // staged.
        mutableHasAcceptedPrivacyPolicy.update { hasAcceptedPrivacyPolicy() }
    }

    fun registerAnalytics() {
        Timber.d("Configuring Analytics")
        // Register newly created Users
        if (TimeKeeper.getServerDeltaMillis(createdAt) < 2 * DateUtils.MINUTE_IN_MILLIS) {
            Timber.d("Registering New User with LegacyAnalytics...")
            LegacyAnalytics.sendFbEvent("fb_mobile_complete_registration")
        }

        // Track various events/metrics
        Firebase.analytics.apply {
            // The Firebase user id is the numeric user id as text. The screen size is sent as
            // "height x width".
            setUserId(id.toString())
            setUserProperty("screen_size", "${Config.getScreenHeightDeprecated()} x ${Config.getScreenWidthDeprecated()}")
        }
    }

    fun removeMutedSpaceChatConversation(conversationId: Long) {
        // A type whose set was never created gives nothing to remove.
        trackedIds[TrackedIDType.MUTED_SPACE_CHAT_CONVERSATIONS]?.remove(conversationId)
    }

    fun removeNotificationDisabledSpace(spaceId: Long) {
        trackedIds[TrackedIDType.NOTIFICATION_DISABLED_SPACE_IDS]?.remove(spaceId)
    }

    fun setActivityEmailConsent(accepted: Boolean) {
        // Stored without comparing it to a saved value, so it is always sent by the next commit,
        // like the commercial consent below.
        dirtyFields["privacy_for_activity_emails_accepted"] = accepted
    }

    fun setCommercialEmailConsent(accepted: Boolean) {
        dirtyFields["privacy_for_commercial_emails_accepted"] = accepted
    }

    fun setEmail(value: String) {
        // Staged only when it differs from the saved email, through putOrRemoveChange, as with the
        // other plain setters below.
        putOrRemoveChange("email", value, userData.email)
    }

    fun setFirstName(value: String) {
        putOrRemoveChange("first_name", value, userData.firstName)
    }

    fun setHasGuessedLocation(value: Boolean) {
        // Compared with the saved flag. Setting it to the saved value removes the staged key.
        putOrRemoveChange("has_guessed_location", value, userData.hasGuessedLocation)
    }

    fun setIntroductionText(value: String) {
        putOrRemoveChange("introduction", value, userData.introduction.text)
    }

    fun setLastName(value: String) {
        putOrRemoveChange("last_name", value, userData.lastName)
    }

    fun setLastSeenCurrentDayStreakAnimation(value: String) {
        // A device preference with a user-independent key. shouldShowCurrentDayStreakAnimation
        // compares it with today.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getShouldShowCurrentDayStreakAnimationKey(),
            value
        )
    }

    fun setLatitude(value: Double) {
        putOrRemoveChange("latitude", value, userData.latitude)
    }

    fun setLocation(value: String) {
        putOrRemoveChange("location", value, userData.location)
    }

    fun setLocationData(data: LocationData) {
        // An empty name keeps the current name. The coordinates are always staged, and the guessed
        // flag is cleared only when a location exists.
        if (data.location.isNotEmpty()) {
            setLocation(data.location)
        }
        setLatitude(data.latitude)
        setLongitude(data.longitude)
        clearGuessedLocation()
    }

    fun setLongitude(value: Double) {
        putOrRemoveChange("longitude", value, userData.longitude)
    }

    fun setMiniBio(value: String) {
        putOrRemoveChange("short_bio", value, userData.miniBio)
    }

    fun setNewAvatar(bitmap: Bitmap) {
        // A bitmap that fails isSafeToUse is ignored without any error. An accepted one takes the
        // place of any bitmap staged before.
        if (bitmap.isSafeToUse()) {
            dirtyFields["avatar-bitmap"] = bitmap
        }
    }

    fun setNewBackground(uri: String) {
        // A blank URI is ignored and leaves a staged canned background in place.
        if (uri.isNotBlank()) {
            dirtyFields.remove("canned_background_image_id") // No longer valid
            dirtyFields["background-uri"] = uri
        }
    }

    fun setNewCannedBackground(imageId: String) {
        clearNewBackground() // No longer valid
        dirtyFields["canned_background_image_id"] = imageId
    }

    fun setNotificationDeliverySetting(type: String, flag: Boolean) {
        // When a list is already staged, getOrCreateList returns that same list, so removeAll
        // edits it in place. When none is staged, this first list is a throwaway and the second
        // call's new list is the one stored. Either way, each type ends with one entry holding the
        // latest flag.
        getOrCreateList("notification_delivery").apply {
            removeAll { it["id"] == type }
        }
        getOrCreateList("notification_delivery").also { list ->
            list.add(hashMapOf(
                "id" to type,
                "value" to flag
            ))
            dirtyFields["notification_delivery"] = list
        }
    }

    fun setNotificationSettingFlag(id: String, flag: Boolean) {
        // Works the same way as the delivery settings. The notificationSettings getter does not
        // read what is staged here.
        getOrCreateList("notification_settings").apply {
            removeAll { it["id"] == id }
        }
        getOrCreateList("notification_settings").also {
            it.add(hashMapOf("id" to id, "value" to flag))
            dirtyFields["notification_settings"] = it
        }
    }

    private fun getOrCreateList(key: String): ArrayList<HashMap<String, Any>> {
        return when {
            // Only the raw ArrayList type is checked at runtime, because of type erasure. Any
            // other type of value under the key gives a new empty list, which is not stored.
            dirtyFields.containsKey(key) -> dirtyFields[key] as? ArrayList<HashMap<String, Any>>
                ?: ArrayList()
            else -> ArrayList()
        }
    }

    private fun getStringOrDefault(key: String, defaultValue: String): String {
        // Throws ClassCastException if something other than a String is staged under the key.
        return HackUtil.getOrDefault(dirtyFields, key, defaultValue) as String
    }

    fun setPersonalLinks(value: List<EmbeddedLinkData>?) {
        // Links matching the fetched ones in the same order are not a change
        val isUnchanged = value != null && value.size == defaultPersonalLinks.size &&
            value.withIndex().none {
                it.value.id != defaultPersonalLinks[it.index].id
            }
        if (value != null && !isUnchanged) {
            dirtyFields["personal_embedded_link_ids"] = value.map { it.id }
        } else {
            dirtyFields.remove("personal_embedded_link_ids")
        }
        newPersonalLinks = if (isUnchanged) null else value
    }

    fun setSavedPosts(idsList: List<Long>) {
        // Replaces the saved-post set's contents in place; the set is created when missing.
        trackedIds
            .getOrAdd(TrackedIDType.POST_SAVED, LongArraySet())
            .apply {
                clear()
                addAll(idsList)
            }
    }

    fun setSelectedSegments(customFieldId: Long, selectedSegments: List<Segment>) {
        // An unknown field id returns without change.
        val targetCustomField = customFields.items.firstOrNull { customField ->
            customField.id == customFieldId
        } ?: return

        val isSameSize = targetCustomField.segments.items.size == selectedSegments.size
        // check if item similar to position of the selectedSegments
        val isItemAtSamePosition = isSameSize && targetCustomField.segments.items.withIndex().all { (index, segment) ->
            segment.isCustom == selectedSegments[index].isCustom &&
                    !(segment.isCustom && segment.title != selectedSegments[index].title) &&
                    segment.id == selectedSegments[index].id
        }
        if (!isItemAtSamePosition) {
            // Stages only a true marker; commitChanges replaces it with the bodies of all custom
            // fields when it saves.
            dirtyFields["custom_fields"] = true
            targetCustomField.segments.replaceAll(selectedSegments)
        }
    }

    fun setShouldShowWelcomeChecklistDetail(value: Boolean) {
        // On networks that hide the welcome checklist, nothing is stored and the getter keeps its
        // default.
        if (Network.current().shouldShowWelcomeChecklist) {
            SharedPrefUtil.putBoolean(
                SharedPrefsConfig.getShouldShowWelcomeChecklistDetailKey(),
                value
            )
        }
    }

    fun setUnreadNotificationCount(value: Int) {
        // Written straight into userData without staging; it is never sent and the next refresh
        // replaces it.
        userData.unreadNotificationCount = value
    }

    fun shouldPromptForStoreReview(): Boolean {
        return userData.promptForReview
    }

    fun shouldShowPastDueReminderPopup(): Boolean {
        val lastPastDueReminderTimestamp = Network.current().lastPastDueReminderTimestamp

        // do not show if the popup is already on screen, during external onboarding or in an intermediate network
        return when {
            FragmentNavigator.getCurrentFragment() is PastDuePopup -> false
            ExternalOnboarding.isActive -> false
            AppSession.hasIntermediateNetwork -> false
            // A negative timestamp means no reminder was shown yet, so the past-due state alone
            // decides. Otherwise the seconds since the last reminder must exceed
            // AppConfig.pastDueReminderThrottle. For example, with a throttle of 600, a reminder
            // 900 seconds ago gives true.
            lastPastDueReminderTimestamp < 0 -> hasPastDueSubscription()
            hasPastDueSubscription().not() -> false
            else -> TimeKeeper.getDateDiff(
                lastPastDueReminderTimestamp,
                TimeKeeper.getInstance().serverTimeMillis,
                TimeUnit.SECONDS
            ) > AppConfig.pastDueReminderThrottle
        }
    }

    fun toPerson(): Person = Person.create(userData)

    /**
     * The cast relies on UserData being a PersonThinData, and likewise PersonTinyData below. A
     * mismatch would throw ClassCastException.
     */
    fun toPersonThin(): PersonThinData = (userData as PersonThinData).copy()

    fun toPersonTiny(): PersonTinyData = (userData as PersonTinyData).copy()

    fun toggleCommentCheer(commentId: Long, cheered: Boolean) {
        // Ids of zero or below are ignored. The change is local and stages nothing for
        // commitChanges.
        if (commentId <= 0) return
        when (cheered) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.COMMENT_CHEER,
                LongArraySet()
            ).add(commentId)
            else -> trackedIds[TrackedIDType.COMMENT_CHEER]?.remove(commentId)
        }
    }

    fun toggleCommentedOnPost(postId: Long, commented: Boolean) {
        // Ids of zero or below are ignored. Like the other toggles, it changes only the local
        // tracked set.
        if (postId <= 0) return
        when (commented) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.POST_COMMENT,
                LongArraySet()
            ).add(postId)
            else -> trackedIds[TrackedIDType.POST_COMMENT]?.remove(postId)
        }
    }

    fun toggleSolmeBexHost(spaceId: Long, host: Boolean) {
        // Ids of zero or below are ignored. isSolmeBexHost answers from this set immediately,
        // before any refresh.
        if (spaceId <= 0) return
        when (host) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.FLEX_SPACE_HOST,
                LongArraySet()
            ).add(spaceId)
            else -> trackedIds[TrackedIDType.FLEX_SPACE_HOST]?.remove(spaceId)
        }
    }

    fun toggleSolmeBexMember(spaceId: Long, joined: Boolean) {
        // Membership changes here feed firstJoinedSolmeBexId and joinedFlexSpacesCount at once.
        if (spaceId <= 0) return
        when (joined) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.FLEX_SPACE_MEMBER,
                LongArraySet()
            ).add(spaceId)
            else -> trackedIds[TrackedIDType.FLEX_SPACE_MEMBER]?.remove(spaceId)
        }
    }

    fun toggleSolmeBexModerator(spaceId: Long, moderator: Boolean) {
        if (spaceId <= 0) return
        when (moderator) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.FLEX_SPACE_MODERATOR,
                LongArraySet()
            ).add(spaceId)
            else -> trackedIds[TrackedIDType.FLEX_SPACE_MODERATOR]?.remove(spaceId)
        }
    }

    fun toggleSolmeBexRole(spaceId: Long, role: UserRole?) {
        // Roles nest: a host is also placed in the moderator and member sets, a moderator in the
        // member set, and null removes the space from all three. An id of zero or below changes
        // nothing, because each toggle returns early.
        when (role) {
            UserRole.HOST -> {
                toggleSolmeBexHost(spaceId, true)
                toggleSolmeBexModerator(spaceId, true)
                toggleSolmeBexMember(spaceId, true)
            }
            UserRole.MODERATOR -> {
                toggleSolmeBexHost(spaceId, false)
                toggleSolmeBexModerator(spaceId, true)
                toggleSolmeBexMember(spaceId, true)
            }
            UserRole.CONTRIBUTOR -> {
                toggleSolmeBexHost(spaceId, false)
                toggleSolmeBexModerator(spaceId, false)
                toggleSolmeBexMember(spaceId, true)
            }
            null -> {
                toggleSolmeBexHost(spaceId, false)
                toggleSolmeBexModerator(spaceId, false)
                toggleSolmeBexMember(spaceId, false)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toggleGifAutoplay(isEnabled: Boolean, markAsDirty: Boolean = false) {
        // The switch takes effect locally at once. Only with markAsDirty is it staged, merged into
        // the shared overrides map, so several toggles are sent together. For example, this call
        // followed by togglePrivateChat(false, true) stages {enable_gif_autoplay, private_chat}.
        userData.enabledFeatures.enableGifAutoplay = isEnabled

        when {
            markAsDirty.not() -> Unit
            dirtyFields.containsKey("enabled_features_overrides") -> {
                (dirtyFields["enabled_features_overrides"] as HashMap<String, Any>)["enable_gif_autoplay"] = isEnabled
            }
            else -> dirtyFields["enabled_features_overrides"] = hashMapOf(
                "enable_gif_autoplay" to isEnabled
            )
        }
    }

    fun toggleMemberBlacklist(memberId: Long, blacklist: Boolean) {
        // Ids of zero or below are ignored; hasBlacklistedMember reads this set.
        if (memberId <= 0) return
        when (blacklist) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.MEMBER_BLACKLIST,
                LongArraySet()
            ).add(memberId)
            else -> trackedIds[TrackedIDType.MEMBER_BLACKLIST]?.remove(memberId)
        }
    }

    fun toggleMemberFollow(memberId: Long, followed: Boolean) {
        // Ids of zero or below are ignored; hasFollowedMember still answers false for the user's
        // own id.
        if (memberId <= 0) return
        when (followed) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.MEMBER_FOLLOW,
                LongArraySet()
            ).add(memberId)
            else -> trackedIds[TrackedIDType.MEMBER_FOLLOW]?.remove(memberId)
        }
    }

    fun togglePostBlacklist(
        handler: SubscriptionHandler,
        postId: Long,
        reason: BlacklistTypes,
        blacklisted: Boolean,
        onComplete: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // A non-positive id returns without calling onComplete or onError.
        if (postId <= 0) return

        // Already in the requested state for this reason, so onComplete runs with no request.
        if (hasBlacklistedPost(postId, reason) == blacklisted) {
            onComplete.run()
            return
        }

        if (blacklisted) {
            NetworkPresenter.blacklistPost(
                handler,
                postId,
                reason,
                {
                    // The local map changes only after the server confirms, so a failed request
                    // leaves hasBlacklistedPost unchanged.
                    userData.blacklistedPostsMap[postId] = reason
                    onComplete.run()
                }
            ) { onError.accept(it) }
        } else {
            NetworkPresenter.unBlacklistPost(
                handler,
                postId,
                {
                    userData.blacklistedPostsMap.remove(postId)
                    onComplete.run()
                }
            ) { onError.accept(it) }
        }
    }

    fun togglePostCheer(postId: Long, cheered: Boolean) {
        if (postId <= 0) return
        when (cheered) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.POST_CHEER,
                LongArraySet()
            ).add(postId)
            else -> trackedIds[TrackedIDType.POST_CHEER]?.remove(postId)
        }
    }

    /**
     * The user's own private-chat switch; setting it is [togglePrivateChat] with the change
     * marked dirty, so the next commit sends it.
     */
    @get:JvmName("getIsPrivateChatEnabled")
    @set:JvmName("setIsPrivateChatEnabled")
    var isPrivateChatEnabled: Boolean
        get() = userData.enabledFeatures.privateChat
        set(value) = togglePrivateChat(value, markAsDirty = true)

    @Suppress("UNCHECKED_CAST")
    fun togglePrivateChat(isEnabled: Boolean, markAsDirty: Boolean = false) {
        // Works like toggleGifAutoplay, with its override stored under private_chat in the same
        // shared map.
        userData.enabledFeatures.privateChat = isEnabled

        when {
            markAsDirty.not() -> Unit
            dirtyFields.containsKey("enabled_features_overrides") -> {
                (dirtyFields["enabled_features_overrides"] as HashMap<String, Any>)["private_chat"] = isEnabled
            }
            else -> dirtyFields["enabled_features_overrides"] =
                hashMapOf("private_chat" to isEnabled)
        }
    }

    fun toggleRepliedToComment(commentId: Long, replied: Boolean) {
        // Ids of zero or below are ignored; hasRepliedToComment reads this set.
        if (commentId <= 0) return
        when (replied) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.COMMENT_REPLY,
                LongArraySet()
            ).add(commentId)
            else -> trackedIds[TrackedIDType.COMMENT_REPLY]?.remove(commentId)
        }
    }

    fun toggleSavedPost(postId: Long, saved: Boolean) {
        // Ids of zero or below are ignored. setSavedPosts replaces the whole set instead.
        if (postId <= 0) return
        when (saved) {
            true -> trackedIds.getOrAdd(
                TrackedIDType.POST_SAVED,
                LongArraySet()
            ).add(postId)
            else -> trackedIds[TrackedIDType.POST_SAVED]?.remove(postId)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toggleShowMutedConversations(isEnabled: Boolean, markAsDirty: Boolean = false) {
        // Works like the other feature toggles, under show_muted_conversations.
        userData.enabledFeatures.showMutedConversations = isEnabled

        when {
            markAsDirty.not() -> Unit
            dirtyFields.containsKey("enabled_features_overrides") -> {
                (dirtyFields["enabled_features_overrides"] as HashMap<String, Any>)["show_muted_conversations"] = isEnabled
            }
            else -> dirtyFields["enabled_features_overrides"] =
                hashMapOf("show_muted_conversations" to isEnabled)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toggleShowSpaceConversations(isEnabled: Boolean, markAsDirty: Boolean = false) {
        // Despite the function name, this sets showOnlyPrivateConversations and stages it under
        // show_only_private_conversations.
        userData.enabledFeatures.showOnlyPrivateConversations = isEnabled

        when {
            markAsDirty.not() -> Unit
            dirtyFields.containsKey("enabled_features_overrides") -> {
                (dirtyFields["enabled_features_overrides"] as HashMap<String, Any>)["show_only_private_conversations"] = isEnabled
            }
            else -> dirtyFields["enabled_features_overrides"] =
                hashMapOf("show_only_private_conversations" to isEnabled)
        }
    }

    fun trackUsedIntercom() {
        // Changes the saved onboarding data in place, then stages a body built from it, as the
        // coachmark dismissal does.
        userData.onboardingData
            .apply { usedIntercom = true }
            .also { dirtyFields["onboarding_data"] = UserOnboardingBody.create(it) }
    }

    fun updateFromRealtime(payload: UserUpdatedData, onComplete: () -> Unit) {
        if (payload.hasOverflow) {
            // An overflowing payload triggers a full refresh instead. onComplete runs only if it
            // succeeds, and a failure is ignored without calling onComplete.
            refresh(onSuccess = { onComplete() }, onError = { })
        } else {
            // A null list leaves that field alone. A present list, even an empty one, replaces
            // both the saved list and the tracked set, unlike refreshDerivedData, which keeps the
            // local set when the list is empty.
            payload.mutedSpaceConversationIds
                ?.also { ids ->
                    userData.mutedSpaceChatConversationIds = ids
                    trackedIds[TrackedIDType.MUTED_SPACE_CHAT_CONVERSATIONS] =
                        LongArraySet.newLongArraySet(ids.filterNotNull().toLongArray())
                }

            payload.notificationDisabledSpaceIds
                ?.also { ids ->
                    userData.notificationDisabledSpaceIds = ids
                    trackedIds[TrackedIDType.NOTIFICATION_DISABLED_SPACE_IDS] =
                        LongArraySet.newLongArraySet(ids.filterNotNull().toLongArray())
                }

            payload.commentedPostIds
                ?.also { ids ->
                    userData.commentedPostIds = ids
                    trackedIds[TrackedIDType.POST_COMMENT] =
                        LongArraySet.newLongArraySet(ids.filterNotNull().toLongArray())
                }

            payload.cheeredPostIds
                ?.also { ids ->
                    userData.cheeredPostIds = ids
                    trackedIds[TrackedIDType.POST_CHEER] =
                        LongArraySet.newLongArraySet(ids.filterNotNull().toLongArray())
                }

            payload.repliedCommentIds
                ?.also { ids ->
                    userData.repliedCommentIds = ids
                    trackedIds[TrackedIDType.COMMENT_REPLY] =
                        LongArraySet.newLongArraySet(ids.filterNotNull().toLongArray())
                }

            payload.cheeredCommentIds
                ?.also { ids ->
                    userData.cheeredCommentIds = ids
                    trackedIds[TrackedIDType.COMMENT_CHEER] =
                        LongArraySet.newLongArraySet(ids.filterNotNull().toLongArray())
                }

            payload.answeredPostIds
                ?.also {
                    // Only the saved list changes; pollAnswers keeps its old entries until the
                    // next refreshDerivedData.
                    userData.answeredPostIds = it
                }

            // The maps are copied into mutable maps so markRsvpStatus can write into them later.
            payload.rsvpsByEventIds
                ?.also { userData.rsvpsMap = it.toMutableMap() }

            payload.rsvpsByInstanceIds
                ?.also { userData.rsvpsInstanceMap = it.toMutableMap() }

            onComplete()
        }
    }

    fun updateLastSeenFeedIDs(lastSeenIds: List<String>) {
        // A local change only; nothing is staged.
        userData.lastSeenFeedIds = lastSeenIds
    }

    fun updateNetworkUnreadMessageCount(count: Int) {
        userData.unreadChatCount = count
    }

    fun updateTextCustomField(customField: CustomField, answer: String) {
        // Only short and long text fields are handled; other response types return without change.
        if (customField.responseType.isEqualAny(ResponseType.SHORT_TEXT, ResponseType.LONG_TEXT).not()) return

        // The comparison uses the old answer, before it is overwritten, so writing the same text
        // again does not mark custom fields dirty.
        if (customField.textAnswer != answer) {
            dirtyFields["custom_fields"] = true
        }

        customField.textAnswer = answer
    }

    // region Forms the profile and invite screens use

    /**
     * The pending uploaded background (empty when none); assigning it is [setNewBackground].
     */
    var newBackground: String
        get() = newBackgroundUri.orEmpty()
        /**
         * Renamed on the JVM so the setter does not clash with setNewBackground. A blank value is
         * ignored there.
         */
        @JvmName("assignNewBackground")
        set(value) = setNewBackground(value)

    /**
     * The location with its coordinates, unsaved changes included; assigning it is
     * [setLocationData].
     */
    var locationData: LocationData
        get() = LocationData().also {
            // Each read builds a new LocationData from the staged-or-saved values, so changing the
            // returned object has no effect until it is assigned back.
            it.location = location
            it.latitude = latitude
            it.longitude = longitude
        }
        @JvmName("assignLocationData")
        set(value) = setLocationData(value)

    /**
     * Sets the introduction text; [aiInteractionId] is the AI suggestion the text came from (null
     * when typed by hand) and is sent along so the server can link the two.
     */
    fun setIntroduction(aiInteractionId: Long?, text: String) {
        setIntroductionText(text)
        // A hand-typed text removes any AI id staged earlier. The id stays staged even when the
        // text equals the saved one and the introduction key itself is dropped.
        if (aiInteractionId != null) {
            dirtyFields["ai_interaction_id"] = aiInteractionId
        } else {
            dirtyFields.remove("ai_interaction_id")
        }
    }

    /**
     * Sends only the changed fields (as [commitChanges] does) and reports the outcome.
     */
    fun savePatch(success: () -> Unit = {}, failed: (CommandError) -> Unit = {}) {
        // Uses the navigator's subscription handler, with no spinner and no dialog.
        commitChanges(
            FragmentNavigator.getSubscriptionHandler(),
            MNAction { success() },
            MNConsumer<CommandError> { failed(it) }
        )
    }

    /**
     * Same as [isMemberOf] for a space.
     */
    fun isMember(ownableSpace: OwnableSpace): Boolean = isMemberOf(ownableSpace)

    /**
     * The current network's ambassador level with this id, or null when it has none.
     */
    fun findAmbassadorLevelById(levelId: Long): AmbassadorLevel? =
        Network.current().getAmbassadorLevelById(levelId).takeUnless { it.isEmpty }

    /**
     * The current network's ambassador programme as this user sees it: enabled when the network
     * has the ambassador feature.
     */
    val ambassadorProgram: AmbassadorProgramData
        get() = AmbassadorProgramData().also {
            // Built fresh from the current network on every read, so later edits to the returned
            // object are not kept.
            val network = Network.current()
            it.isEnabled = network.isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
            it.title = network.ambassadorProgramTitle
            it.description = network.ambassadorProgramDescription
            it.imageUrl = network.ambassadorImageUrl
            it.levels = network.ambassadorLevels
        }

    /**
     * Property form of [hasReachedNewAmbassadorLevel].
     */
    val isAmbassadorNewLevelReached: Boolean
        get() = hasReachedNewAmbassadorLevel()

    /**
     * Remembers on this device that the user saw the "referred member joined" popup and acted on
     * it; [hasShownInviteUserJoinedModal] reads it back.
     */
    fun setInviteUserJoinedModalShown() {
        // Stored per device under a key that includes the network id and the user id.
        SharedPrefUtil.putBoolean(inviteUserJoinedModalKey(), true)
    }

    fun hasShownInviteUserJoinedModal(): Boolean =
        SharedPrefUtil.getBoolean(inviteUserJoinedModalKey(), false)

    /**
     * For network 12 and user 34, the key ends in "_12_34", so each user on each network has its
     * own flag.
     */
    private fun inviteUserJoinedModalKey(): String =
        "pref_invite_user_joined_modal_shown_${Network.current().id}_$id"

    // endregion

    companion object {

        @JvmStatic
        fun current(): User {
            // Returns the session's user, which need not be the instance a method is called on.
            return AppSession.currentUser
        }

        @JvmStatic
        fun empty(): User {
            // Its data is not valid, so construction skips everything in refreshDerivedData.
            return User(UserData())
        }

        @JvmStatic
        fun from(userData: UserData): User {
            return User(userData)
        }

        @JvmStatic
        fun hasCurrent(): Boolean {
            return AppSession.hasCurrentUser
        }

        /**
         * Signs the current user out of the current network (by force, as App.signOut does).
         */
        @JvmStatic
        fun signOut() {
            // Uses the navigator's subscription handler.
            App.signOut(FragmentNavigator.getSubscriptionHandler())
        }

        /**
         * Same as [signOut].
         */
        @JvmStatic
        fun logout() = signOut()

        /**
         * Fetches the current user again (bypassing the repository's short cache unless
         * [forceRefresh] is false) and applies it as [User.refresh] does. Returns whether it
         * succeeded; false without a current user.
         */
        suspend fun refreshCurrent(forceRefresh: Boolean = true): Boolean {
            // Returns false at once when the session has no current user.
            if (!hasCurrent()) return false
            val user = current()
            val result = UserRepository.getUser(Network.current().id, AppSession.userToken, forceRefresh)
            return when (result) {
                is SimpleResult.Success -> {
                    // Updates the session user in the same order as refresh: data, derived state,
                    // then handlers. A failure is logged as a warning and reported as false, never
                    // thrown.
                    user.userData = result.data
                    user.refreshDerivedData()
                    user.dataUpdatedHandlers.forEach { it.run() }
                    true
                }
                is SimpleResult.Failure -> {
                    Timber.w("Failed to refresh the current user: ${result.error.message}")
                    false
                }
            }
        }
    }
}
