/*
 * Shows an editable link URL field together with its state: a favicon or error icon, an error
 * text, a spinner and a colored stroke. Typing clears any error or resolved link. Focus changes
 * and editor actions hand control to model.onInputFieldChange. onPopulateView writes the resolved
 * URL back into the field between suspendEvents and resumeEvents, so the text watcher ignores that
 * edit.
 */
package com.syrino.android.features.profile.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Stroke
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model) {
    //region Binding
    private val binding: ComponentLinkEditBinding by AutoComponentViewBinding(this) { ComponentLinkEditBinding.bind(it) }
    //endregion

    //region Accessors
    private val shouldShowFavicon: Boolean
        get() = !model.isBusy && (model.hasError || model.hasResolvedLink)

    /** Whether the typed URL could not be resolved to a link. */
    fun hasError(): Boolean = model.hasError

    /** Whether the member is typing in the row. */
    fun isEditing(): Boolean = binding.input.hasFocus()

    /**
     * The text is trimmed, so surrounding spaces never reach the caller, and a blank field gives
     * an empty string.
     */
    val inputText: String
        get() = binding.input.text.toString().trim()
    //endregion

    //region Lifecycle
    override fun onInitializeLayout(view: View) {
        with(binding.input) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Returns while events are suspended, so the setText in onPopulateView does
                    // not wipe the link it is writing.
                    if (model.areEventsSuspended()) return
                    // State is reset only when an error or a resolved link is present, so ordinary
                    // typing does not call markDirty.
                    if (model.hasError || model.hasResolvedLink) {
                        model.hasError = false
                        model.resolvedLink = EmbeddedLinkData()
                        model.markDirty()
                    }
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }
            })
            // Fires both when focus is gained and when it is lost, because the focus flag is
            // ignored.
            setOnFocusChangeListener { _, _ -> model.onInputFieldChange() }
            // Returning false leaves the editor action to its default handling after the model is
            // told.
            setOnEditorActionListener { _, _, _ -> model.onInputFieldChange(); false }
        }
    }

    override fun onPopulateView() {
        // When both flags are set, the error icon wins over a resolved link, and while busy the
        // favicon is gone.
        if (shouldShowFavicon) {
            if (model.hasError) {
                with(binding.favicon) {
                    visible()
                    setImageResource(R.drawable.ic_circle_slash)
                    ColorPainter.paint(this, ifDarkLight(R.color.color_1, R.color.color_15))
                }
            } else if (model.hasResolvedLink) {
                binding.favicon.visible()
                // Removes any tint left from the error icon, so a loaded favicon shows its own
                // colors.
                binding.favicon.clearColorFilter()
                if (model.resolvedLink.faviconUrl.isNotBlank()) {
                    binding.favicon.load(model.resolvedLink.faviconUrl)
                } else {
                    binding.favicon.setImageResource(R.drawable.ic_link_embed)
                    ColorPainter.paint(binding.favicon, ifDarkLight(R.color.color_10, R.color.color_16))
                }
            }
        } else {
            binding.favicon.gone()
        }

        if (model.hasResolvedLink) {
            model.suspendEvents()
            binding.input.setText(model.resolvedLink.url)
            model.resumeEvents()
        }

        // The error text stays hidden while busy, even if hasError is true.
        binding.errorText.hidden(model.isBusy || !model.hasError)
    }

    override fun onRenderLayout() {
        ColorPainter.paintBackgroundStroke(
            binding.inputLayout,
            R.dimen.stroke_default,
            when {
                // Focus takes priority over the error stroke, so a field with an error shows the
                // button color while it is being edited.
                binding.input.hasFocus() -> themeContext.buttonColor
                model.hasError -> ifDarkLight(MNColor.color_14, MNColor.borderWarningColor)
                else -> ifDarkLight(MNColor.white, MNColor.borderColor)
            }
        )
    }

    override fun onShowSpinner(busy: Boolean) {
        // Recomputes shouldShowFavicon from model.isBusy rather than from the busy argument.
        binding.favicon.visible(shouldShowFavicon)
        binding.spinner.visible(busy)
    }
    //endregion

    //region Public API
    override fun requestFocus() = apply {
        binding.input.requestFocus()
        AppUtil.showKeyboard(binding.input)
    }

    override fun getLayoutResource(): Int =
        R.layout.component_link_edit
    //endregion
}
