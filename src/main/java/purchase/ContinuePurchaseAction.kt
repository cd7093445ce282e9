package purchase

import com.syrino.android.app.callbacks.MNAction

/** The purchase step run when the user chooses to continue a purchase anyway. */
typealias ContinuePurchaseAction = MNAction
