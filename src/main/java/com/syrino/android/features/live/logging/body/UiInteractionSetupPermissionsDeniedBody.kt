/*
 * Log entry for the member refusing the setup permissions; only the base fields.
 */
package com.syrino.android.features.live.logging.body


class UiInteractionSetupPermissionsDeniedBody : LivestreamLogBody("ui_interaction_setup_permissions_denied")
