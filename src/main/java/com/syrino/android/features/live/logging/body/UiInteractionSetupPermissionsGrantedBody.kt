/*
 * Log entry for the member granting the setup permissions; only the base fields.
 */
package com.syrino.android.features.live.logging.body


class UiInteractionSetupPermissionsGrantedBody : LivestreamLogBody("ui_interaction_setup_permissions_granted")
