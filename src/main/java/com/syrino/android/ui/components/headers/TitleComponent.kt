package com.syrino.android.ui.components.headers

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.AnimationHelper

/**
 * A screen's title bar: the left, center and right gutter items of its TitleModel in a row, over
 * an optional bottom divider, colored by the model's TitleColorStyle.
 */
class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model)
{
    private lateinit var row: LinearLayout
    private lateinit var leftGutter: LinearLayout
    private lateinit var centerGutter: LinearLayout
    private lateinit var rightGutter: LinearLayout
    private lateinit var divider: View

    private var titleFadedOut = false

    /** The drawn view of each gutter item, for wobbleItem. */
    private val itemViews = HashMap<BaseGutterModel<*>, View>()

    /** Whether any space has unread activity (kept by TitleActivityUpdater); shown as the dot on the primary left icon. */
    var hasActivity: Boolean = false

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(root, inflater)
        return root
    }

    /** Builds the bar in its root: the one createView makes, or a layout's own that a screen attaches (SolmeBexFragment's title_component). */
    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val density = context.resources.displayMetrics.density
        val inflater = LayoutInflater.from(context)
        leftGutter = gutter(inflater, Gravity.START or Gravity.CENTER_VERTICAL)
        centerGutter = gutter(inflater, Gravity.CENTER)
        rightGutter = gutter(inflater, Gravity.END or Gravity.CENTER_VERTICAL)
        row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = (56 * density).toInt()
            // The side gutters keep their icons; the center takes what is left (a long name ellipsizes between them)
            addView(leftGutter, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(centerGutter, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(rightGutter, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        divider = View(context)
        (view as ViewGroup).apply {
            removeAllViews()
            addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1)))
        }
    }

    private fun gutter(inflater: LayoutInflater, gravity: Int) = LinearLayout(inflater.context).apply {
        orientation = LinearLayout.HORIZONTAL
        this.gravity = gravity
    }

    /**
     * Shows this title in the fragment: in the container when given, else, for popup navigation in the full screen
     * dialog, in the dialog's title (as BaseComposeFragment attaches its own), else in the fragment's title slot.
     */
    @JvmOverloads
    fun attachToFragment(fragment: MBFragment, container: ViewGroup? = null): TitleComponent
    {
        when
        {
            container != null ->
            {
                container.removeAllViews()
                val view = if (isLayoutInitialized()) rootView else createView(LayoutInflater.from(container.context), container)
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
                renderAndPopulate()
            }
            fragment.isPopupNavigation() && FullScreenContainerDialog.isShowing() -> FullScreenContainerDialog.attachTitleComponent(this, fragment)
            fragment is FullComponentFragment -> fragment.setTitleComponent(this)
        }
        return this
    }

    /** Keeps the primary left icon's activity dot in step with the indicators while the fragment's view lives. */
    fun setupIndicatorListener(fragment: MBFragment)
    {
        fragment.collectOnLifecycle(IndicatorsRepository.indicatorsFlow) {
            app.header.handlers.TitleActivityUpdater(this).update(it)
            model.getPrimaryLeftAsIcon()?.setIndicatorShown(hasActivity)
        }
    }

    fun isTitleFadedOut(): Boolean = titleFadedOut

    /** Draws attention to the title item [itemId] (e.g. "ID:Primary_Right_Action") with the wobble-zoom animation. */
    fun wobbleItem(itemId: String)
    {
        val item = model.getLeftItem(itemId) ?: model.getCenterItem(itemId) ?: model.getRightItem(itemId) ?: return
        itemViews[item]?.let { AnimationHelper.zoomWobbleView(it) }
    }

    fun fadeOutTitle()
    {
        if (titleFadedOut || !hasRootView()) return
        titleFadedOut = true
        AnimationHelper.fadeOut(centerGutter)
    }

    fun fadeInTitle()
    {
        if (!titleFadedOut || !hasRootView()) return
        titleFadedOut = false
        AnimationHelper.fadeIn(centerGutter)
    }

    override fun onRenderLayout()
    {
        val theme = themeContext
        val background: MNColor = when (model.getColorStyle())
        {
            TitleColorStyle.DEFAULT -> ifDarkLight(MNColor.white, MNColor.surfaceColor)
            TitleColorStyle.DEFAULT_LIGHT -> MNColor.white
            TitleColorStyle.DEFAULT_DARK -> MNColor.grey_1
            TitleColorStyle.DEFAULT_TRANSPARENT -> MNColor.black_alpha0
            TitleColorStyle.DEFAULT_DEBUG -> MNColor.grey_7
            TitleColorStyle.THEME -> theme.headerColor
            TitleColorStyle.THEME_BUTTON -> theme.buttonColor
            TitleColorStyle.CUSTOM_LIGHT, TitleColorStyle.CUSTOM_DARK -> model.getCustomBackgroundColor()
        }
        row.setBackgroundColor(background.get(viewContext))

        divider.visibility = if (model.getHasBottomDivider()) View.VISIBLE else View.GONE
        val dividerColor = if (model.getCustomBottomDividerColor() != MNColor.EMPTY) model.getCustomBottomDividerColor()
            else ifDarkLight(MNColor.grey_6, MNColor.borderColor)
        divider.setBackgroundColor(dividerColor.get(viewContext))
    }

    override fun onPopulateView()
    {
        itemViews.clear()
        fillGutter(leftGutter, model.getLeftItems())
        fillGutter(centerGutter, model.getCenterItems())
        fillGutter(rightGutter, model.getRightItems())
        centerGutter.alpha = if (titleFadedOut) 0f else 1f
    }

    private fun fillGutter(gutter: LinearLayout, items: List<BaseGutterModel<*>>)
    {
        gutter.removeAllViews()
        val inflater = LayoutInflater.from(gutter.context)
        for (item in items)
        {
            if (!item.hasThemeContext()) item.setThemeContext(themeContext, false)
            val component = item.createComponent()
            val view = component.createView(inflater, gutter)
            itemViews[item] = view
            gutter.addView(view)
            component.renderAndPopulate()
            // Text on the dark custom style (a title over a cover photo or a broadcast) reads light.
            if (model.getColorStyle() == TitleColorStyle.CUSTOM_DARK) (view as? TextView)?.setTextColor(MNColor.white.get(viewContext))
        }
        // Filled from within a layout pass (a post's card sets up its page's title as the list lays the card out), the
        // new items would stay unmeasured (0 px) after that pass: the gutter is laid out again after it.
        if (gutter.isInLayout) gutter.post { gutter.requestLayout() }
    }
}
