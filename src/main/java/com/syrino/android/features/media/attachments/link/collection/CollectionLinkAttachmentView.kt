/*
 * ConstraintLayout that shows a collection link preview: a one-line title, a horizontal row of
 * small avatars, a fill button with a fixed label and a remove button. The init block applies the
 * styling once. Content comes through the individual setters or all at once from a
 * CollectionLinkAttachmentModel. The remove button's action and visibility are set through the
 * RemovableLinkAttachmentView methods.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedCollectionLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.views.StackedAvatarView

class CollectionLinkAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RemovableLinkAttachmentView {

    /**
     * inflate with this as root attaches the layout's children to this view and returns it, so
     * bind finds the child views by id on the view itself.
     */
    private val binding = EmbeddedCollectionLinkViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_collection_link_view_layout, this)
    )

    init {
        binding.linkButton.setButtonModel(
            ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.button_view_already_free),
                2,
                Network.current().theme
            )
        )

        // Long titles are cut to one line with a trailing ellipsis instead of wrapping.
        binding.linkTitle.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        binding.linkAvatars.apply {
            setSize(StackedAvatarView.Size.SMALL)
            setLayout(StackedAvatarView.Layout.HORIZONTAL)
            setSpacing(StackedAvatarView.Spacing.LOOSE)
        }
    }

    fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    fun setAvatars(avatarUrls: List<String>) {
        // Each URL becomes one white-bordered avatar item, kept in list order; an empty list gives
        // an empty row.
        val urlAvatarItems = avatarUrls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) }
        binding.linkAvatars.setAvatars(urlAvatarItems)
    }

    /**
     * Every part is overwritten from the model, so a reused view carries no title, avatars or
     * remove action from its previous model.
     */
    fun setWithCollectionLinkAttachment(model: CollectionLinkAttachmentModel) {
        setTitle(model.collectionAttachment.title)
        setAvatars(model.collectionAttachment.avatarUrls)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A listener is installed even when onClose is null; a tap then does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.invoke() }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
