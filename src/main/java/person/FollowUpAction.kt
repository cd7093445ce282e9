package person

import com.syrino.android.app.callbacks.MNAction

/** The follow-up run after a broadcast dialog choice. */
typealias FollowUpAction = MNAction
