package com.syrino.android.app.actions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.UserData

/** What to do with a user token and the user it signs in: (access token, user data). */
typealias TokenCallback = MNBiConsumer<String?, UserData>
