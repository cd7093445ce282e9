/*
 * Holds the six arguments of one GridViewItemLayout call and repeats that call when invoked with a
 * Composer. The stored changed mask is sent with its lowest bit set, after passing through
 * updateChangedFlags.
 */
package app.compose.lambdas2;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.images.ImageResourceId;
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose-scope lambda that re-invokes the grid layout of a table of contents item.
 */
public final class TableOfContentsItemImageLambda implements Function2 {
    public final TableOfContentsItemModel model;
    public final RoundedCornerShape shape;
    public final ImageResourceId image;
    public final Modifier modifier;
    /**
     * Color held as a raw long value and forwarded unchanged to the layout.
     */
    public final long color;
    /**
     * Changed mask from the original call; invoke ORs in bit 0, so for example 4 becomes 5 before
     * updateChangedFlags.
     */
    public final int changedFlags;

    public TableOfContentsItemImageLambda(TableOfContentsItemModel tableOfContentsItemModel, RoundedCornerShape roundedCornerShape, ImageResourceId imageResourceId, Modifier modifier, long color, int changedFlags) {
        this.model = tableOfContentsItemModel;
        this.shape = roundedCornerShape;
        this.image = imageResourceId;
        this.modifier = modifier;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    /**
     * Only the Composer comes from the caller; every layout input comes from the fields. That
     * includes the image, which this class stores and the list lambda does not.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        float thumbnailHeight = TableOfContentsItemComponentKt.ListThumbnailHeight;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ImageResourceId imageResourceId = this.image;
        Modifier modifier = this.modifier;
        long color = this.color;
        TableOfContentsItemComponentKt.GridViewItemLayout(this.model, this.shape, imageResourceId, modifier, color, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
