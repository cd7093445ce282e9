/*
 * Lists subscription states read by Gson from snake_case JSON values and maps each one to a
 * localized display label. Several wire states share a label, so the mapping has fewer distinct
 * strings than constants.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class SubscriptionStatus {
    @SerializedName("active")
    ACTIVE,
    @SerializedName("paid")
    PAID,
    @SerializedName("past_due")
    PAST_DUE,
    @SerializedName("past_due_incomplete")
    PAST_DUE_INCOMPLETE,
    @SerializedName("trailing")
    TRIALING,
    @SerializedName("canceled")
    CANCELED,
    @SerializedName("archived")
    ARCHIVED,
    @SerializedName("imported")
    IMPORTED,
    @SerializedName("imported_trialing")
    IMPORTED_TRIALING,
    @SerializedName("installments_complete")
    INSTALLMENTS_COMPLETE;

    companion object {
        fun getDisplayString(status: SubscriptionStatus): MNString {
            // This when has no else, so it must cover every constant; adding a new status will not
            // compile until it is mapped here.
            val resId = when (status) {
                ACTIVE -> R.string.subscription_status_active
                PAID -> R.string.subscription_status_paid
                // PAST_DUE_INCOMPLETE is shown with the same text as PAST_DUE, so users cannot
                // tell the two apart.
                PAST_DUE, PAST_DUE_INCOMPLETE -> R.string.subscription_status_past_due
                TRIALING -> R.string.subscription_status_trialing
                // ARCHIVED is shown as cancelled, and so is CANCELED.
                CANCELED, ARCHIVED -> R.string.subscription_status_cancelled
                // The two imported states get separate labels, unlike the past-due and cancelled
                // pairs above.
                IMPORTED -> R.string.subscription_status_imported
                IMPORTED_TRIALING -> R.string.subscription_status_imported_trialing
                INSTALLMENTS_COMPLETE -> R.string.subscription_status_installments_complete
            }
            return MNString.fromStringRes(resId)
        }
    }
}
