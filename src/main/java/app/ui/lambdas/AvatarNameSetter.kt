/*
 * Turns a CustomTextView into a name label for the avatar's person. Both branches set the same
 * small width and text colour, so the kind changes only which name is written.
 */
package app.ui.lambdas

import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.setLayoutParamsWidthRes
import com.syrino.android.ui.views.CustomTextView

/**
 * Fills a name label with the avatar's first name (kind 0) or last name (other kinds).
 */
internal class AvatarNameSetter(
  private val avatar: Avatar,
  private val owner: ActionCallback,
  private val kind: Int
) : (CustomTextView) -> Unit {
  override fun invoke(view: CustomTextView) {
    when (kind) {
      0 -> {
        view.run {
          setLayoutParamsWidthRes(R.dimen.text_view_small)
          text = avatar.person.firstName
          // The colour is read from the owner's component model on every call, so a changed
          // fullNameColorRes shows on the next call.
          setTextColorRes(owner.component.model.fullNameColorRes)
        }
      }
      else -> {
        view.run {
          setLayoutParamsWidthRes(R.dimen.text_view_small)
          text = avatar.person.lastName
          setTextColorRes(owner.component.model.fullNameColorRes)
        }
      }
    }
  }
}
