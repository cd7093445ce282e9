/*
 * Holds one function class whose caseIndex, fixed at construction, picks one of many unrelated
 * behaviors in invoke: reading a property, showing a popup, sending analytics, handling URLs,
 * building a Compose list or building a view. Each case casts its argument to the type it expects,
 * so callers must pair the index with a matching argument; a mismatch throws ClassCastException.
 * Case 24 creates a second instance with index 25 to compute list keys, so those two cases work
 * together.
 */
package app.dispatch

import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSValueArgument
import com.google.devtools.ksp.validate
import com.syrino.android.R
import com.syrino.android.SensitiveFields
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveInteger
import com.syrino.android.features.badges.dialogs.MiriNorPopup
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationItem
import com.syrino.android.features.notifications.screens.NotificationsEmptyState
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import pl.bclogic.pulsator4droid.library.PulsatorLayout

// Shared function object; the case index selects which behavior runs.
class SwitchLambda(val caseIndex: Int) : (Any) -> Any? {
    /**
     * Any index without its own case, including negative ones, falls to else, which expects a
     * PageLoadResult.
     */
    override fun invoke(value: Any): Any? = when (caseIndex) {
          0 -> (value as SensitiveFields).value
          // Cast-only cases like this one return Unit and do nothing beyond checking the
          // argument's type.
          1 -> { value as CommandError; Unit }
          2 -> { value as ProfileEditScrollTarget; Unit }
          // Returns a Boolean; a view whose tag is null gives false instead of throwing.
          3 -> (value as View).tag == "background"
          4 -> (value as KSAnnotated).validate()
          5 -> (value as KSValueArgument).toString()
          6 -> { value as ProfileEditScrollTarget; Unit }
          // The hashtag event is sent only for hashtag deep links, but the URL goes to UrlUtil in
          // both cases.
          7 -> { val url = value as LinkInfo; if (url.isHashtagDeeplink) LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "quick_post"); UrlUtil.handleUrl(url.url); Unit }
          8 -> { value as Long; Unit }
          9 -> { value as Person; Unit }
          10 -> { value as Person; Unit }
          11 -> { value as Long; Unit }
          // Cases 12 and 16 show the same popup, one from a badge item's id and one from a raw
          // Long.
          12 -> { MiriNorPopup.create((value as BadgeBarItemModel).id).show(); Unit }
          13 -> (value as Segment).title
          14 -> value.toString()
          15 -> { value as Boolean; Unit }
          16 -> { MiriNorPopup.create(value as Long).show(); Unit }
          17 -> { value as Long; Unit }
          18 -> (value as CheerData).isCurrentUserCheer
          19 -> { value as CommandError; Unit }
          20 -> { (value as PulsatorLayout).start(); Unit }
          21 -> (value as LogcatEntry).message
          22 -> { value as PageLoadResult; Unit }
          23 -> { UrlUtil.handleUrl((value as LinkInfo).url); Unit }
          24 -> {
    val scope = value as LazyListScope
    val model = NotificationManager
    // With no notifications, only the empty-state item is added, because the items call below then
    // receives an empty list.
    if (model.items.isEmpty()) scope.item { NotificationsEmptyState() }
    val items = model.items
    // Each row's key is its notification id from case 25; Compose rejects duplicate keys in one
    // list, so ids must be unique.
    val keyOf = SwitchLambda(25)
    scope.items(items, key = { keyOf(it) as Any }) { notificationData ->
        NotificationItem(notificationData)
    }
    Unit
}
          25 -> (value as NotificationData).id
          26 -> { (value as SemanticsPropertyReceiver).testTag = "Coachmark Indicator"; Unit }
          // Builds a pulsator from resource integers, picks gray400 for dark theme or black for
          // light, starts it and returns the view itself.
          27 -> PulsatorLayout(value as Context).apply {
        setCount(resolveInteger(R.integer.pulsator_count))
        setDuration(resolveInteger(R.integer.pulsator_duration))
        setInterpolator(resolveInteger(R.integer.pulsator_interpolator))
        setColor(resolveColor(ifDarkLight(R.color.gray400, R.color.black)))
        start()
    }
          // Playback is launched on the main activity held by MBApplication, not on the passed-in
          // context.
          28 -> { VideoManager.launch(MBApplication.mainActivity, value as VideoSource); Unit }
            else -> { value as PageLoadResult; Unit }
        }
}
