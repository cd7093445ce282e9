package com.syrino.android.features.feed.components.polls

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The voting part of a poll card; each poll kind (multiple choice, percentage, hot/cold) has its
 * own subclass. [PollComposite] creates it and reads its [PollModel] busy state.
 */
abstract class BasePollComponent<C : BasePollComponent<C, M>, M : PollModel>(model: M) : BaseComponent<C, M>(model)
