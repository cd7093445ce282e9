/*
 * Handles touch events in one of three ways chosen by mode: a bounds test on an anchor view, a
 * hot/cold poll slider driven through PollHotColdComponent fields, or scroll-versus-click
 * detection before forwarding to a recycler view. What anchor and target hold depends on mode: a
 * View and an MNConsumer in mode 0, the poll View and its component in mode 1, and a
 * RecyclerComponent and an MNRecyclerView otherwise. Modes 1 and the recycler mode keep gesture
 * state on the component between events, so DOWN, MOVE and UP must arrive in order for the same
 * component.
 */
package app.actions5

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.extensions.toggleShowInvisible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView
import mathutils.RoundingHelper as Rounding

// mode 0: reports whether a touch stays inside the anchor view, 1: hot/cold poll slider,
// anything else: scroll and click tracking for a recycler component
class DispatchingTouchListener(@JvmField val anchor: Any?, @JvmField val target: Any?, @JvmField val mode: Int) : View.OnTouchListener {

    /**
     * Puts the view in anchor and the component in target, which is the order mode 1 casts them
     * in.
     */
    constructor(component: PollHotColdComponent, view: View) : this(view, component, 1)

    @Suppress("UNCHECKED_CAST")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when(mode) {
                0-> {
                    // ACTION_UP skips the test and returns false without notifying the consumer.
                    if (event.action != MotionEvent.ACTION_UP) {
                        val x = event.rawX
                        val y = event.rawY
                        val viewLocation = IntArray(2)
                        val touchedView = anchor as View
                        touchedView.getLocationOnScreen(viewLocation)
                        var inBounds = false

                        // Edges are inclusive and measured in raw screen pixels. For a view at
                        // screen position (100, 200) sized 50 by 30, x from 100 to 150 and y from
                        // 200 to 230 count as inside.
                        if (x >= viewLocation[0] && x <= touchedView.width + viewLocation[0]) {
                            if (y >= viewLocation[1] && y <= touchedView.height + viewLocation[1]) {
                                inBounds = true
                            }
                        }

                        val consumer = target as MNConsumer<Boolean>?
                        consumer?.accept(inBounds)

                        // Inside, the view is clicked and false is returned, so the event keeps
                        // propagating. Outside, true is returned, which consumes the event.
                        if (inBounds) {
                            touchedView.performClick()
                        } else {
                            return true
                        }
                    }
                    false
                }
                1-> {
                    val pollView = anchor as View
                    val pollHotColdComponent = target as PollHotColdComponent
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Stops the feed host intercepting scroll while the finger is on the
                            // slider, so drags reach this listener. UP and CANCEL turn
                            // interception back on.
                            pollHotColdComponent.model.getFeedHost().toggleHostScrollIntercept(false)
                            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                                pollHotColdComponent.model.getFeedHost().onChildComponentScrollStateChanged(true)
                            }
                            pollHotColdComponent.updateBalloonPosition(event.x)
                            pollHotColdComponent.hasLeftTouchArea = false
                            // The allowed area is the view's rectangle in parent coordinates,
                            // grown by 12dp above and below. MOVE checks the touch against it.
                            val offset = pollHotColdComponent.resolveDimen(R.dimen.dimen_12dp)
                            pollHotColdComponent.touchArea = Rect(pollView.left, pollView.top - offset, pollView.right, pollView.bottom + offset)
                            // Records the press start in server time, which UP compares against to
                            // tell a held press from a quick tap.
                            pollHotColdComponent.touchDownTime = TimeKeeper.getInstance().getServerTimeMillis()
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            pollHotColdComponent.model.getFeedHost().toggleHostScrollIntercept(true)
                            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                                pollHotColdComponent.model.getFeedHost().onChildComponentScrollStateChanged(false)
                            }
                            pollHotColdComponent.binding().balloonImageview.toggleShowInvisible(false, pollHotColdComponent.constraintSet())
                            pollHotColdComponent.constraintSet().applyTo(pollHotColdComponent.binding().root)

                            val durationMillis = TimeKeeper.getInstance().getServerTimeMillis() - pollHotColdComponent.touchDownTime
                            // Only a press held longer than 300 ms that never left the area picks
                            // a value.
                            if (durationMillis > 300L && !pollHotColdComponent.hasLeftTouchArea) {
                                // Maps the touch x across the measured width onto a 0 to 9 scale.
                                // On a 900 px wide view, x = 200 gives 200 / 900 * 9 = 2.0, which
                                // becomes 2.
                                val numberResult = Rounding.roundToInt(event.x / pollView.measuredWidth * 9)
                                val choiceBodyData = ChoiceBodyData()
                                choiceBodyData.value = numberResult
                                pollHotColdComponent.onChoiceSelected?.accept(pollHotColdComponent, choiceBodyData)
                            }
                            return true
                        }
                        // Cancel restores scroll interception but leaves the balloon and the
                        // selection untouched.
                        MotionEvent.ACTION_CANCEL -> {
                            pollHotColdComponent.model.getFeedHost().toggleHostScrollIntercept(true)
                            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                                pollHotColdComponent.model.getFeedHost().onChildComponentScrollStateChanged(false)
                            }
                            return true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            pollHotColdComponent.updateBalloonPosition(event.x)
                            // The test uses the view's left edge as x, so only vertical movement
                            // out of the grown area counts as leaving. event.y is relative to the
                            // view, which is why the view's top is added.
                            if (!pollHotColdComponent.touchArea.contains(pollView.left, pollView.top + event.y.toInt())) {
                                pollHotColdComponent.hasLeftTouchArea = true
                                pollHotColdComponent.binding().balloonImageview.toggleShowInvisible(false, pollHotColdComponent.constraintSet())
                                pollHotColdComponent.constraintSet().applyTo(pollHotColdComponent.binding().root)
                            }
                            return true
                        }
                    }
                    // Actions other than these four are not consumed.
                    false
                }
                else -> {
                    val recyclerView = target as MNRecyclerView
                    val component = anchor as RecyclerComponent

                    // With no scroll handler and no click handler, tracking is skipped and events
                    // go straight to the recycler.
                    if (component.model.onStartScroll != null || component.model.onStopScroll != null || component.model.hasClickHandler()) {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                component.lastTouchX = event.x
                                component.lastTouchY = event.y
                            }
                            // Any release or cancel that never crossed the move threshold counts
                            // as a click.
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                component.lastTouchX = 0f
                                component.lastTouchY = 0f
                                if (component.isScrolling) {
                                    component.isScrolling = false
                                    component.model.onStopScroll?.run()
                                } else {
                                    component.model.signalClick()
                                }
                            }
                            MotionEvent.ACTION_MOVE -> {
                                if (!component.isScrolling) {
                                    // A stored coordinate near zero means no point is recorded
                                    // yet, so this move only records its position. A real earlier
                                    // touch whose x or y was near zero is treated the same way.
                                    if (!component.lastTouchX.isApproxZero() && !component.lastTouchY.isApproxZero()) {
                                        val xOffset = component.lastTouchX - event.x
                                        val yOffset = component.lastTouchY - event.y
                                        // Moving more than 10 px on either axis starts a scroll.
                                        // From (100, 100) to (95, 112), the offsets are 5 and -12,
                                        // so the scroll starts, with its direction taken from
                                        // those deltas.
                                        val canMove = Math.abs(xOffset) > 10 || Math.abs(yOffset) > 10
                                        if (canMove) {
                                            component.isScrolling = true
                                            val direction = ScrollDirection.getDirectionFromDeltas(xOffset, yOffset)
                                            component.model.onStartScroll?.accept(direction)
                                            component.lastTouchX = event.x
                                            component.lastTouchY = event.y
                                        }
                                    } else {
                                        component.lastTouchX = event.x
                                        component.lastTouchY = event.y
                                    }
                                }
                            }
                        }
                    }

                    // The recycler receives every event after tracking, and its result is what
                    // this mode returns.
                    recyclerView.onTouchEvent(event)
                }
            }
    }
}
