package com.syrino.android.data.contracts

import com.syrino.android.app.network.CommandError

/**
 * Outcome of one page load: how many items the page brought and whether more pages follow, the
 * error that stopped it, or NoOp when nothing was fetched (end reached or a fetch already running).
 */
sealed class PageLoadResult
{
  data class Success(val count: Int, val hasMore: Boolean) : PageLoadResult()

  data class Error(val error: CommandError) : PageLoadResult()

  data object NoOp : PageLoadResult()
}
