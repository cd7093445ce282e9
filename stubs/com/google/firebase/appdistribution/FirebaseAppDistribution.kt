// Stand-in for Firebase App Distribution (firebase-appdistribution is not served): no release server
// here, so there is never a newer release to install.
package com.google.firebase.appdistribution

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppDistribution private constructor() {
    fun updateIfNewReleaseAvailable(): Task<Void?> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseAppDistribution()

        @JvmStatic
        fun getInstance(): FirebaseAppDistribution = instance
    }
}
