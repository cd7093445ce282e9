/*
 * Turns an HTML string into a vertical stack of child components. Jsoup parses the model's
 * content, and each top-level body element is matched by tag to a divider, text block, quote, list
 * or paragraph, while unmatched tags add nothing. After each element the container is measured;
 * once it passes the model's truncation height, rendering stops, the container is clipped to that
 * height, and the fade and optional see-more button appear. Lists recurse through addListItem with
 * growing depth, and paragraphs gather inline nodes into an HTML buffer that
 * addParagraphFromElement flushes into text blocks or splits around images.
 */
package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.utils.ViewHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.Elements
import timber.log.Timber

/**
 * A Component that renders HTML content as a series of blocks. Halts further HTML processing once
 * the content exceeds the truncation height.
 */
class HtmlBlocksComponent(model: HtmlBlocksModel)
: ChildrenHostComponent<HtmlBlocksComponent, HtmlBlocksModel>(model)
{
	val binding by viewBinding(ComponentHtmlBlocksBinding::bind)

	//region Click Handlers
	var linkClickHandler: MNBiConsumer<HtmlBlocksComponent, String>? = null
	private var videoClickHandler: MNBiConsumer<HtmlBlocksComponent, JSVideoSourceData>? = null
	fun setOnLinkClickListener(handler: MNBiConsumer<HtmlBlocksComponent, String>?) = this.apply {
		this.linkClickHandler = handler
	}

	fun setOnVideoClickListener(
		handler: MNBiConsumer<HtmlBlocksComponent, JSVideoSourceData>?
	) = this.apply {
		this.videoClickHandler = handler
	}

	/**
	 * Read only at tap time by the listener installed in onInitializeLayout, so a handler set
	 * later still applies; null makes taps do nothing.
	 */
	private var moreClickHandler: MNConsumer<HtmlBlocksComponent>? = null
	/** Told about a tap on "see more". */
	val seeMoreCallback: MNConsumer<HtmlBlocksComponent>? get() = moreClickHandler
	fun setOnMoreClickListener(handler: MNConsumer<HtmlBlocksComponent>) = this.apply {
		moreClickHandler = handler
	}
	//endregion Click Handlers

	//region Lifecycle
	override fun getLayoutResource() = R.layout.component_html_blocks

	override fun onInitializeLayout(view: View) {
		// Hands blocksContainer to the parent as the child host; isContentOverTruncationHeight
		// measures this same view, so truncation depends on blocks landing in it.
		attachChildContainer(binding.blocksContainer)
		binding.seeMore.setOnClickListener { moreClickHandler?.accept(this) }
	}

	override fun onRenderLayout() {}

	override fun onPopulateView() {
		// Reset the truncation indicators first, so repopulating with shorter content does not
		// keep the fade or button from an earlier pass.
		binding.fadeOut.invisible()
		binding.seeMore.visible(false)

		if (model.hasHtmlContent()) {
			// Drops blocks from a previous population so content is not duplicated.
			clearChildren()
			Timber.d("Processing DOM...")
			val document: Document = Jsoup.parse(model.htmlContent)

			// Bare text such as "hello" gives a body with no child elements; that case goes to the
			// else branch and renders the whole body text as one block.
			if (document.body().children().isNotEmpty()) {
				document.body().children().forEach {
					// Check for several basic HTML blocks. NOTE that not all are setup to be
					// truncated, so use sparingly.
					when (it.tagName()) {
						"br" -> {
							Timber.v("Adding Break")
							addChild(DividerComponent.spaceDivider10dp())
						}
						"hr" -> {
							Timber.v("Adding Horizontal Rule")
							addChild(DividerComponent.lineDividerLightBg())
						}
						"ol" -> {
							Timber.v("Adding Ordered List")
							addOrderedList(1, it)
						}
						"ul" -> {
							Timber.v("Adding Unordered List")
							addUnorderedList(1, it)
						}
						"h1" -> {
							Timber.v("Adding Header 1 : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_HEADER_1)
						}
						"h2" -> {
							Timber.v("Adding Header 2 : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_HEADER_2)
						}
						"h3" -> {
							Timber.v("Adding Header 3 : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_HEADER_3)
						}
						"h4" -> {
							Timber.v("Adding Header 4 : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_HEADER_4)
						}
						"h5" -> {
							Timber.v("Adding Header 5 : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_HEADER_5)
						}
						"h6" -> {
							Timber.v("Adding Header 6 : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_HEADER_6)
						}
						"blockquote" -> {
							Timber.v("Adding Block Quote : '${it.html()}'")
							addChild(
								BulletTextModel()
									.setTextAsHtml(it.html())
									.setThemeContext(themeContext)
									.setBulletAsQuote()
									.let { BulletTextComponent(it) }
									.setStyle(3)
									.withLeftMarginRes(R.dimen.global_spacer_large)
									.withTopMarginRes(R.dimen.global_spacer_large)
									.withBottomMarginRes(R.dimen.global_spacer_large)
							)
						}
						"p" -> {
							Timber.v("Adding Paragraph")
							val contents = StringBuilder()
							forEachNodeUntilTruncated(it.childNodes()) { childNode ->
								addParagraphFromElement(childNode, contents)
							}
							// An empty buffer means the paragraph held only blanks, images or text
							// already flushed at line breaks, so no trailing block is added.
							contents.toString().takeIf { html -> html.isNotEmpty() }?.let { html ->
								addTextBlock(html, LegacyTextStyle.HTML_TEXT)
							}
						}
						"pre" -> {
							Timber.v("Adding Pre-Formatted : '${it.text()}'")
							addTextBlock(it.text(), LegacyTextStyle.HTML_PRE_FORMATTED)
						}
					}

					// Verify we haven't exceeded our height constraint yet before continuing...
					if (isContentOverTruncationHeight()) {
						Timber.d("Content height exceeded maximum. Truncating '${it.tagName()}'...")
						// Clips the container to the limit, e.g. content measuring 520px against a
						// 300px limit is cut to 300px, with the overflow hidden under the fade.
						ViewHelper.alterViewDimensions(
							binding.blocksContainer,
							ViewGroup.LayoutParams.MATCH_PARENT,
							resolveDimen(model.truncationHeightRes!!)
						)

						// Indicate our content has been truncated.
						binding.fadeOut.visible(true)
						binding.seeMore.visible(model.hasSeeMoreText())

						if (model.hasSeeMoreText()) {
							binding.seeMore.setButtonModel(
								ButtonViewModel.asNavItemSecondary(model.seeMoreText.get(this))
							)
						}

						// Leaves onPopulateView, so the remaining body elements are never turned
						// into blocks.
						return
					}
				}
			} else {
				// text() strips all markup, so only the plain text of the body is shown.
				document.body().text().let { html ->
					addTextBlock(html, LegacyTextStyle.HTML_TEXT)
				}
			}
		}
	}
	//endregion Lifecycle

	//region Text Blocks
	/** An image block for an <img> element: the picture at its src, across the width. */
	fun addImageBlock(element: Element) {
		// absUrl resolves against the document base URI and yields blank when it cannot; the raw
		// attribute is then used, and a missing src adds nothing.
		val src = element.absUrl("src").ifBlank { element.attr("src") }
		if (src.isBlank()) return
		addChild(ImageComponent(ImageModel().setImageUrl(src)))
	}

	/**
	 * Shared by headings, pre text and paragraph fragments; the style sets the look, and the
	 * string is always set as HTML.
	 */
	fun addTextBlock(html: String, style: LegacyTextStyle) {
		addChild(
			LegacyTextModel()
				.setTextAsHtml(html)
				.setStyle(style)
				.setThemeContext(themeContext)
				.let { LegacyTextComponent(it) }
		)
	}

	/** When rendering this thing, body text should be continually evaluated against an ideal height */
	private fun isContentOverTruncationHeight(): Boolean {
		// Width is at most the screen width and height is unspecified, so measuredHeight is the
		// full content height, not the clipped one; each call runs a full measure pass.
		return if (model.hasTruncationHeight()) {
			binding.blocksContainer
				.measure(
					View.MeasureSpec.makeMeasureSpec(Config.getScreenWidthDeprecated(), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
				)
			binding.blocksContainer.measuredHeight > resolveDimen(model.truncationHeightRes!!)
		} else {
			false
		}
	}

	/**
	 * Stops before the next element once the content is already too tall; elements already added
	 * stay.
	 */
	private fun forEachElementUntilTruncated(elements: Elements, function: (Element) -> Unit) {
		// The sequence evaluates the check lazily before each element, so an element that pushes
		// past the limit is still rendered in full and only the following ones are skipped.
		elements
			.asSequence()
			.takeWhile { !isContentOverTruncationHeight() }
			.forEach { function.invoke(it) }
	}

	/**
	 * Same as forEachElementUntilTruncated but over all nodes, text nodes included.
	 */
	private fun forEachNodeUntilTruncated(elements: List<Node>, function: (Node) -> Unit) {
		elements
			.asSequence()
			.takeWhile { !isContentOverTruncationHeight() }
			.forEach { function.invoke(it) }
	}
	//endregion Text Blocks

	//region List Blocks
	private fun addOrderedList(depth: Int, element: Element) {
		// Ordered list numbering starts at 1
		var itemNumber = 1
		// itemNumber++ passes the current value and then increments, so items get 1, 2, 3; items
		// skipped by truncation take no number.
		forEachElementUntilTruncated(element.children()) { listItem ->
			addListItem(listItem, depth, itemNumber++)
		}
	}

	private fun addUnorderedList(depth: Int, element: Element) {
		// A null number makes addBulletItem choose the bullet from depth.
		forEachElementUntilTruncated(element.children()) { listItem ->
			addListItem(listItem, depth, null)
		}
	}

	private fun addListItem(element: Element, depth: Int, number: Int?) {
		val contents = StringBuilder()
		// A nested list splits an item: text before it becomes one bullet, the nested list renders
		// at depth + 1, and text after it becomes a second bullet with the same number. For
		// example, <li>A<ul><li>B</li></ul>C</li> at depth 1 gives bullet A, bullet B at depth 2,
		// then bullet C.
		forEachNodeUntilTruncated(element.childNodes()) { childNode ->
			if (childNode is Element && (childNode.tagName() == "ol" || childNode.tagName() == "ul")) {
				// Emit the text gathered so far before rendering the nested list
				addBulletItem(contents.toString(), depth, number)
				contents.clear()
				if (childNode.tagName() == "ol") {
					addOrderedList(depth + 1, childNode)
				} else {
					addUnorderedList(depth + 1, childNode)
				}
			} else {
				contents.append(childNode.toString())
			}
		}
		// Flushes trailing text; addBulletItem drops it if blank.
		addBulletItem(contents.toString(), depth, number)
	}

	private fun addParagraphFromElement(element: Node, contents: StringBuilder)
	{
		val prevElIsText = element.previousSibling() is TextNode
		val currElIsText = element is TextNode
		// Blank text nodes add nothing: this return covers those after text, and the check at the
		// next branch skips the rest.
		val currElIsBlank = element is TextNode && element.isBlank
		// A line break is a text node starting with a newline or a <br> element.
		val currElIsLineBreak = (element is TextNode && element.text().startsWith("\n"))
					|| (element is Element && element.tagName() == "br")

		if (currElIsBlank && prevElIsText) {
			// Ignore extra whitespace between text nodes
			return
		}

		if (!currElIsBlank) {
			// An img, or an anchor whose first child element has src, becomes an image component
			// at once, before the buffered text is flushed, so the image appears above text
			// gathered earlier in the paragraph.
			if (element is Element
				&& (element.tagName() == "img"
					|| (element.tagName() == "a" && element.children().firstOrNull()?.hasAttr("src") == true))
			) {
				addImageFromTag(element)
			} else if (element is Element && (element.tagName() == "a" || element.tagName() == "link")) {
				val href = element.attr("href")
				val displayText = element.html()
				// Rebuilds the anchor with only its href, dropping other attributes; the inner
				// HTML becomes the link text.
				contents.append("<a href='$href'>$displayText</a>")
			} else if (prevElIsText && currElIsLineBreak) {
				// Handle line breaks within a paragraph, by adding them as sub-paragraphs
				val html = contents.toString()
				// At a break after text, the buffer becomes its own block and the break itself is
				// not kept, e.g. "One<br>Two" gives block "One", then "Two" at paragraph end; a
				// <br> after an element falls to the else branch and is appended.
				contents.clear()
				if (html.isNotEmpty()) {
					addTextBlock(html, LegacyTextStyle.HTML_TEXT)
				}
			} else {
				// Text nodes contribute their text, other nodes their outer HTML.
				contents.append(if (element is TextNode) {
					element.text()
				} else {
					element.toString()
				})
			}
		}
	}

	/**
	 * A non-null number is formatted through the medium_spaces string as the bullet; otherwise the
	 * glyph comes from depth. The left margin scales with depth, so depth 2 gets twice
	 * global_spacer_large.
	 */
	fun addBulletItem(html: String, depth: Int, number: Int?) {
		if (html.isNotBlank()) {
			addChild(
				BulletTextModel()
					.setTextAsHtml(html)
					.setThemeContext(this.themeContext)
					.let { BulletTextComponent(it) }
					.also { component ->
						if (number.isNotNull()) {
							component.model.setBullet(resolveString(R.string.medium_spaces, number!!))
						} else {
							component.model.setBulletForDepth(depth)
						}
					}
					.withLeftMargin(depth * resolveDimen(R.dimen.global_spacer_large))
			)
		}
	}
	//endregion List Blocks

	//region Embedded Images
	private fun addImageFromTag(element: Element) {
		when (element.tagName()) {
			"a" -> {
				// Tapping reports the anchor's href through linkClickHandler, read at tap time.
				if (element.childNodeSize() > 0 && element.child(0).hasAttr("src")) {
					val url = element.child(0).attr("src")

					Timber.v("Adding Image Anchor: $url")
					ImageModel()
						.setImageUrl(url)
						.setOnClickHandler {
							this.linkClickHandler?.accept(
								this,
								element.attr("href")
							)
						}
						.let { ImageComponent(it).setOnImageLoadedListener(::invalidateLayout) }
						.also { addChild(it) }
				}
			}
			"img" -> {
				// Uses the raw src, unlike addImageBlock, so relative URLs are not resolved
				// against the base URI.
				if (element.hasAttr("src")) {
					val url = element.attr("src")

					Timber.v("Adding Image: $url")
					ImageModel().setImageUrl(url)
						.let { ImageComponent(it).setOnImageLoadedListener(::invalidateLayout) }
						.also { addChild(it) }
				}
			}
		}
	}
	//endregion Embedded Images
}
