/*
 * Holds what HtmlBlocksComponent reads: the HTML string, an optional see-more label and an
 * optional truncation height resource. Each is set through a chained setter that returns the
 * model.
 */
package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class HtmlBlocksModel : BaseComponentModel<HtmlBlocksModel>() {
	/**
	 * Whitespace-only content counts as none, and the component then renders nothing.
	 */
	var htmlContent: String = ""
	/**
	 * Changed only through the setters below.
	 */
	var seeMoreText: MNString = MNString.EMPTY
		private set
	/**
	 * Null disables truncation: the component then never measures and renders every block.
	 */
	var truncationHeightRes: Int? = null
		private set

	fun hasHtmlContent() : Boolean {
		return htmlContent.isNotBlank()
	}

	fun hasSeeMoreText() : Boolean {
		return seeMoreText.isNotBlank()
	}

	fun hasTruncationHeight() : Boolean {
		return truncationHeightRes.isNotNull()
	}

	fun setDefaultSeeMoreText() : HtmlBlocksModel {
		seeMoreText = MNString.fromStringRes(R.string.see_more)
		return this
	}

	fun setDefaultTruncationHeight() : HtmlBlocksModel {
		return setTruncationHeightRes(R.dimen.description_truncation_height)
	}

	fun setHtmlContent(html: String) : HtmlBlocksModel {
		htmlContent = html
		return this
	}

	fun setSeeMoreText(text: String) : HtmlBlocksModel {
		seeMoreText = MNString.fromString(text)
		return this
	}

	fun setSeeMoreText(@StringRes textRes: Int) : HtmlBlocksModel {
		seeMoreText = MNString.fromStringRes(textRes)
		return this
	}

	fun setTruncationHeightRes(@DimenRes heightRes: Int) : HtmlBlocksModel {
		truncationHeightRes = heightRes
		return this
	}
}
