package consumers

/**
 * A role of app.transport.cct.DispatchHandler (its only implementer) that declares no member of its own.
 */
interface CommandConsumer
