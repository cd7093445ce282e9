/*
 * Wraps the platform ad-ID service behind the androidx AdIdManager API, suspending on the platform
 * callback and copying its result into the androidx AdId type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package ads.adid

import android.content.Context
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresPermission
import androidx.core.os.asOutcomeReceiver
import androidx.privacysandbox.ads.adservices.adid.AdId
import androidx.privacysandbox.ads.adservices.adid.AdIdManager
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PlatformAdIdManager(context: Context) :
    AdIdManager() {

    /**
     * The !! makes construction throw NullPointerException if the system service lookup returns
     * null.
     */
    private val platformManager: android.adservices.adid.AdIdManager = context.getSystemService(
        android.adservices.adid.AdIdManager::class.java
    )!!

    @DoNotInline
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_AD_ID")
    override suspend fun getAdId() =
        suspendCancellableCoroutine<android.adservices.adid.AdId> { continuation ->
            platformManager.getAdId(
                Runnable::run,
                continuation.asOutcomeReceiver()
            )
        }.run {
            AdId(
                adId = this.adId,
                isLimitAdTrackingEnabled = this.isLimitAdTrackingEnabled
            )
        }
}
