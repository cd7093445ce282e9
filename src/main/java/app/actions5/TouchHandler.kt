/*
 * One View.OnTouchListener type serves several views, with mode choosing how the target, cast at
 * each event, reacts. The return value tells Android whether the event is consumed: modes 0, 2 and
 * 4 and the fallback return their own result, while the others mostly fall through to false. The
 * poll and cheer-bar modes switch the feed host's scroll intercept off on DOWN and back on at UP.
 * Every mode except 0 and 5 dereferences the event with !!, so a null event throws.
 */
package app.actions5

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.DragStartHelper
import com.google.android.material.search.SearchView
import com.syrino.android.app.callbacks.MNBiResponder
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.CustomTextView
import app.focus.FocusHolder
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class TouchHandler(val target: Any?, val mode: Int) : View.OnTouchListener {

  override fun onTouch(view: View?, event: MotionEvent?): Boolean {
    when(mode) {
      // The responder's answer is cast to Boolean and returned as the consumed flag.
      0 -> return if ((target as MNBiResponder<Any?, View?, MotionEvent?>).accept(view, event) as Boolean) true else false
      // DOWN stores the start time and the view's bounds in the component, and MOVE and UP read
      // them later, so a MOVE with no earlier DOWN throws on touchBounds!!.
      1 -> PollPercentageComponent.let { poll->
        target as PollPercentageComponent
        when (event!!.action) {
          MotionEvent.ACTION_DOWN -> {
            target.model.feedHost.toggleHostScrollIntercept(false)
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
              target.model.feedHost.onChildComponentScrollStateChanged(true)
            }
            target.touchCancelled = false
            target.touchDownTime = TimeKeeper.getInstance().serverTimeMillis
            target.touchBounds = Rect(view!!.left, view.top, view.right, view.bottom)
          }
          MotionEvent.ACTION_MOVE -> {
            target.binding.percentageTextview.text = target.binding.percentageBar.progress.toString()
            // The point tested is the view's left edge with its top plus the touch y, so only
            // vertical drift out of the bounds cancels; once cancelled, every later MOVE resets
            // the bar to 0 and consumes the event.
            if (!target.touchBounds!!.contains(view!!.left, view.top + event.y.toInt()) || target.touchCancelled) {
              target.touchCancelled = true
              target.binding.percentageTextview.text = "0"
              target.binding.percentageBar.progress = 0
              return true
            }
          }
          MotionEvent.ACTION_UP -> {
            target.model.feedHost.toggleHostScrollIntercept(true)
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
              target.model.feedHost.onChildComponentScrollStateChanged(false)
            }
            // A value is sent only for a press held over 300 ms by server time and not cancelled;
            // for example, DOWN at 1000 and UP at 1250 resets the bar to 0 instead.
            if (TimeKeeper.getInstance().serverTimeMillis - target.touchDownTime > 300 && !target.touchCancelled) {
              LoadingDialog.showDark()
              target.onValueSelected?.accept(target, ChoiceBodyData().apply {
                this.value = target.binding.percentageBar.progress
              })
            } else {
              target.binding.percentageBar.progress = 0
              return true
            }
          }
          MotionEvent.ACTION_CANCEL -> {
            target.model.feedHost.toggleHostScrollIntercept(true)
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
              target.model.feedHost.onChildComponentScrollStateChanged(false)
            }
          }
        }
        // Only the early returns in this block consume the event; otherwise control reaches the
        // shared return false.
        false
      }
      2 -> {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
          // DOWN takes the finger's raw position as the reference the first MOVE measures from.
          DebugHelper.lastLeftMargin = event.rawX
          DebugHelper.lastTopMargin = event.rawY
        } else if (event.action == MotionEvent.ACTION_MOVE) {
          val mnLayoutParams = (target as CustomTextView).layoutParams as ViewGroup.MarginLayoutParams
          // The new margin is the old one plus the finger's raw travel, clamped so the view stays
          // on screen: a left margin of 100 with rawX going from 50 to 80 gives 130, capped at
          // screen width minus view width.
          mnLayoutParams.leftMargin = (mnLayoutParams.leftMargin + event.rawX - DebugHelper.lastLeftMargin).roundToInt().coerceIn(0..Config.getScreenWidthDeprecated() - view!!.width)
          mnLayoutParams.topMargin = (mnLayoutParams.topMargin + event.rawY - DebugHelper.lastTopMargin).roundToInt().coerceIn(0..Config.getScreenHeightDeprecated() - view.height)
          // Storing the raw finger position as the next reference point makes the next MOVE measure from
          // here.
          DebugHelper.lastLeftMargin = event.rawX
          DebugHelper.lastTopMargin = event.rawY
        }
        // Returning true for every event keeps the view's own onTouchEvent from running.
        return true
      }
      3 -> {
        when (event!!.action) {
          MotionEvent.ACTION_DOWN -> {
            // DOWN paints the pressed colors and UP the resting ones; other actions leave the
            // colors as they are.
            ColorPainter.paintBackground((target as CameraControlComponent).binding.shutterCircle, ifDarkLight(com.syrino.android.R.color.color_d9d9d9, com.syrino.android.R.color.black))
            ColorPainter.paintBackground((target as CameraControlComponent).binding.shutterButton, ifDarkLight(com.syrino.android.R.color.transparent, com.syrino.android.R.color.black))
          }
          MotionEvent.ACTION_UP -> {
            ColorPainter.paintBackground((target as CameraControlComponent).binding.shutterCircle, ifDarkLight(com.syrino.android.R.color.color_f0f0f0, com.syrino.android.R.color.black))
            ColorPainter.paintBackground((target as CameraControlComponent).binding.shutterButton, ifDarkLight(com.syrino.android.R.color.color_fdfdfd, com.syrino.android.R.color.black))
          }
        }
      }
      4 -> {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
          (target as LegacyCheerBarComponent).model.feedHost.toggleHostScrollIntercept(false)
        } else if (event.action == MotionEvent.ACTION_UP) {
          (target as LegacyCheerBarComponent).model.feedHost.toggleHostScrollIntercept(true)
          (target as LegacyCheerBarComponent).avatarList.balanceAllChild()
        }
        // After the scroll toggling, the view's own touch handling decides the return value.
        return view!!.onTouchEvent(event)
      }
      5 -> {
        // Focus is cleared only when the window's softInputMode equals SOFT_INPUT_ADJUST_NOTHING
        // exactly.
        if (((target as SearchView).context as? android.app.Activity)?.window?.attributes?.softInputMode == android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
          (target as SearchView).clearFocusAndHideKeyboard()
        }
      }
      6 -> if (event!!.action == MotionEvent.ACTION_UP) {
        // This is the time since the previous UP handled here; a negative value also falls outside
        // the range and drops focus for this update.
        var elapsed = System.currentTimeMillis() - (target as FocusHolder).lastTouchMillis

        // Focus is only kept for touches within 300 ms of the previous one
        if (elapsed !in 0L..300L) {
          (target as FocusHolder).focusEnabled = false
        }

        (target as FocusHolder).updateFocus()
        (target as FocusHolder).focusEnabled = true
        (target as FocusHolder).lastTouchMillis = System.currentTimeMillis()
      }
      else -> return (target as DragStartHelper).onTouch(view!!, event!!)
    }
    return false
  }
}
