/*
 * Renders a labelled dropdown field whose header, hint, selected value and error text come from a
 * DropdownModel, and opens a modal ListPopupWindow of the model's entries when tapped.
 * onRenderLayout applies the look for model.style, and onPopulateView fills the content from the
 * model. getItemView builds every popup row and the selection view, either through customRenderer
 * or as a styled text view of the item's toString. popupWindow is shared state: it is non-null
 * only while the list is open, which blocks a second popup, and the dismiss listener resets it.
 * Picking a row writes model.selectedItem and dismisses the list.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.ListPopupWindow
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.constants.LegacyTextStyle.TEXT_STYLE_3_GREY_1_MEDIUM
import com.syrino.android.data.constants.LegacyTextStyle.TEXT_STYLE_3_GREY_1_REGULAR
import com.syrino.android.data.constants.LegacyTextStyle.TEXT_STYLE_3_MEDIUM
import com.syrino.android.data.constants.LegacyTextStyle.TEXT_STYLE_3_REGULAR
import com.syrino.android.data.constants.LegacyTextStyle.TEXT_STYLE_3_WHITE_REGULAR
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.deleteViewsWithId
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.postApply
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class DropdownComponent<T>(
    model: DropdownModel<T>
) : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model) {

    /**
     * Both overrides delegate to getItemView with isSelection false and ignore the recycled view,
     * so each row is built afresh.
     */
    private val adapter by lazy {
        object : ArrayAdapter<T>(context, R.layout.list_item_mn_viewhelper, model.entries) {
            override fun getDropDownView(position: Int, recycled: View?, parent: ViewGroup): View {
                return getItemView(position, parent, false)
            }

            override fun getView(position: Int, recycled: View?, parent: ViewGroup): View {
                return getItemView(position, parent, false)
            }
        }
    }
    val binding by bindView(ComponentDropdownBinding::bind)

    /**
     * Non-null only while the popup is showing; openDropdown does nothing while it is set, and
     * onDropdownDismissed clears it.
     */
    var popupWindow: ListPopupWindow? = null
    /**
     * When set, it builds each row and the selection view from (item, container, isSelection);
     * when null, getItemView falls back to createTextView with the item's toString.
     */
    var customRenderer: MNTriResponder<View, T, ViewGroup, Boolean>? = null

    override fun getLayoutResource(): Int = R.layout.component_dropdown

    override fun onInitializeLayout(view: View) {
        // Taps on the hint or the arrow icon open the list; the selection view gets its own
        // listener in onPopulateView.
        ViewHelper.setOnClickToViews({ openDropdown() }, binding.dropdownHint, binding.dropdownIcon)
    }

    override fun onRenderLayout() {
        when (model.style) {
            DropdownStyle.DARK -> {
                binding.dropdownHeader.setTextColorRes(ifDarkLight(R.color.mn_white, R.color.semantic_mn_dark))
                binding.dropdownHint.setTextAppearance(R.style.mn_body)

                ColorPainter.paint(binding.dropdownIcon, ifDarkLight(R.color.disabledTextColor, R.color.semantic_mn_dark))
            }

            DropdownStyle.LIVE_BROADCAST -> {
                // This style swaps in LinearLayout params so the background fills the width and
                // wraps its content's height.
                binding.dropdownBackground.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    setBackgroundResource(R.drawable.drawable_mn_dark_grey_round_rect)
                }

                ViewHelper.alterPaddingRes(
                    binding.dropdownBackground,
                    R.dimen.padding_x1_half,
                    R.dimen.padding_x1_quarter,
                    R.dimen.padding_x1_quarter,
                    R.dimen.padding_x1_quarter,
                )

                binding.dropdownHeader.apply {
                    setTextAppearance(R.style.mn_label)
                    setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                    setMarginsRes(bottom = R.dimen.padding_x1_quarter)
                    setAllCaps(false)
                }

                binding.dropdownSelection.apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                }

                binding.dropdownHint.apply {
                    setTextAppearance(R.style.mn_subtext)
                    setTextColor(ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor))
                }

                ColorPainter.paint(binding.dropdownIcon, ifDarkLight(R.color.white, R.color.grey_4))
            }
            DropdownStyle.LIGHT -> {
                binding.dropdownHeader.setTextColorRes(R.color.textPrimaryColor)
                binding.dropdownHint.setTextAppearance(R.style.mn_body_light)

                binding.dropdownHint.setTextColor(ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor))
                ColorPainter.paintColor(binding.dropdownIcon, ifDarkLight(MNColor.grey_5, MNColor.iconMutedColor))
            }
            DropdownStyle.DEFAULT -> {
                binding.dropdownHeader.setTextColorRes(R.color.semantic_reversePrimary)
                binding.dropdownHint.setTextAppearance(R.style.mn_body_default)

                binding.dropdownHint.setTextColor(MNColor.textTertiaryColor)
                ColorPainter.paint(binding.dropdownIcon, R.color.grey_3)
            }
        }
    }

    override fun onPopulateView() {
        // The header is shown only for non-blank headerText, and the action writes the text.
        // doOnVisible returns a lambda, hence the second pair of parentheses that runs it.
        binding.dropdownHeader.toggleVisibilityWithAction(
            model.headerText.isNotBlank(),
            { doOnVisible()() }
        )

        if (model.hasSelectedItem()) {
            binding.dropdownSelection.apply {
                // Removes the previous selection view first, so repeated populates do not stack
                // copies in the container.
                deleteViewsWithId(R.id.dropdown_selection_view)
                // Requires selectedItem to be in entries: otherwise indexOf yields -1 and
                // entries[-1] throws.
                getItemView(model.entries.indexOf(model.selectedItem), this, true).apply {
                    id = R.id.dropdown_selection_view
                    // Replaces the selectItem listener that getItemView attached, so a tap on the
                    // shown selection reopens the list instead of reselecting the item.
                    setOnClickListener { openDropdown() }
                    addView(this)
                }
            }

            binding.dropdownHint.gone()
        } else {
            binding.dropdownHint.apply {
                text = model.hintText
                visible()

                // With no selection, the old selection view is only hidden, not removed; the next
                // populate with a selection deletes it by id.
                binding.dropdownSelection.findViewById<View>(R.id.dropdown_selection_view)?.gone()
            }
        }

        binding.dropdownError.apply {
            if (model.hasErrorText()) {
                visible()
                text = model.errorText
            } else {
                // LIVE_BROADCAST collapses the empty error line, while other styles keep its space
                // as INVISIBLE so the field does not shift when an error appears.
                if (model.style == DropdownStyle.LIVE_BROADCAST) gone() else invisible()
            }
        }
    }

    /**
     * Wraps a string in a LegacyTextComponent styled for model.style, with a separate dark-theme
     * style for every style except DEFAULT, and inflates it through createComponentView.
     */
    private fun createTextView(text: String, container: ViewGroup, isSelection: Boolean): View {
        val textModel = LegacyTextModel().apply {
            setText(text)

            when (model.style) {
                DropdownStyle.DARK -> setStyle(
                    TEXT_STYLE_3_WHITE_REGULAR,
                    darkStyle = TEXT_STYLE_3_REGULAR,
                    darkColor = MNColor.textPrimaryColor
                )
                DropdownStyle.LIVE_BROADCAST -> setStyle(
                    TEXT_STYLE_3_GREY_1_MEDIUM,
                    darkStyle = TEXT_STYLE_3_MEDIUM,
                    darkColor = MNColor.textPrimaryColor
                )
                DropdownStyle.LIGHT -> setStyle(
                    TEXT_STYLE_3_GREY_1_REGULAR,
                    darkStyle = TEXT_STYLE_3_REGULAR,
                    darkColor = MNColor.textPrimaryColor
                )
                DropdownStyle.DEFAULT -> setStyle(
                    TEXT_STYLE_3_REGULAR,
                    MNColor.textPrimaryColor
                )
            }
        }

        return createComponentView(
            LegacyTextComponent(textModel).apply {
                withVerticalPaddingRes(R.dimen.padding_x1_quarter)

                // The selection view sits flush left with half padding on the right; popup rows
                // get half padding on both sides.
                if (isSelection) withLeftPadding(0).withRightPaddingRes(R.dimen.padding_x1_half)
                else withHorizontalPaddingRes(if (isSelection) 0 else R.dimen.padding_x1_half)
            },
            container
        )
    }

    /**
     * Inflates the component into the container with full-width, wrap-height params, and only then
     * renders and populates it, so both steps run against an inflated view. getItemView adds its
     * own click listener to the returned view.
     */
    private fun createComponentView(component: BaseComponent<*, *>, container: ViewGroup): View {
        return component
            .setSkipAttachingClickListeners(true)
            .createView(inflater, container).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                component.renderAndPopulate()
            }
    }

    // region Public Impl

    fun openDropdown() {
        // A second call while the list is open does nothing, so popups never stack.
        if (popupWindow != null) return

        popupWindow = ListPopupWindow(rootView.context).apply {
            anchorView = rootView
            // Width is the screen width less panel_padding_forty. For example, a 1080 px screen
            // and a dimen resolving to 120 px give a 960 px list.
            width = Config.getScreenWidthDeprecated() - resolveDimen(R.dimen.panel_padding_forty)
            setAdapter(adapter)
            isModal = true
            setBackgroundDrawable(
                ColorDrawable(
                    resolveColor(
                        when (model.style) {
                            DropdownStyle.DARK -> ifDarkLight(
                                R.color.background_dark,
                                R.color.semantic_fill_card
                            )
                            DropdownStyle.LIVE_BROADCAST, DropdownStyle.LIGHT -> ifDarkLight(
                                R.color.disabledTextColor,
                                R.color.semantic_fill_card
                            )
                            DropdownStyle.DEFAULT -> R.color.semantic_fill_card
                        }
                    )
                )
            )
            // Clearing popupWindow on every dismissal, whether from a row tap or closeDropdown,
            // lets openDropdown show the list again.
            setOnDismissListener { onDropdownDismissed() }
            show()
        }
    }

    fun closeDropdown() {
        // Does nothing when the list is closed; dismissal runs onDropdownDismissed, which clears
        // popupWindow.
        popupWindow?.dismiss()
    }

    /**
     * Builds the view for entries[position], using customRenderer if it is set, and makes a tap
     * select that position. Callers may replace the listener, as onPopulateView does.
     */
    fun getItemView(position: Int, container: ViewGroup, isSelection: Boolean): View {
        val item = model.entries[position]
        val view = customRenderer?.accept(item, container, isSelection)
            ?: createTextView(item.toString(), container, isSelection)
        view.setOnClickListener { selectItem(position) }
        return view
    }

    fun setCustomComponentRenderer(componentRenderer: MNResponder<BaseComponent<*, *>, T>): DropdownComponent<T> {
        // isSelection is ignored here, so the selection view and the popup rows are built alike.
        // This applies only to views built after the call.
        customRenderer = MNTriResponder { item, container, _ ->
            createComponentView(
                componentRenderer.accept(item),
                container
            )
        }

        return this
    }

    fun setCustomDataRenderer(dataRenderer: MNResponder<String, T>): DropdownComponent<T> {
        // Only the label text is customized; styling and the isSelection padding still come from
        // createTextView.
        customRenderer = MNTriResponder { item, container, isSelection ->
            createTextView(dataRenderer.accept(item), container, isSelection)
        }

        return this
    }

    override fun requestFocus(): DropdownComponent<T> {
        AppUtil.hideKeyboard()

        // Opening is deferred through rootView.postApply rather than run inline.
        rootView.postApply { openDropdown() }

        return this
    }

    // endregion Public Impl

    // region Events

    private fun doOnVisible() = {
        binding.dropdownHeader.text = model.headerText
    }

    private fun onDropdownDismissed() {
        // Lets the next openDropdown create a fresh popup.
        popupWindow = null
    }

    private fun selectItem(position: Int) {
        // Writes the choice to the model; the dismiss below also clears popupWindow through the
        // dismiss listener.
        model.selectedItem = model.entries[position]
        popupWindow?.dismiss()

        AppUtil.hideKeyboard()
    }

    // endregion Events
}
