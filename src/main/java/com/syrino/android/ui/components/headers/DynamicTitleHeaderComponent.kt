/*
 * Binds a DynamicTitleHeaderModel to the views of an inflated layout. onInitializeLayout wires the
 * taps, onRenderLayout paints the bar, and onPopulateView sets which views show, then hands each
 * view's content to HeaderViewBinder by index. The style fields are set through chained setters.
 * setHasActivity and setImageClickListener take effect at once when the root view exists;
 * otherwise they are picked up when the layout is set up or the view is next populated.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import app.header.handlers.HeaderClickListener
import app.header.handlers.HeaderViewBinder
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a DynamicTitleHeaderModel from component_dynamic_title_header: the header image, the
 * avatar and badges, and the expanded title that hands over to the small title as the header
 * collapses (see HeaderOffsetListener).
 */
class DynamicTitleHeaderComponent(model: DynamicTitleHeaderModel) :
    BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model)
{
    /**
     * Read in onRenderLayout: WHITE paints the bar white, and THEME uses the header colour of the
     * theme context.
     */
    enum class BackgroundStyle
    {
        THEME,
        WHITE,
    }

    private val binding: ComponentDynamicTitleHeaderBinding by viewBinding(ComponentDynamicTitleHeaderBinding::bind)

    /** 0 keeps the bar over the header image, 1 draws it as a solid bar. */
    var barStyle: Int = 0
    var cornerStyle: Int = 0
        private set
    var backgroundStyle: BackgroundStyle = BackgroundStyle.THEME
        private set
    var hasActivity: Boolean = false
        private set

    /**
     * It defaults to an empty consumer, so callers need no null check; the optional and extra
     * handlers stay null until set.
     */
    @JvmField var mainClickHandler: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { }
    @JvmField var optionalClickHandler: MNConsumer<@JvmSuppressWildcards DynamicTitleHeaderComponent>? = null
    @JvmField var extraClickHandler: MNConsumer<@JvmSuppressWildcards DynamicTitleHeaderComponent>? = null
    /** HeaderClickListener's other kinds (3 and up) run this one. */
    @JvmField var altClickHandler: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { }

    /** Runs on a tap on the header image (the header area outside title, avatar and badges). */
    private var imageClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null

    fun binding(): ComponentDynamicTitleHeaderBinding = binding

    fun setImageClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>?)
    {
        imageClickListener = listener
        // Before the root view exists, only the field is stored; onInitializeLayout attaches the
        // listener later.
        if (hasRootView()) attachImageClickListener()
    }

    private fun attachImageClickListener()
    {
        val listener = imageClickListener
        // A null listener removes the root's click handler, so taps on the header area outside the
        // other views do nothing.
        if (listener == null) rootView.setOnClickListener(null) else rootView.setOnClickListener { listener.accept(this) }
    }

    fun setCornerStyle(style: Int): DynamicTitleHeaderComponent = apply { cornerStyle = style }

    fun setBackgroundStyle(style: BackgroundStyle): DynamicTitleHeaderComponent = apply { backgroundStyle = style }

    fun setHasActivity(hasActivity: Boolean)
    {
        this.hasActivity = hasActivity
        // Runs onPopulateView again when the view exists, so the bound views are refreshed with
        // the new value.
        if (hasRootView()) onPopulateView()
    }

    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header

    override fun onInitializeLayout(view: View)
    {
        // The number chooses the HeaderClickListener kind for each view: 0 for the title, 1 for
        // the avatar and 2 for the top badge.
        binding.title.setOnClickListener(HeaderClickListener(this, 0))
        binding.avatar.setOnClickListener(HeaderClickListener(this, 1))
        binding.topBadge.setOnClickListener(HeaderClickListener(this, 2))
        // This attaches a listener that was set before the view existed, which
        // setImageClickListener could not attach then.
        if (imageClickListener != null) attachImageClickListener()
        // The back arrow is added only when the model has a backClickListener. It sits at the
        // start of barLayout, centred vertically, and runs the listener on a tap.
        model.backClickListener?.let { onBack ->
            binding.barLayout.addView(android.widget.ImageView(viewContext).apply {
                setImageResource(R.drawable.ic_arrow_back_24)
                layoutParams = android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL)
                setOnClickListener { onBack() }
            })
        }
    }

    override fun onRenderLayout()
    {
        // For example, BackgroundStyle.WHITE gives Color.WHITE whatever the theme is; THEME
        // resolves headerColor against the view's context.
        val color = if (backgroundStyle == BackgroundStyle.WHITE) android.graphics.Color.WHITE
            else themeContext.headerColor.get(viewContext)
        binding.barLayout.setBackgroundColor(color)
    }

    override fun onPopulateView()
    {
        // A badge with a null model is set to GONE, but its HeaderViewBinder still runs, so each
        // binder is called whether or not its badge shows.
        binding.bottomBadge.visibility = if (model.bottomBadge != null) View.VISIBLE else View.GONE
        HeaderViewBinder(this, 0).invoke(binding.bottomBadge)
        binding.topBadge.visibility = if (model.topBadge != null) View.VISIBLE else View.GONE
        HeaderViewBinder(this, 1).invoke(binding.topBadge)
        // Unlike the badges, the avatar binder (index 2) runs only when avatarUrl is not blank.
        binding.avatar.visibility = if (model.avatarUrl.isNotBlank()) View.VISIBLE else View.GONE
        if (model.avatarUrl.isNotBlank()) HeaderViewBinder(this, 2).invoke(binding.avatar)
        HeaderViewBinder(this, 3).invoke(binding.title)
        HeaderViewBinder(this, 4).invoke(binding.expandedTitle)
        // The context line shows only when the model's context is not blank, but its binder (index
        // 5) runs in either case.
        binding.expandedContext.visibility = if (model.hasContext()) View.VISIBLE else View.GONE
        HeaderViewBinder(this, 5).invoke(binding.expandedContext)
    }
}
