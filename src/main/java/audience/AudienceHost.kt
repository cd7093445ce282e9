package audience

import androidx.privacysandbox.ads.adservices.customaudience.CustomAudienceManager

/**
 * Holds the custom audience manager that JoinAudienceLambda and LeaveAudienceLambda call; null when
 * the platform offers none.
 */
open class AudienceHost(val manager: CustomAudienceManager?)
