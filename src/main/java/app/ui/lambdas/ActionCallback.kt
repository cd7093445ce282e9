/*
 * Builds every row in code with no layout files. The item count is the data source's count plus
 * the optional chip, the view type splits at that count, and binding fills an avatar column by
 * position. Each call reads component.model afresh, so a replaced model shows up on the next count
 * or bind.
 */
package app.ui.lambdas

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ComponentActionLambda
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView

/**
 * The row adapter of an [AvatarBarComponent]: one avatar per item of the model's data source (with
 * first and last name under it when showFullName is on; a tap signals the avatar click), then a
 * "see more" plus chip when showSeeMore is on (its click is set by ComponentActionLambda 5).
 */
class ActionCallback(val component: AvatarBarComponent) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val model get() = component.model

    /**
     * Example: 4 avatars with showSeeMore on gives 5 items, with the chip at position 4.
     */
    override fun getItemCount(): Int =
        model.dataSource.count + if (model.showSeeMore) 1 else 0

    /**
     * Positions below the data source count are avatars; the rest, at most one, is the chip.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < model.dataSource.count) TYPE_AVATAR else TYPE_SEE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        if (viewType == TYPE_SEE_MORE) {
            // AvatarBarLazyValue kind 1 supplies the chip's side length; the cast expects an Int.
            val size = AvatarBarLazyValue(component, 1).invoke() as Int
            val chip = ShapeableImageView(context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size)
                setImageResource(R.drawable.ic_more_horizontal)
            }
            // The chip's click is set once here, when the view is created, not on bind.
            ComponentActionLambda(this, 5).invoke(chip)
            return Holder(chip)
        }
        // Child order matters: onBindViewHolder reads the avatar at index 0 and the two name views
        // at 1 and 2.
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(AvatarView(context))
            addView(CustomTextView(context))
            addView(CustomTextView(context))
        }
        return Holder(column)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The chip has nothing to bind.
        if (getItemViewType(position) == TYPE_SEE_MORE) return
        val avatar = model.dataSource.getItem(position)
        val column = holder.itemView as LinearLayout
        (column.getChildAt(0) as AvatarView).apply {
            this.model = avatar
            refreshData()
        }
        val firstName = column.getChildAt(1) as CustomTextView
        val lastName = column.getChildAt(2) as CustomTextView
        // Names are set only when shown; otherwise a recycled row's old text stays, but hidden.
        if (model.showFullName) {
            AvatarNameSetter(avatar, this, 0).invoke(firstName)
            AvatarNameSetter(avatar, this, 1).invoke(lastName)
        }
        firstName.visibility = if (model.showFullName) View.VISIBLE else View.GONE
        // The last name copies the first name's visibility, so both show or hide together.
        lastName.visibility = firstName.visibility
        // Set again on each bind, so a recycled column reports the avatar at its current position.
        column.setOnClickListener { model.signalAvatarClick(avatar) }
    }

    companion object {
        const val TYPE_AVATAR = 0
        const val TYPE_SEE_MORE = 1
    }
}
