package com.syrino.android.features.content.composer.toolbar

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.ViewAnimator
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * The "make it better" option menu of the composer toolbar: one row per option and, when the
 * model says so, an "undo" row. It lives in the toolbar's option_menu frame (attached with
 * attachRootView); its views are built in code inside a [ViewAnimator] whose first page
 * ([initialMenuIndex]) is the option list.
 */
class ComposerToolbarOptionMenuComponent(model: ComposerToolbarOptionMenuModel) :
    BaseComponent<ComposerToolbarOptionMenuComponent, ComposerToolbarOptionMenuModel>(model) {

    /** The views of the menu. */
    class OptionMenuViews(val menuViewAnimator: ViewAnimator, val optionList: LinearLayout)

    lateinit var optionMenuBinding: OptionMenuViews
        private set

    /** The page of [OptionMenuViews.menuViewAnimator] shown first. */
    val initialMenuIndex: Int = 0

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onInitializeLayout(view: View) {
        val context = view.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val scroll = ScrollView(context).apply { addView(list) }
        val animator = ViewAnimator(context).apply { addView(scroll) }
        (view as? ViewGroup)?.apply {
            removeAllViews()
            addView(animator, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        optionMenuBinding = OptionMenuViews(animator, list)
    }

    override fun onPopulateView() {
        if (!this::optionMenuBinding.isInitialized) return
        val list = optionMenuBinding.optionList
        list.removeAllViews()
        model.menuData?.options?.forEach { option ->
            list.addView(createRow(option.title) {
                model.onEventOptionClick?.accept(option.eventName)
                if (model.resetMenuOnEventClick) optionMenuBinding.menuViewAnimator.displayedChild = initialMenuIndex
            })
        }
        if (model.showUndoOption) {
            list.addView(createRow(UNDO_TITLE) { model.onUndoClick?.run() })
        }
    }

    private fun createRow(title: String, onClick: () -> Unit): View {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, viewContext.resources.displayMetrics).toInt()
        return CustomTextView(viewContext).apply {
            text = title
            setPadding(padding * 2, padding, padding * 2, padding)
            setOnClickListener { onClick() }
        }
    }

    companion object {
        private const val UNDO_TITLE = "Undo"
    }
}
