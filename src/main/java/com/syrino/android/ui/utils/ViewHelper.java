/*
 * Static helpers for Android views that work in four areas. They adjust layout (padding, margins,
 * size, layout params), set visibility, listeners and elevation on many views at once, and do
 * color and visibility-ratio math. They also walk view trees to search them or dump them as text.
 * Recursive helpers (appendViewHierarchy, findMatchingChild, getDeepChildOffset) walk the
 * hierarchy down or up one level per call, and getDeepChildOffset feeds scrollToView. The only
 * shared state is the main activity reached through MBApplication, which supplies the requested
 * orientation and the Resources used to name view ids.
 */
package com.syrino.android.ui.utils;

import app.compose.theme.UtilityFunctions;

import functions.misc.RxSuccessConsumer;

import app.actions5.TouchHandler;
import app.actions5.DispatchingTouchListener;
import app.actions5.OrientationListener;

import formatting.StringFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiResponder;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.app.managers.Config;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.Elevation;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.views.CustomEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;

import labels.IdLabelFormatter;

import overlay.OverlayPositionRunnable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Deprecated helper class; do not add to it.
 */
@Deprecated
public class ViewHelper
{
    public static void appendViewHierarchy(View view, StringBuilder sb, int indent)
    {
        // Builds a string of indent NUL chars and turns each into two spaces, so indent 2 gives
        // four spaces of padding.
        String pad = new String(new char[indent]).replace("\0", "  ");
        sb.append(StringFormatter.startBuilder(pad).append(view.toString()).append("\n").toString());
        // Only ViewGroups recurse, one level deeper per child, so the dump is depth-first with
        // each child printed right after its parent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int nextIndent = indent + 1;
            for (int ii = 0; ii < group.getChildCount(); ii++) {
                appendViewHierarchy(group.getChildAt(ii), sb, nextIndent);
            }
        }
    }

    @ColorInt
    public static int adjustColorAlpha(@ColorInt int color, float alphaRatio)
    {
        // Scales only the alpha channel and rounds it, so alpha 200 with ratio 0.5 gives 100 while
        // red, green and blue stay unchanged.
        int rvalue = Math.round(Color.alpha(color) * alphaRatio);
        return Color.argb(rvalue,
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void alterMargins(
            View view,
            @Nullable @Dimension Integer start,
            @Nullable @Dimension Integer end,
            @Nullable @Dimension Integer top,
            @Nullable @Dimension Integer bottom)
    {
        // The start and end values map to the first two sides, but ViewKt.setMargins takes them in
        // start, top, end, bottom order, so the arguments are reordered here.
        ViewKt.setMargins(view, start, top, end, bottom);
    }

    public static void alterMarginsRes(
            View view,
            @Nullable @DimenRes Integer leftRes,
            @Nullable @DimenRes Integer rightRes,
            @Nullable @DimenRes Integer topRes,
            @Nullable @DimenRes Integer bottomRes)
    {
        // A null resource id is passed on as 0 rather than null.
        ViewKt.setMarginsRes(
                view,
                leftRes != null ? leftRes : 0,
                topRes != null ? topRes : 0,
                rightRes != null ? rightRes : 0,
                bottomRes != null ? bottomRes : 0);
    }

    /** WARNING THIS WILL WIPE OUT PREVIOUSLY SET PADDING */
    public static void alterPadding(
        @NonNull View view,
        @Nullable @Dimension Integer start,
        @Nullable @Dimension Integer end,
        @Nullable @Dimension Integer top,
        @Nullable @Dimension Integer bottom)
    {
        // A null side keeps the view's current padding. Start and end read and write the absolute
        // left and right padding, so they do not flip in right-to-left layouts.
        if (start == null) start = view.getPaddingLeft();
        if (end == null) end = view.getPaddingRight();
        if (top == null) top = view.getPaddingTop();
        if (bottom == null) bottom = view.getPaddingBottom();

        view.setPadding(start, top, end, bottom);
    }

    /** WARNING THIS WILL WIPE OUT PREVIOUSLY SET PADDING */
    public static void alterPaddingAll(
        @NonNull View view,
        @Nullable @Dimension Integer pad)
    {
        alterPadding(view, pad, pad, pad, pad);
    }

    /** WARNING THIS WILL WIPE OUT PREVIOUSLY SET PADDING */
    public static void alterPaddingAllRes(
        @NonNull View view,
        @Nullable @DimenRes Integer pad)
    {
        // A null pad leaves all four sides as they are. Otherwise the dimension is resolved once
        // and the same pixel value is applied to every side.
        alterPaddingAll(view, pad == null ? null : Integer.valueOf(ViewKt.resolveDimen(view, pad)));
    }

    /** WARNING THIS WILL WIPE OUT PREVIOUSLY SET PADDING */
    public static void alterPaddingRes(
        @NonNull View view,
        @Nullable @DimenRes Integer startRes,
        @Nullable @DimenRes Integer endRes,
        @Nullable @DimenRes Integer topRes,
        @Nullable @DimenRes Integer bottomRes)
    {
        // Same rule as alterPadding: a null resource keeps the current side, and any other value
        // is resolved to pixels through the view's resources.
        int start = startRes == null ?
            view.getPaddingLeft() : ViewKt.resolveDimen(view, startRes);
        int end = endRes == null ?
            view.getPaddingRight() : ViewKt.resolveDimen(view, endRes);
        int top = topRes == null ?
            view.getPaddingTop() : ViewKt.resolveDimen(view, topRes);
        int bottom = bottomRes == null ?
            view.getPaddingBottom() : ViewKt.resolveDimen(view, bottomRes);

        view.setPadding(start, top, end, bottom);
    }

    public static void alterViewDimensions(Integer width, Integer height, View... views)
    {
        for (View view : views)
        {
            // Null entries in the array are skipped. So are views without layout params, which the
            // single-view overload ignores.
            if (view != null)
            {
                alterViewDimensions(view, width, height);
            }
        }
    }

    public static void alterViewDimensions(View view, Integer width, Integer height)
    {
        if ((view == null) || (view.getLayoutParams() == null))
        {
            return;
        }
        // Width and height are written into the existing params, so any MATCH_PARENT or
        // WRAP_CONTENT constant works as a value. A null leaves that dimension untouched.
        ViewGroup.LayoutParams currentLayoutParams = view.getLayoutParams();
        if (height != null)
        {
            currentLayoutParams.height = height;
        }
        if (width != null)
        {
            currentLayoutParams.width = width;
        }
        // Setting the params back makes the view request a new layout; changing the fields alone
        // would not.
        view.setLayoutParams(currentLayoutParams);
    }

    public static void setVisibilityForViews(int visibility, View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                view.setVisibility(visibility);
            }
        }
    }

    @ColorInt
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, @FloatRange(from = 0.0, to = 1.0) float ratio)
    {
        // Linear interpolation per channel, floored. Red 255 and 0 at ratio 0.25 gives 255*0.75 =
        // 191.25, which becomes 191, so ratio 0 returns color1 and ratio 1 returns color2.
        float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        return Color.argb((int)Math.floor(a), (int)Math.floor(r), (int)Math.floor(g), (int)Math.floor(b));
    }

    public static ViewVisibility calculateVisibility(View view)
    {
        int height, width;
        int visibleHeight = 0, visibleWidth = 0;
        float visibleRawHeightPercent = 0, visibleRawWidthPercent = 0;

        Rect vr = new Rect();
        // The rectangle is in the view's own coordinates. The boolean result of the call is
        // ignored and the rectangle is checked below instead.
        view.getLocalVisibleRect(vr);

        width = view.getWidth();
        height = view.getHeight();

        // Unless the rectangle starts inside the configured screen size and ends past the origin,
        // the visible sizes and ratios stay 0 while the full width and height are still reported.
        if ((vr.left < Config.getScreenWidthDeprecated())
             && (vr.top < Config.getScreenHeightDeprecated())
            && (vr.right > 0)
            && (vr.bottom > 0)) {

            // With height 200 and a visible rectangle from top 50 to bottom 200, visibleHeight is
            // 150 and the stored ratio is 0.75.
            visibleHeight = vr.bottom - vr.top;
            visibleWidth = vr.right - vr.left;

            // Stored as a ratio between 0 and 1
            visibleRawHeightPercent = ((float) visibleHeight / (float) height) * 1f;
            visibleRawWidthPercent = ((float) visibleWidth / (float) width) * 1f;
        }
        return new ViewVisibility(width, height,
                visibleRawWidthPercent, visibleWidth,
                visibleRawHeightPercent, visibleHeight);
    }

    public static void enterLandscapeMode()
    {
        // Locks the main activity to landscape; exitLandscapeMode locks it to portrait. Neither
        // restores a sensor-driven orientation.
        MBApplication.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void exitLandscapeMode()
    {
        MBApplication.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    public static View findMatchingChild(ViewGroup parent, MNResponder<Boolean, View> matcher)
    {
        if (parent != null)
        {
            // Depth-first, pre-order search. Each child is tested before its descendants, the
            // parent itself is never tested, and the first match wins. A null parent yields null.
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                View v = parent.getChildAt(i);

                // The Boolean result is unboxed, so the matcher must not return null.
                if (matcher.accept(v))
                {
                    return v;
                }
                if (v instanceof ViewGroup)
                {
                    View matchResult = findMatchingChild((ViewGroup) v, matcher);
                    if (matchResult != null)
                    {
                        return matchResult;
                    }
                }
            }
        }

        return null;
    }

    public static int getBottomMargin(View view)
    {
        // The view's layout params must be MarginLayoutParams, or the cast throws; the same holds
        // for the other margin getters.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.bottomMargin;
    }

    public static int getBottomWithMargin(View view)
    {
        // Only this wrapper tolerates a null view and returns 0 for it; the other margin helpers
        // assume a non-null view.
        if (view == null)
        {
            return 0;
        }

        return view.getBottom() + getBottomMargin(view);
    }

    /**
     * Walks up from childView and adds each level's left and top offsets to accumulatedOffset,
     * stopping once the walk reaches parent.
     */
    public static void getDeepChildOffset(final ViewGroup parent, ViewParent child, View childView, final Point accumulatedOffset)
    {
        // Each ancestor on the way up must be a ViewGroup, and parent must be an ancestor of
        // childView; otherwise the walk reaches a non-ViewGroup parent and the cast throws.
        ViewGroup parentGroup = (ViewGroup) child;
        accumulatedOffset.x += childView.getLeft();
        accumulatedOffset.y += childView.getTop();
        if (parentGroup.equals(parent))
        {
            return;
        }

        // Example: a child at top 30 inside a layout at top 100 inside parent adds 30, then 100,
        // to the starting y.
        getDeepChildOffset(parent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    public static int getLeftMargin(View view)
    {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.leftMargin;
    }

    public static int getLeftWithMargin(View view)
    {
        // Subtracts the margin to get the outer left edge, so left 40 with margin 16 gives 24.
        return view.getLeft() - getLeftMargin(view);
    }

    public static int getRightMargin(View view)
    {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.rightMargin;
    }

    public static int getRightWithMargin(View view)
    {
        return view.getRight() + getRightMargin(view);
    }

    public static int getTopMargin(View view)
    {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.topMargin;
    }

    public static String getViewHierarchyDetailedString(@NonNull View view)
    {
        StringBuilder sb = new StringBuilder();
        appendViewHierarchy(view, sb, 0);
        return sb.toString();
    }

    public static ViewGroup.LayoutParams getViewLayoutParams(View view)
    {
        // Keeps only the current width and height; the view must already have layout params.
        return getViewLayoutParams(view, view.getLayoutParams().width, view.getLayoutParams().height);
    }

    public static ViewGroup.LayoutParams getViewLayoutParams(View view, int width, int height)
    {
        // Picks the params class to match the current params type, so the result suits the same
        // kind of container. Only width and height are carried over; margins, weight, gravity and
        // rules are not.
        if (view.getLayoutParams() instanceof AbsListView.LayoutParams)
        {
            return new AbsListView.LayoutParams(width, height);
        }
        if (view.getLayoutParams() instanceof RecyclerView.LayoutParams)
        {
            return new RecyclerView.LayoutParams(width, height);
        }
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            return new LinearLayout.LayoutParams(width, height);
        }
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            return new RelativeLayout.LayoutParams(width, height);
        }
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
        {
            return new FrameLayout.LayoutParams(width, height);
        }
        // Any other params type falls back to plain ViewGroup.LayoutParams.
        return new ViewGroup.LayoutParams(width, height);
    }

    public static String getViewMessage(View view)
    {
        String viewMsg;
        final String Padding = "|  ";
        String pad = new String(new char[0]).replace("\0", Padding);
        if (view == null) {
            viewMsg = UtilityFunctions.concatStrings(pad, "[null]");
        } else {
            // Produces text such as "[TextView:v] no_id" plus a newline for a visible view without
            // an id. The letters g, v and i mark gone, visible and invisible.
            StringBuilder sb = StringFormatter.joinToBuilder(pad, "[").append(view.getClass().getSimpleName()).append(":");
            switch (view.getVisibility()) {
                case View.GONE: sb.append("g"); break;
                case View.VISIBLE: sb.append("v"); break;
                case View.INVISIBLE: sb.append("i"); break;
                default: sb.append("."); break;
            }
            viewMsg = sb.append("] ").append(viewIdToString(view.getId())).append("\n").toString();
        }

        // The assembled line is passed through IdLabelFormatter before it is returned.
        return IdLabelFormatter.formatLabel(1, 0, viewMsg);
    }

    public static int getViewXCenterOnScreen(View view)
    {
        int offset = getViewXOnScreen(view);

        // Uses integer division, so a view at screen x 100 with width 51 gets center 125.
        offset += (view.getWidth() / 2);

        return offset;
    }

    public static int getViewXOnScreen(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static void hideSystemUi(View decorView)
    {
        int newUiOptions;

        if (decorView != null)
        {
            // Hides the status and navigation bars and lays content out behind them. Immersive
            // sticky lets a swipe show the bars only for a short time before they hide again.
            newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            decorView.setSystemUiVisibility(newUiOptions);
        }
    }

    public static void hideViews(View... views)
    {
        // INVISIBLE keeps the views' layout space; removeViews uses GONE, which frees it.
        setVisibilityForViews(View.INVISIBLE, views);
    }

    /**
     * Adds the given amounts to the view's current margins; a null amount
     * leaves that side unchanged. Does nothing unless the view's layout
     * params are MarginLayoutParams.
     */
    public static void incrementMargins(
            @NonNull View view,
            @Nullable @Dimension Integer startInc,
            @Nullable @Dimension Integer endInc,
            @Nullable @Dimension Integer topInc,
            @Nullable @Dimension Integer bottomInc)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(lp instanceof ViewGroup.MarginLayoutParams)
        {
            // Changes the params object in place; a null amount leaves that side as it is.
            if (startInc != null) ((ViewGroup.MarginLayoutParams) lp).leftMargin += startInc;
            if (endInc != null) ((ViewGroup.MarginLayoutParams) lp).rightMargin += endInc;
            if (topInc != null) ((ViewGroup.MarginLayoutParams) lp).topMargin += topInc;
            if (bottomInc != null) ((ViewGroup.MarginLayoutParams) lp).bottomMargin += bottomInc;
        }
    }

    public static boolean isViewInVerticalBound(View parent, View child)
    {
        if (parent != null && child != null)
        {
            Rect parentRect = new Rect();
            // The parent's hit rectangle is in its own parent's coordinates, while the child's top
            // comes from screen coordinates. The check is true only when the child's full height
            // lies within the parent's top and bottom.
            parent.getHitRect(parentRect);

            int[] childCords = {0, 0};
            child.getLocationOnScreen(childCords);

            float yTop = childCords[1];
            float yBottom = yTop + child.getHeight();

            return (parentRect.top <= yTop && parentRect.bottom >= yBottom);
        }
        else
        {
            return false;
        }

    }

    public static void removeViews(View... views)
    {
        setVisibilityForViews(View.GONE, views);
    }

    public static void scrollToView(NestedScrollView parent, View child)
    {
        scrollToView(parent, child, 0, 0);
    }

    public static void scrollToView(NestedScrollView parent, View child, int xOffset, int yOffset)
    {
        // The offsets seed the accumulated point, and only its y is used: the scroll always goes
        // to x 0.
        Point cp = new Point(xOffset, yOffset);
        getDeepChildOffset(parent, child.getParent(), child, cp);
        parent.smoothScrollTo(0, cp.y);
    }

    public static void setAlpha(float alpha, View... views)
    {
        for (View view : views)
        {
            // Unlike the other array helpers, this loop does not skip nulls, so every view passed
            // must be non-null.
            view.setAlpha(alpha);
        }
    }

    public static void setDebouncedTextChangeListener(MNAction action, long timeoutMs, CustomEditText targetTextView, SubscriptionHandler handler)
    {
        // Each text change restarts the timer, so the action runs once typing pauses for
        // timeoutMs, delivered on the main thread. The subscription is not returned, so its
        // lifetime rests on the lifecycle transformer applied before debounce.
        RxTextView.afterTextChangeEvents(targetTextView)
                .compose(RxUtil.bindToLifecycle(handler))
                .debounce(timeoutMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new RxSuccessConsumer(action, 5));
    }

    public static void setElevation(View view, Elevation elevation)
    {
        if(view == null)
        {
            return;
        }

        // The Elevation constant holds a dimension resource, which is resolved to pixels before it
        // is set through ViewCompat.
        float elevationValue = ViewKt.resolveDimen(view, elevation.getDimensionResId());
        ViewCompat.setElevation(view, elevationValue);
    }

    public static void setOnClickToViews(View.OnClickListener listener, View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setOnCreateContextMenuToViews(View.OnCreateContextMenuListener listener, View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                view.setOnCreateContextMenuListener(listener);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setOnTouchToViews(MNBiResponder<Boolean, View, MotionEvent> listener, View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                // Each view gets its own TouchHandler wrapping the same listener. Any touch
                // listener set on the view before is replaced.
                view.setOnTouchListener(new TouchHandler(listener, 0));
            }
        }
    }

    @Nullable
    public static OrientationEventListener setOrientationEventListener(Context ctx, MNConsumer<Integer> orientationConsumer)
    {
        OrientationEventListener listener = new OrientationListener(ctx, orientationConsumer);

        // If the sensor cannot report orientation, the listener is disabled and null is returned,
        // so callers should not expect any callbacks; otherwise the caller disables the returned listener.
        if (listener.canDetectOrientation())
        {
            listener.enable();
            return listener;
        }
        else
        {
            Timber.d("System unable to detect orientation changes");
            listener.disable();
            return null;
        }
    }

    public static void setTopBarDefaultElevation(View topBar)
    {
        setElevation(topBar, Elevation.VERY_HIGH_ELEVATION);
    }

    /**
     *
     * @param contentContainer the outer container
     * @param hitTest view to hit test
     */
    public static void setTouchHitTest(View contentContainer, View hitTest, MNConsumer<Boolean> listener)
    {
        // Replaces any touch listener on the container. Touches are routed through a
        // DispatchingTouchListener built with the hit-test view and the consumer.
        contentContainer.setOnTouchListener(new DispatchingTouchListener(hitTest, listener, 0));
    }

    public static void showSystemUi(View decorView)
    {
        // Clearing every flag with 0 undoes hideSystemUi and shows the system bars again.
        decorView.setSystemUiVisibility(0);
    }

    public static void showViews(View... views)
    {
        setVisibilityForViews(View.VISIBLE, views);
    }

    public static void toggleElevation (boolean shouldShowElevation, Elevation elevation, View view)
    {
        // When shouldShowElevation is false, the given elevation is ignored and NO_ELEVATION is
        // applied.
        Elevation dropShadow = shouldShowElevation ? elevation : Elevation.NO_ELEVATION;
        setElevation(view, dropShadow);
    }

    public static void toggleViews(boolean show, View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                if (show)
                {
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hiding uses GONE, so hidden views give up their layout space.
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    public static String viewIdToString(@IdRes int viewId)
    {
        // Ids are resolved against the main activity's resources. A found id comes back as the
        // full "package:type/entry" name.
        Resources res = MBApplication.getMainActivity().getResources();
        if (res == null)
        {
            return "no_resources";
        }
        // Ids that are 0 or negative are not looked up. A positive id that is not a known resource
        // also returns "no_id".
        if (viewId > 0)
        {
            try
            {
                return res.getResourceName(viewId);
            }
            catch (Resources.NotFoundException e)
            {
                return "no_id";
            }
        }
        else
        {
            return "no_id";
        }
    }

    public static void viewPost(View view, MNAction action)
    {
        // A null view is ignored. Otherwise the action is queued on the view's message queue and
        // runs after the current UI work, not right away.
        if (view == null) return;
        view.post(new OverlayPositionRunnable(view, action, 8));
    }
}
