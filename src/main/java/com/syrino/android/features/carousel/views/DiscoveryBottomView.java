package com.syrino.android.features.carousel.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.data.json.ThemeData;

import app.ui.clicks.ViewClickDispatcher;

/**
 * The strip under a discovery card: on the left a status tag (member / host), on the right a
 * short text (a relative time) and an optional "more" button.
 *
 * Styles: 0 plain (default colours), 1 dark (light text on a dark card), 3 theme (text in the
 * colour that sits on the theme's button colour, see {@link #setThemeContext}). Other values are
 * taken as 0.
 */
public class DiscoveryBottomView extends LinearLayout
{
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_DARK    = 1;
    public static final int STYLE_THEME   = 3;

    /** Tag 0: the member belongs to the space; tag 1: the member hosts or moderates it. */
    public static final int STATUS_MEMBER = 0;
    public static final int STATUS_HOST   = 1;

    private final LinearLayout leftLayout;
    private final TextView     statusTagView;
    private final TextView     rightTextView;
    private final ImageView    moreButton;

    @Nullable
    private ThemeData themeContext;
    private int       style = STYLE_DEFAULT;

    /** The listener of the more button; a click on the button hands it {@link #getContentView()}. */
    @Nullable
    public View.OnClickListener clickListener;

    public DiscoveryBottomView(@NonNull Context context)
    {
        this(context, null);
    }

    public DiscoveryBottomView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(8), padding, dp(8));

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        statusTagView = new TextView(context);
        statusTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        statusTagView.setVisibility(GONE);
        leftLayout.addView(statusTagView);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        rightTextView.setVisibility(GONE);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        moreButton = new ImageView(context);
        moreButton.setImageResource(R.drawable.ic_more_horizontal);
        moreButton.setContentDescription(context.getString(R.string.more));
        moreButton.setVisibility(GONE);
        LayoutParams moreParams = new LayoutParams(dp(24), dp(24));
        moreParams.setMarginStart(dp(8));
        addView(moreButton, moreParams);
        moreButton.setOnClickListener(new ViewClickDispatcher(this, 0));

        applyStyle();
    }

    /** The view handed to the more listener: this whole strip. */
    @NonNull
    public View getContentView()
    {
        return this;
    }

    @Nullable
    public View.OnClickListener getClickListener()
    {
        return clickListener;
    }

    public void setOnMoreClickListener(@Nullable View.OnClickListener listener)
    {
        clickListener = listener;
    }

    public void setThemeContext(@Nullable ThemeData theme)
    {
        themeContext = theme;
        applyStyle();
    }

    public void setStyle(int style)
    {
        this.style = style;
        applyStyle();
    }

    public int getStyle()
    {
        return style;
    }

    public void showMoreMenu(boolean show)
    {
        moreButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightText(@Nullable CharSequence text)
    {
        rightTextView.setText(text);
        rightTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** Shows the tag of {@link #STATUS_MEMBER} or {@link #STATUS_HOST}; other values hide it. */
    public void showStatusTag(int tag)
    {
        leftLayout.setVisibility(VISIBLE);
        switch (tag) {
            case STATUS_MEMBER:
                statusTagView.setText(R.string.common_member);
                statusTagView.setVisibility(VISIBLE);
                break;
            case STATUS_HOST:
                statusTagView.setText(R.string.common_host);
                statusTagView.setVisibility(VISIBLE);
                break;
            default:
                statusTagView.setVisibility(GONE);
                break;
        }
    }

    /** Clears the left side (no status tag). */
    public void removeLeftItems()
    {
        statusTagView.setText(null);
        statusTagView.setVisibility(GONE);
    }

    private void applyStyle()
    {
        int textColor;
        switch (style) {
            case STYLE_DARK:
                textColor = Color.WHITE;
                break;
            case STYLE_THEME:
                textColor = themeContext != null
                        ? themeContext.getTextOnButtonColor().get(getContext())
                        : currentTextColor();
                break;
            default:
                textColor = currentTextColor();
                break;
        }
        statusTagView.setTextColor(textColor);
        rightTextView.setTextColor(textColor);
        moreButton.setColorFilter(textColor);
    }

    private int currentTextColor()
    {
        return getContext().getResources().getColor(R.color.gray50, getContext().getTheme());
    }

    private int dp(int value)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
