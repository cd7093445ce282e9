package app.realtime.batch

import app.lambdas2.DispatchingLambda

/**
 * A pending batch request: the channel name and the callback to run for it.
 */
data class ChannelBatchRequest(
  val channelName: String,
  val callback: DispatchingLambda,
)
