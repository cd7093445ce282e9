package com.syrino.android.ui.overlays.tips

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.overlays.BaseOverlay

/**
 * A tip bubble pointing at a [TipTarget]: a message and a "Got it" button, placed below the target
 * (its arrow facing up) when there is room there, above it otherwise. It covers the screen with a
 * transparent layer; tapping outside the bubble or the button dismisses it. While it shows,
 * BaseOverlay.isShowing() is true.
 */
class TipWithButton : MBFragment()
{
    companion object
    {
        private const val ARG_MESSAGE = "tip_message"
        private const val ARG_TARGET = "tip_target"
        private const val ARG_BUTTON = "tip_button"
        const val ARG_ARROW_FACING_UP = "tip_arrow_facing_up"

        /** A tip with [message] (or plain [text]) pointing at [target]. */
        @JvmStatic
        @JvmOverloads
        fun create(
            message: MNString? = null,
            text: String? = null,
            target: TipTarget,
            buttonText: MNString = MNString.fromStringRes(R.string.got_it),
        ): TipWithButton = TipWithButton().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_MESSAGE, message ?: MNString.fromString(text.orEmpty()))
                putSerializable(ARG_TARGET, target)
                putSerializable(ARG_BUTTON, buttonText)
            }
        }
    }

    private var isTipShown = false

    /** Shows the tip over the main activity's content (not as a navigation screen). */
    override fun show()
    {
        if (isTipShown) return
        isTipShown = true
        BaseOverlay.markShown()
        MBApplication.getMainActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, this)
            .commitAllowingStateLoss()
    }

    fun dismiss()
    {
        if (!isTipShown) return
        isTipShown = false
        BaseOverlay.markHidden()
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!isTipShown)
        {
            isTipShown = true
            BaseOverlay.markShown()
        }
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        fun dp(value: Int): Int = (value * density).toInt()

        val message = getArgumentSafe(ARG_MESSAGE, MNString.EMPTY)
        val buttonText = getArgumentSafe(ARG_BUTTON, MNString.fromStringRes(R.string.got_it))
        val target = getArgumentSafe(ARG_TARGET, TipTarget(0, 0, 0, 0))

        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnClickListener { dismiss() }
        }

        val bubble = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), dp(12))
            background = GradientDrawable().apply {
                cornerRadius = dp(12).toFloat()
                setColor(Color.parseColor("#222222"))
            }
            // Taps on the bubble itself don't reach the dismissing layer.
            isClickable = true
            addView(TextView(context).apply {
                text = message.get(context)
                setTextColor(Color.WHITE)
            })
            addView(TextView(context).apply {
                text = buttonText.get(context)
                setTextColor(Color.WHITE)
                setPadding(0, dp(8), 0, 0)
                gravity = Gravity.END
                setOnClickListener { dismiss() }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        val screenHeight = context.resources.displayMetrics.heightPixels
        // Below the target when the target sits in the upper half of the screen.
        val arrowFacingUp = target.bottom < screenHeight / 2
        requireArguments().putBoolean(ARG_ARROW_FACING_UP, arrowFacingUp)

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = dp(16)
            rightMargin = dp(16)
            if (arrowFacingUp)
            {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = target.bottom + dp(8)
            }
            else
            {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = screenHeight - target.top + dp(8)
            }
        }
        root.addView(bubble, params)
        return root
    }

    override fun onDestroyView()
    {
        if (isTipShown)
        {
            isTipShown = false
            BaseOverlay.markHidden()
        }
        super.onDestroyView()
    }
}
