/*
 * Builds the empty state of the conversation list: a box container holding a messages icon, a
 * title and a create-topic button. The children are built when the component is constructed.
 * onInitializeLayout nests them in the container and adds the container to this composite.
 * Populating and rendering are passed on to the container. The button is shown only while
 * model.isEnabled is true, and a tap on it calls the model's onCreateButtonPressed.
 */
package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class ConversationsListEmptyComponent(
    model: ConversationsListEmptyModel
  ) : BaseCompositeComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model) {

  /* Children */

  private val containerComponent = ContainerComponent(ContainerModel())
      .setStyle(ContainerComponent.Style.BOX)
      .withMarginsRes(R.dimen.spacing_xl)
      .withBottomPaddingRes(R.dimen.padding_xl) as ContainerComponent

  private val iconGroup = IconGroupComponent(
    IconGroupModel()
      .setIconGravity(Gravity.CENTER)
      .addIconResId(R.drawable.ic_messages)
  )
    .setSize(32)
    .setColor(2)
    .withBottomMarginRes(R.dimen.spacing_md)
    .withTopPaddingRes(R.dimen.padding_md) as IconGroupComponent

  /**
   * The title is centered H3 text, with its colour picked by ifDarkLight from white and the
   * primary text colour.
   */
  private val titleText: TextComponent = TextComponent(
    TextModel().apply {
      text = MNString.fromStringRes(R.string.no_conversation_list_message_title)
      setHorizontalAnchor(HorizontalAlignment.CENTER)
      setStyleResourceId(R.style.TextAppearance_MightyNetworks_H3)
      setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
    }
  )
    .withHorizontalMarginsRes(R.dimen.spacing_5xl)
    .withBottomMarginRes(R.dimen.spacing_sm) as TextComponent

  /**
   * model::onCreateButtonPressed is bound to the model instance passed to the constructor.
   */
  private val actionButton = LegacyButtonComponent(
    LegacyButtonModel()
      .setTitle(R.string.content_prompt_create_topic)
      .setOnClickHandler(model::onCreateButtonPressed)
  )
    .setStyle(LegacyButtonStyle.FILL_SPACE)
    .setHorizontalAnchor(1)
    .withHorizontalMarginsRes(R.dimen.spacing_5xl)
    .withVerticalMarginRes(R.dimen.spacing_md) as LegacyButtonComponent

  /* Public Methods */

  override fun onSetupComponents() {
    // nothing to set up
  }

  /**
   * The order of the addChild calls sets the order of the children inside the container. The
   * container is the only component added directly to this composite.
   */
  override fun onInitializeLayout(view: View) {
    containerComponent.addChild(iconGroup)
    containerComponent.addChild(titleText)
    containerComponent.addChild(actionButton)
    addComponent(containerComponent)
  }

  /**
   * Visibility comes from model.isEnabled, not from the enabled argument.
   */
  override fun onEnableChanged(enabled: Boolean) {
    actionButton.model.toggleVisible(model.isEnabled)
  }

  /**
   * The button's visibility is updated before the container populates, so the container populates
   * with the current flag.
   */
  override fun onPopulateView() {
    actionButton.model.toggleVisible(model.isEnabled)
    containerComponent.populateView()
  }

  /**
   * Only the container is rendered here, and it holds all three children.
   */
  override fun onRenderLayout() {
    containerComponent.renderLayout()
  }
}
