/*
 * Routes a click on a comment action view to one of that view's consumer callbacks, chosen by the
 * mode fixed at construction. The view's intercept callback runs first on every click. Only when
 * it does not return true does the chosen consumer receive the view itself.
 */
package app.comments.clicks

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.detail.comments.views.CommentActionView

class CommentActionClickListener(
    val view: CommentActionView,
    val mode: Int,
) : View.OnClickListener {

    // Each branch skips its listener when the intercept callback returns true.
    override fun onClick(currentView: View) {
        when (mode) {
            INTERCEPTED_REPLY -> {
                val view = this.view
                // A missing intercept callback gives null, which is not equal to true, so the
                // click goes through.
                val shouldIntercept = view.interceptClickListener?.run() == true
                if(!shouldIntercept) view.onReplyIconClickListener?.accept(view)
            }
            // INTERCEPTED_REPLY_PROMPT and REPLY_PROMPT both reach the same reply listener, and
            // nothing here handles them differently.
            INTERCEPTED_REPLY_PROMPT -> {
                val view = this.view
                val shouldIntercept = view.interceptClickListener?.run() == true
                if(!shouldIntercept) view.onReplyClickListener?.accept(view)
            }
            REPLY_PROMPT -> {
                val view = this.view
                val shouldIntercept = view.interceptClickListener?.run() == true
                if(!shouldIntercept) view.onReplyClickListener?.accept(view)
            }
            REACTION -> {
                val view = this.view
                val shouldIntercept = view.interceptClickListener?.run() == true
                if(!shouldIntercept) view.onCheerIconClickListener?.accept(view)
            }
            else -> {
                val view = this.view
                val shouldIntercept = view.interceptClickListener?.run() == true
                if(!shouldIntercept) view.onOptionsClickListener?.accept(view)
            }
        }
    }

    companion object {
        const val OPTIONS = 4
        const val REACTION = 1
        const val REPLY_PROMPT = 2
        const val INTERCEPTED_REPLY_PROMPT = 3
        const val INTERCEPTED_REPLY = 0
    }
}
