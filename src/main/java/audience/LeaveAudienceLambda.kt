/*
 * Invoking forwards the stored leave request to the host's manager; a null manager throws.
 */
package audience

import androidx.privacysandbox.ads.adservices.customaudience.LeaveCustomAudienceRequest

class LeaveAudienceLambda(private val host: AudienceHost, private val request: LeaveCustomAudienceRequest) {
    suspend operator fun invoke() {
        host.manager!!.leaveCustomAudience(request)
    }
}
