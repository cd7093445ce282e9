/*
 * Holds the views of one category row, looked up once when the holder is created. It also holds
 * the text watcher that the adapter attaches in onBindViewHolder and removes in onViewRecycled.
 */
package com.syrino.android.features.onboarding.external.screens

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

class ExternalNetworkCategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val selectImageView: ImageView
    val unselectImageView: ImageView
    val descriptionTextView: CustomTextView
    val customEditText: CustomEditText
    val remainingCharCountTextView: CustomTextView
    /**
     * Set only for custom rows at bind time and cleared on recycle; null while no watcher is
     * attached.
     */
    var textWatcher: TextWatcher? = null

    init {
        // Each lookup uses !!, so a layout missing any of these ids throws at construction. The
        // checked icon is tinted with the current network's button color only here, so a reused
        // holder keeps the color it was made with.
        selectImageView = view.findViewById<ImageView>(R.id.image_view_selected)!!
        selectImageView.setColorFilter(Network.current().theme.buttonColor.get(view.context))
        unselectImageView = view.findViewById<ImageView>(R.id.image_view_unselected)!!
        descriptionTextView = view.findViewById<CustomTextView>(R.id.text_view_category)!!
        customEditText = view.findViewById<CustomEditText>(R.id.edit_text_custom)!!
        remainingCharCountTextView = view.findViewById<CustomTextView>(R.id.text_view_remaining_char_count)!!
    }
}
