/*
 * Captures one ListItemLayout call so it can be repeated with a later Composer, reusing the stored
 * model, shape, modifier and color.
 */
package app.compose.lambdas2;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose-scope lambda that re-invokes the list layout of a table of contents item.
 */
public final class TableOfContentsItemLambda implements Function2 {
    public final TableOfContentsItemModel model;
    public final RoundedCornerShape shape;
    public final Modifier modifier;
    public final long color;
    /**
     * Changed mask from the original call; invoke sets bit 0 before updateChangedFlags, so a
     * stored 8 is sent on as the update of 9.
     */
    public final int changedFlags;

    public TableOfContentsItemLambda(TableOfContentsItemModel tableOfContentsItemModel, RoundedCornerShape roundedCornerShape, Modifier modifier, long color, int changedFlags) {
        this.model = tableOfContentsItemModel;
        this.shape = roundedCornerShape;
        this.modifier = modifier;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    /**
     * Unlike the grid lambda, no image is stored or passed. The model, shape, modifier and color
     * go to ListItemLayout in that order, and the result is always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        float thumbnailHeight = TableOfContentsItemComponentKt.ListThumbnailHeight;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Modifier modifier = this.modifier;
        long color = this.color;
        TableOfContentsItemComponentKt.ListItemLayout(this.model, this.shape, modifier, color, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
