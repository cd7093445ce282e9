/*
 * Base model for alert-style onboarding screens. Subclasses supply a section title, a section
 * description, a screen title, one required call to action and one optional call to action. This
 * class turns them into themed text and button models. The inherited footer is reused with its
 * next button switched off, and the screen title becomes the header subtitle during header setup.
 * The text and button getters build a fresh model on every access instead of caching one.
 */
package com.syrino.android.features.onboarding.internal.models

import app.compose.theme.createTextModel
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

abstract class BaseInternalAlertFragmentModel(handler: SubscriptionHandler
) : BaseInternalOnboardingFragmentModel(handler) {

  abstract val sectionTitle: MNString
  abstract val title: MNString
  abstract val sectionDescription: MNString
  abstract val primaryCallToActionModel: InternalCallToActionModel
  abstract val secondaryCallToActionModel: InternalCallToActionModel?

  override val footerModel: InternalOnboardingFooterModel? = super.footerModel
        ?.apply {
          // super.footerModel is the instance built by the base initializer, so this changes that
          // same object. A null base footer leaves this override null too.
          this.nextButtonVisible = false
        }

  /**
   * Rebuilt on each read from a text style resource, with a colour chosen by ifDarkLight between
   * grey_1 and textPrimaryColor.
   */
  val sectionTitleTextModel: TextModel
    get() = createTextModel(2131952272)
        .apply {
          this.color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
          this.text = sectionTitle
        }

  /**
   * Uses the same colour rule as the section title but a different text style resource.
   */
  val sectionDescriptionTextModel: TextModel
    get() = createTextModel(2131952262)
        .apply {
          this.color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
          this.text = sectionDescription
        }

  /**
   * The primary button is never null, uses a fill style and sends clicks straight to the call to
   * action's listener.
   */
  val primaryButtonModel: ButtonModel
    get() = createPrimaryActionButtonModel(primaryCallToActionModel.title)
        .apply {
          this.componentStyle = FillButtonStyle()
          this.onClickHandler = primaryCallToActionModel.listener
        }

  /**
   * Null when the subclass gives no secondary call to action. run exposes that model's title and
   * listener.
   */
  val secondaryButtonModel: ButtonModel?
    get() = secondaryCallToActionModel?.run {
      createSecondaryActionButtonModel(title)
          .apply {
            this.componentStyle = OnLightOutlineButtonStyle()
            this.onClickHandler = listener
          }
    }

  /**
   * Runs from the base header initializer during construction, after the base has set the bundle
   * name and avatars, so the subtitle is added on top of those values.
   */
  override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
    super.onSetupHeaderModel(model)
    model.subTitle = title
  }

}
