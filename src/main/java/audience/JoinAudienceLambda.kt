/*
 * Invoking forwards the stored join request to the host's manager, which must be non-null.
 */
package audience

import androidx.privacysandbox.ads.adservices.customaudience.JoinCustomAudienceRequest

class JoinAudienceLambda(private val host: AudienceHost, private val request: JoinCustomAudienceRequest) {
    suspend operator fun invoke() {
        host.manager!!.joinCustomAudience(request)
    }
}
