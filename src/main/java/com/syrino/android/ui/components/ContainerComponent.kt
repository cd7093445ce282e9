/*
 * Renders a container whose root view group holds the children. onInitializeLayout makes the root
 * the child container, and onRenderLayout then repaints the background from the style and the
 * ContainerModel, starts loading any background image, and applies the minimum and fixed heights.
 * Colors, border, heights and the image live in the model, while style, the corner-radius resource
 * and per-corner radii are kept on the component.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setLayoutParamsHeight

/**
 * A vertical stack of child components. The style picks the background: a card, a bordered box,
 * a plain background color, or a custom rounded shape with border.
 */
class ContainerComponent(model: ContainerModel) :
    ChildrenHostComponent<ContainerComponent, ContainerModel>(model)
{
    enum class Style
    {
        NONE,
        BOX,
        CARD,
        CUSTOM,
        BACKGROUND_COLOR,
    }

    companion object
    {
        @JvmStatic
        fun create(): ContainerComponent = ContainerComponent(ContainerModel())

        // Uses setWhiteColor without forceWhite, so the card is grey_8 in dark mode.
        @JvmStatic
        fun createWhiteCard(): ContainerComponent = ContainerComponent(ContainerModel().setWhiteColor()).setStyle(Style.CARD)

        @JvmStatic
        fun createCard(): ContainerComponent = create().setStyle(Style.CARD)

        @JvmStatic
        fun createBox(): ContainerComponent = create().setStyle(Style.BOX)
    }

    /**
     * Renamed on the JVM because this setter and setStyle(Style) would otherwise share one
     * signature; the same holds for backgroundColor below.
     */
    var style: Style = Style.NONE
        @JvmName("assignStyle") set

    /**
     * Used by BOX and CUSTOM only when model.cornerRadius is 0.
     */
    @DimenRes
    private var cornerRadiusRes: Int = R.dimen.card_radius

    /** The background image still loading, disposed when a newer render replaces it. */
    private var backgroundRequest: coil.request.Disposable? = null

    /**
     * Stored in the model, so the color is read again by every onRenderLayout.
     */
    var backgroundColor: MNColor
        get() = model.backgroundColor
        @JvmName("assignBackgroundColor") set(value) { model.backgroundColor = value }

    fun setBackgroundColor(color: MNColor): ContainerComponent = apply { backgroundColor = color }

    var borderColor: MNColor
        get() = model.borderColor
        set(value) { model.borderColor = value }

    override fun getLayoutResource(): Int = R.layout.component_container

    fun setStyle(style: Style): ContainerComponent = apply { this.style = style }

    fun setCornerRadius(@DimenRes radiusRes: Int): ContainerComponent = apply { cornerRadiusRes = radiusRes }

    /** Per-corner radii of the CARD / BOX / CUSTOM background (null: the style's own radius). */
    var cornerRadius: com.syrino.android.data.models.CornerRadius? = null

    /**
     * Applied at the end of onRenderLayout, and only when the height is not EMPTY.
     */
    fun setHeight(height: MNDimen): ContainerComponent = apply { model.setFixedHeight(height) }

    fun setHeight(@DimenRes heightRes: Int): ContainerComponent = apply { model.setFixedHeight(MNDimen.fromDimensionRes(heightRes)) }

    fun setMatchParentHeight(): ContainerComponent = apply { model.setMatchParentHeight() }

    /** Takes away what is drawn behind the children (the background image and its overlay colour). */
    fun clearBackgroundComponents(): ContainerComponent = apply { model.clearBackgroundImageUrl().clearBackgroundImageColor() }

    override fun onInitializeLayout(view: View)
    {
        // The root view itself hosts the children; attachChildContainer first removes every view
        // already in it.
        attachChildContainer(view as ViewGroup)
    }

    override fun onRenderLayout()
    {
        val root = rootView as ViewGroup
        // Both clipping flags follow the one model setting.
        root.clipChildren = model.clipComponents
        root.clipToPadding = model.clipComponents

        when (style)
        {
            // Also clears any background left by an earlier render or image load.
            Style.NONE -> root.background = null
            Style.CARD ->
            {
                root.setBackgroundResource(R.drawable.bg_card)
                // mutate keeps the radius change from reaching other views that share the bg_card
                // drawable state. If bg_card isn't a GradientDrawable, the per-corner radii are
                // skipped.
                cornerRadius?.let { (root.background?.mutate() as? GradientDrawable)?.cornerRadii = it.toPixelRadii(viewContext) }
                // An EMPTY color keeps bg_card's own fill.
                if (model.backgroundColor != MNColor.EMPTY) ColorPainter.paintBackground(root, model.backgroundColor)
            }
            Style.BACKGROUND_COLOR -> root.setBackgroundColor(model.backgroundColor)
            Style.BOX, Style.CUSTOM ->
            {
                val shape = GradientDrawable()
                // A model radius resource wins over cornerRadiusRes. The per-corner radii on the
                // next line then replace this uniform radius; for example, a BOX with
                // model.cornerRadius 0 and no cornerRadius gets card_radius on all corners.
                shape.cornerRadius = resolveDimen(if (model.cornerRadius != 0) model.cornerRadius else cornerRadiusRes).toFloat()
                cornerRadius?.let { shape.cornerRadii = it.toPixelRadii(viewContext) }
                if (model.backgroundColor != MNColor.EMPTY) shape.setColor(model.backgroundColor.get(viewContext))
                // A model border color wins. Otherwise BOX falls back to the default border color
                // and CUSTOM draws no border.
                val border = if (model.borderColor != MNColor.EMPTY) model.borderColor
                    else if (style == Style.BOX) MNColor.borderColor else MNColor.EMPTY
                if (border != MNColor.EMPTY)
                {
                    // Stroke width comes from model.borderWidth when it is non-zero, else from
                    // common_border_width.
                    shape.setStroke(resolveDimen(if (model.borderWidth != 0) model.borderWidth else R.dimen.common_border_width), border.get(viewContext))
                }
                root.background = shape
            }
        }

        // Cancels the previous image load, so an older image cannot replace the background after
        // this render.
        backgroundRequest?.dispose()
        // A blank URL keeps the background chosen by the style above.
        if (model.backgroundImageUrl.isNotBlank())
        {
            // The overlay is read now; a later model change only takes effect on the next render.
            val overlay = model.backgroundImageColor
            val request = coil.request.ImageRequest.Builder(viewContext).data(model.backgroundImageUrl)
                .target { image ->
                    root.background = if (overlay.isEmpty()) image
                        else android.graphics.drawable.LayerDrawable(arrayOf(image, android.graphics.drawable.ColorDrawable(overlay.get(viewContext))))
                }
                .build()
            // The returned Disposable is kept so the next render can cancel this load.
            backgroundRequest = com.syrino.android.contexts.MBApplication.getImageLoader().enqueue(request)
        }
        // A value of 0 sets no minimum.
        root.minimumHeight = model.minimumHeight

        // EMPTY keeps the layout's own height. Otherwise the resolved value, which may be
        // MATCH_PARENT, becomes the layout height.
        if (model.height != MNDimen.EMPTY) root.setLayoutParamsHeight(model.height.get(viewContext))
    }
}
