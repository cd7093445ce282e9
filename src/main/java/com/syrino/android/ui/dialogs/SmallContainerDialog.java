/*
 * Base for dialogs in the small container layout: onCreateView inflates it, tints the fragment
 * container's background for the current theme, binds views, then calls setupDialog.
 */
package com.syrino.android.ui.dialogs;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.extensions.MNColorKt;

public abstract class SmallContainerDialog extends BaseContainerDialog
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_small_container, container, false);

        //tint the container background for dark or light mode
        View containerView = view.findViewById(R.id.fl_fragment_container);
        Drawable background = containerView.getBackground();
        @ColorRes int backgroundColorRes = MNColorKt.ifDarkLight(R.color.mb_gray_00, R.color.mb_white);
        int backgroundColor = getResources().getColor(backgroundColorRes);

        // Only a GradientDrawable is recoloured, keeping its shape; any other background stays as
        // the layout defines it.
        if (background instanceof GradientDrawable)
        {
            ((GradientDrawable) background).setColor(backgroundColor);
        }

        // Storing the unbinder makes isViewAvailable true until onDestroyView; setupDialog runs
        // after binding, so bound views are ready.
        mUnbinder = ButterKnife.bind(this, view);

        setupDialog();

        return view;
    }
}
