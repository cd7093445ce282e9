package app.ads.adselection

import androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Reports impression for an ad
 */
internal class ReportImpressionJob(
    private val adCoreService: SmallDialogContent,
    private val request: ReportImpressionRequest
) : suspend (CoroutineScope) -> Unit by({ adCoreService.adSelectionManager!!.reportImpression(request) })
