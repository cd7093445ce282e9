package com.syrino.android.data.contracts

import androidx.compose.runtime.mutableStateOf

/**
 * Equality and hashing cover only fetch, not the paging state below.
 */
data class PageLoadStrategy(val fetch : suspend () -> PageLoadResult)
{
  /**
   * Held in Compose state so UI reading hasMore or isFetching recomposes when they change.
   */
  private val hasMoreState = mutableStateOf(true)
  private val fetchingState = mutableStateOf(false)
  var onPageLoadListener : (suspend (PageLoadResult) -> Unit)? = null

  var hasMore: Boolean
    get() = hasMoreState.value
    set(value)
    {
      hasMoreState.value = value
    }

  var isFetching: Boolean
    get() = fetchingState.value
    set(value)
    {
      fetchingState.value = value
    }

  /**
   * Puts the strategy back in its starting state so fetchMore calls fetch again.
   */
  fun clear()
  {
    hasMore = true
    isFetching = false
  }

  /**
   * Invoke [fetch] and modify the [hasMore] and/or [isFetching] state as necessary
   *
   * @return [PageLoadResult.NoOp] if the end of the dataset for this reference has been reached
   */
  suspend fun fetchMore(): PageLoadResult
  {
    // Either no more pages or a fetch already in flight. The caller gets NoOp, fetch is not
    // called, and the listener is not notified.
    if (!hasMore || isFetching)
    {
      return PageLoadResult.NoOp
    }

    // Set before suspending, so a second call made while fetch runs returns NoOp.
    isFetching = true

    val result = try
    {
      fetch()
    }
    finally
    {
      isFetching = false
    }

    // Only Success changes hasMore. After an Error it keeps its value, so a later call can retry.
    when (result)
    {
      is PageLoadResult.Success -> hasMore = result.hasMore
      is PageLoadResult.Error,
      PageLoadResult.NoOp,
      -> Unit
    }

    // Every result that fetch returns reaches the listener, including Error and NoOp.
    onPageLoadListener?.invoke(result)
    return result
  }
}
