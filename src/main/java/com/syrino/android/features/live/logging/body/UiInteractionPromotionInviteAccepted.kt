/*
 * Log entry for the member accepting an invite to speak; only the base fields.
 */
package com.syrino.android.features.live.logging.body


class UiInteractionPromotionInviteAccepted : LivestreamLogBody("ui_interaction_promotion_invite_accepted")
