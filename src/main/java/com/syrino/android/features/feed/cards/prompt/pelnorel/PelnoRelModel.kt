package com.syrino.android.features.feed.cards.prompt.pelnorel

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model of [PelnoRelComponent].
 */
class PelnoRelModel : BasePromptCardModel<PelnoRelModel, PelnoRelCard>()
