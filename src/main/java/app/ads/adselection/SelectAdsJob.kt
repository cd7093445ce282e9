package app.ads.adselection

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionConfig
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionOutcome

import kotlinx.coroutines.CoroutineScope

/**
 * Runs ad selection for [request].
 */
internal class SelectAdsJob(
    private val adCoreService: SmallDialogContent,
    private val request: AdSelectionConfig,
) : suspend (CoroutineScope) -> AdSelectionOutcome by({ adCoreService.adSelectionManager!!.selectAds(request) })
