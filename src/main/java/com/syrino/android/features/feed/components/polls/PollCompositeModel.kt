package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PollCard

/**
 * Model of a poll card composite ([PollComposite]); the card is a [PollCard].
 */
abstract class PollCompositeModel<M : PollCompositeModel<M, PC>, PC : PollCard> : PostCardCompositeModel<M, PC>()
