/*
 * Builds the card shown when a user's own feed is empty: a grey, rounded card that holds a centred
 * title and a filled button. Pressing the button sends a navigation command that pops back to the
 * global feed. All children are created once, in onSetupComponents, so populating and laying out
 * the view do nothing.
 */
package com.syrino.android.features.feed.cards.empty

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import kotlin.jvm.JvmStatic

class EmptyUserFeedCardComposite(
  model: EmptyUserFeedCardModel
) : BaseFeedCardComponent<EmptyUserFeedCardComposite, EmptyUserFeedCardModel, FeedCard>(model) {

  private val container = ContainerComponent(ContainerModel())

  /**
   * The container is added to the card before its children, and the title and button then go into
   * it, in that order.
   */
  override fun onSetupComponents() {
    container.apply {
      createView(inflater)
      withTopMarginRes(R.dimen.gutter_child)
      withPaddingRes(
        R.dimen.gutter_default,
        R.dimen.gutter_default,
        R.dimen.gutter_large,
        R.dimen.gutter_large
      )
      // The card style, the corner radius and the grey fill give the framed look, and the padding
      // is larger at the end than at the start.
      style = ContainerComponent.Style.CARD
      cornerRadius = CornerRadius.singleRes(R.dimen.card_corner_radius)
      model.setGrey2Color()
    }.also {
      addComponent(it)
    }

    createTextModel(R.style.B2).apply {
      // The title is white in dark mode and the primary text colour in light mode.
      color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
      setHorizontalAnchor(HorizontalAlignment.CENTER)
      text = MNString.fromStringRes(R.string.empty_user_feed_card_title)
    }.also {
      container.addChild(TextComponent(it))
    }

    LegacyButtonComponent(LegacyButtonModel()).apply {
      createView(inflater)
      withTopMarginRes(R.dimen.gutter_default)
      style = LegacyButtonStyle.FILL_NETWORK
      model.apply {
        setTitle(R.string.empty_user_feed_card_button)
        // The click sends the pop command directly, so the card needs no reference to a screen.
        setOnClickHandler {
          com.syrino.android.utils.sendNavigationCommand(com.syrino.android.app.navigation.commands.PopToGlobalFeed())
        }
      }
    }.also {
      container.addChild(it)
    }
  }

  /**
   * The content is fixed at setup and nothing depends on the feed data, so there is nothing to
   * populate or lay out.
   */
  override fun onPopulateView() = Unit

  override fun onRenderLayout() = Unit

  companion object {
    @JvmStatic
    fun create() = EmptyUserFeedCardComposite(EmptyUserFeedCardModel())
  }

}
