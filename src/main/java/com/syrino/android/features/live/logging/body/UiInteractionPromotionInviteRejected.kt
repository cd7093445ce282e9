/*
 * Log entry for the member turning down an invite to speak; only the base fields.
 */
package com.syrino.android.features.live.logging.body


class UiInteractionPromotionInviteRejected : LivestreamLogBody("ui_interaction_promotion_invite_rejected")
