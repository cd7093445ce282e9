/*
 * Runs one of twenty-nine unrelated small jobs: the constructor stores a target object and an
 * integer tag, and run() switches on the tag, casts the target to the type that branch expects and
 * makes one or a few calls on it. Tags 0 to 28 have their own branches, and every other value,
 * negative ones included, falls to the TextInputLayout branch. No state is shared between
 * branches, and each job touches only its own target.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package com.google.common.util.concurrent

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.HandlerThread
import android.util.Log
import android.view.View
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.paging.LivePagedList
import animation.AnimatorDispatchListener
import androidx.core.content.UnusedAppRestrictionsBackportServiceConnection as BoundServiceConnection
import com.google.android.material.animation.AnimatableView
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.MultiViewUpdateListener
import com.google.android.material.internal.ToolbarUtils
import com.google.android.material.search.SearchBar
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.pusher.client.channel.impl.BaseChannel
import com.xodee.client.video.VideoFrameI420Buffer
import com.xodee.client.video.VideoFrameTextureBuffer
import com.xodee.client.video.VideoSourceAdapter
import com.google.android.material.textfield.ClearTextEndIconDelegate as ClearableEditHolder
import com.google.android.material.textfield.DropdownMenuEndIconDelegate as FocusHolder
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.NexusWrapper
import io.intercom.android.sdk.blocks.views.VideoPreviewView
import io.sentry.Sentry
import io.sentry.util.FileUtils
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
import com.google.firebase.messaging.SharedPreferencesQueue as Queue
import sheets.SettlingTracker
import tasks.PendingTask

/**
 * Runs one of several small tasks: [a] selects the task and [b] is the object it works on.
 */
@Suppress("UNCHECKED_CAST")
class f1(@JvmField val b: Any, @JvmField val a: Int) : Runnable {

    /**
     * The tag must match the target's type. The constructor accepts any object, so a mismatched
     * pair only fails, with ClassCastException, when this branch runs.
     */
    override fun run() {
        when (a) {
            0 -> {
                val task = b as JdkFutureAdapters.ListenableFutureAdapter<*>
                // Blocks until the delegate finishes, even if this thread is interrupted, and
                // swallows any failure or cancellation. The listeners below therefore run once the
                // future is done, whatever its outcome.
                try {
                    Uninterruptibles.getUninterruptibly(task.delegate)
                } catch (_: Throwable) {}
                task.executionList.execute()
            }

            1 -> {
                val queue = b as Queue
                // Holds the deque's lock while joining, so code that also locks it can't change
                // the queue midway through the snapshot. commit() writes synchronously. With items
                // "a" and "b" and separator ",", the stored string is "a,b,", and an empty queue
                // stores an empty string.
                synchronized(queue.internalQueue as ArrayDeque<*>) {
                    // Every item is written followed by the separator.
                    (queue.sharedPreferences as SharedPreferences).edit()
                        .putString(
                            queue.queueName as String,
                            (queue.internalQueue as ArrayDeque<String>).joinToString("") { item -> item + queue.itemSeparator as String })
                        .commit()
                }
            }

            2 -> {
                val fallback = b as com.google.firebase.messaging.y_2
                // Logs the action from a's intent, then passes null to b's trySetResult.
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${fallback.a.action} finishing.")
                fallback.b.trySetResult(null)
            }

            3 -> (b as BaseConversationDetailFragment).composer.focus()
            4 -> {
                val fragment = b as LegacyBaseConversationDetailFragment
                fragment.recyclerComponent.recycler.smoothScrollToPosition(fragment.conversation.count)
            }

            5 -> (b as BaseSpaceFeedFragment).titleComponent.wobbleItem("ID:Primary_Right_Action")
            6 -> MNCallback.safeInvoke(
                (b as BaseComponent<*, *>).callback, b
            )

            7 -> (b as TableOfContentsDriver).populateData(true)
            8 -> (b as BaseChannel).let { it.eventListener.onSubscriptionSucceeded(it.name) }
            9 -> (b as VideoFrameTextureBuffer).release()
            10 -> (b as VideoFrameI420Buffer).release()
            11 -> VideoSourceAdapter.b(b as VideoSourceAdapter)
            12 -> {
                val controller = b as androidx.media3.session.z_2
                // Unbinds only when a connection is held, and nulls it afterwards so a second run
                // does not unbind the same connection again. c.a is cleared in either case.
                val connection = controller.m
                if (connection != null) {
                    controller.d.unbindService(connection)
                    controller.m = null
                }
                controller.c.a.clear()
            }

            13 -> (b as MediaController).release()
            14 -> {
                val service = b as MediaSessionService
                val listener: MediaSessionService.Listener?
                synchronized(service.lock) {
                    listener = service.listener
                }
                listener?.onForegroundServiceStartNotAllowedException()
            }

            15 -> (b as PendingTask).perform()
            16 -> (b as HandlerThread).quit()
            17 -> {
                val searchBar = b as SearchBar
                val helper = searchBar.searchBarAnimationHelper
                // Every registered on-load callback is told the animation is starting before any
                // animator is built or started.
                val iterator = helper.onLoadAnimationCallbacks.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as SearchBar.OnLoadAnimationCallback).onAnimationStart()
                }
                val textView = searchBar.textView
                val centerView = searchBar.centerView
                val secondaryView = ToolbarUtils.getSecondaryActionMenuItemView(searchBar)
                // Fades the text view, and the secondary action view when there is one, from 0 to
                // 1 over 250 ms after a 250 ms delay. Both run as one set, which is stored on the
                // helper.
                val hideNavigationIconAnimator = AnimatorSet()
                hideNavigationIconAnimator.setStartDelay(250L)
                val alphaAnimatorX = ValueAnimator.ofFloat(0.0f, 1.0f)
                alphaAnimatorX.addUpdateListener(MultiViewUpdateListener.alphaListener(textView))
                alphaAnimatorX.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                alphaAnimatorX.setDuration(250L)
                hideNavigationIconAnimator.play(alphaAnimatorX)
                if (secondaryView != null) {
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.addUpdateListener(MultiViewUpdateListener.alphaListener(secondaryView))
                    animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    animator.setDuration(250L)
                    hideNavigationIconAnimator.play(animator)
                }
                hideNavigationIconAnimator.addListener(com.google.android.material.search.a_2(helper))
                helper.secondaryViewAnimator = hideNavigationIconAnimator
                // Both views start transparent, so they don't show at full opacity during the
                // start delay.
                textView.alpha = 0.0f
                secondaryView?.alpha = 0.0f
                // How the fade-in set starts depends on the center view. An AnimatableView gets
                // the set's start as the callback of its own animation. A missing center view
                // starts the set at once. Any other view first runs the fade-in and fade-out chain
                // below.
                if (centerView is AnimatableView) {
                    centerView.startAnimation(hideNavigationIconAnimator::start)
                } else if (centerView == null) {
                    hideNavigationIconAnimator.start()
                } else {
                    centerView.alpha = 0.0f
                    centerView.visibility = View.VISIBLE
                    val revealCenterViewAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    revealCenterViewAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    revealCenterViewAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    // With fade-in enabled, the center view appears over 250 ms after a 500 ms
                    // delay and is fully shown at 750 ms. The hide step then waits another 750 ms
                    // and fades out from 1500 to 1750 ms. With fade-in disabled, the view appears
                    // at once and fades out from 750 to 1000 ms.
                    revealCenterViewAnimator.setDuration((if (helper.onLoadAnimationFadeInEnabled) 250 else 0).toLong())
                    revealCenterViewAnimator.setStartDelay((if (helper.onLoadAnimationFadeInEnabled) 500 else 0).toLong())
                    val hideCenterViewAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    hideCenterViewAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    hideCenterViewAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    hideCenterViewAnimator.setDuration(250L)
                    hideCenterViewAnimator.setStartDelay(750L)
                    val fadeOutInAnimatorSet = AnimatorSet()
                    fadeOutInAnimatorSet.playSequentially(revealCenterViewAnimator, hideCenterViewAnimator)
                    helper.defaultCenterViewAnimator = fadeOutInAnimatorSet
                    // The fade-in set is handed to the chain's listener here rather than started
                    // directly.
                    fadeOutInAnimatorSet.addListener(AnimatorDispatchListener(centerView, hideNavigationIconAnimator, 2))
                    fadeOutInAnimatorSet.start()
                }
            }

            18 -> {
                val event = b as SettlingTracker
                // The posted flag is cleared before anything else, so it is already false when
                // continueSettling runs.
                event.posted = false
                val sideSheetBehavior = event.behavior as SideSheetBehavior<*>
                val viewDragHelper = sideSheetBehavior.viewDragHelper
                // While the drag helper still reports settling, settling continues toward the same
                // target state. Once it stops, the target state is applied only if the behavior's
                // state still equals 2, so a state set in the meantime is not overwritten.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    event.continueSettling(event.targetState)
                } else if (sideSheetBehavior.state == 2) {
                    sideSheetBehavior.setStateInternal(event.targetState)
                }
            }

            19 -> (b as SettingsPlanFragment).scrollToTop()
            20 -> (b as Intercom).overlayPresenter.refreshStateBecauseUserIdentityIsNotInStoreYet()
            21 -> (b as NexusWrapper).disconnectNow()
            22 -> (b as IntercomStatusCallback).onSuccess()
            23 -> (b as VideoPreviewView).let { io.intercom.android.sdk.utilities.BackgroundUtils.setBackground(it.thumbnailImageView, androidx.core.content.ContextCompat.getDrawable(it.context, io.intercom.android.sdk.R.drawable.intercom_video_thumbnail_fallback)) }
            24 -> {
                val dir = b as File
                val files = dir.listFiles()
                if (files != null) {
                    // Deletes entries last modified more than five minutes before Sentry.e.
                    for (f in files) {
                        // With a class creation timestamp of 1,000,000 ms, the cutoff is 700,000
                        // ms, so a file modified at 650,000 is deleted and one modified at 720,000
                        // is kept. A null listing, as for a missing or unreadable directory,
                        // deletes nothing.
                        if (f.lastModified() < Sentry.classCreationTimestamp - TimeUnit.MINUTES.toMillis(5L)) {
                            FileUtils.deleteRecursively(
                                f
                            )
                        }
                    }
                }
            }

            25 -> {
                val connection = b as BoundServiceConnection
                // A second unbind is rejected. The flag is cleared before unbindService, so it
                // reads false even if that call throws.
                if (!connection.mHasBoundService) {
                    throw IllegalStateException("bindService must be called before unbind")
                }
                connection.mHasBoundService = false
                connection.mContext.unbindService(connection)
            }

            26 -> (b as LivePagedList<*, *>).invalidate(true)
            27 -> (b as ClearableEditHolder).animateIcon(true)
            28 -> {
                val holder = b as FocusHolder
                // Throws NullPointerException when autoCompleteTextView is null. Whether the popup
                // is showing sets both the end icon's checked state and the dirty flag.
                val focusVisible = holder.autoCompleteTextView!!.isPopupShowing()
                holder.setEndIconChecked(focusVisible)
                holder.dropdownPopupDirty = focusVisible
            }

            else -> (b as TextInputLayout).editText?.requestLayout()
        }
    }
}
