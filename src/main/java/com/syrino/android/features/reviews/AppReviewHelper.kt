/*
 * Counts app starts in shared preferences. From the tenth start on, it shows a one-time dialog
 * that offers the store page. trackAppStart must run on each start, or the count never grows.
 */
package com.syrino.android.features.reviews

import android.app.Activity
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Asks for a store review once the app has been started often enough; the prompt is shown once.
 */
object AppReviewHelper {
    private const val KEY_APP_START_COUNT = "app_review_start_count"
    private const val KEY_PROMPT_SHOWN = "app_review_prompt_shown"
    private const val STARTS_BEFORE_PROMPT = 10

    fun trackAppStart() {
        // Read-then-write increment. A missing key reads as 0, so after ten calls the count is 10.
        SharedPrefUtil.putInteger(KEY_APP_START_COUNT, SharedPrefUtil.getInteger(KEY_APP_START_COUNT, 0) + 1)
    }

    fun showPromptForReviewIfNecessary(activity: Activity) {
        if (SharedPrefUtil.getBoolean(KEY_PROMPT_SHOWN, false)) return
        if (SharedPrefUtil.getInteger(KEY_APP_START_COUNT, 0) < STARTS_BEFORE_PROMPT) return

        // The flag is stored before the dialog shows. Either action or a dismissal therefore
        // counts as shown, and the early return above blocks every later prompt.
        SharedPrefUtil.putBoolean(KEY_PROMPT_SHOWN, true)
        SmallDialogBuilder()
            .withTitle(R.string.app_review_prompt_title)
            .withGutters(
                ActionWithTitle(R.string.app_review_prompt_rate, MNAction { AppUtil.launchPlayStorePage(activity.packageName) }),
                ActionWithTitle(R.string.maybe_later),
            )
            .show()
    }
}
