package app.ads.adselection

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManager

/**
 * The ad selection service that [SelectAdsJob] and [ReportImpressionJob] run against: the
 * platform's ad selection manager, null where ad services are not available.
 */
internal class SmallDialogContent(val adSelectionManager: AdSelectionManager?)
