/*
 * Builds a recycler view holder whose frame holds a light 48-size spinner for loading and a mini
 * event card for content. Both are created once in the constructor and handed to the paginated
 * adapter through getLoadingView and getContentView.
 */
package com.syrino.android.features.profile.screens;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrino.android.data.json.EventData;
import com.syrino.android.data.models.Event;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.features.content.shared.MiniEventCardComponent;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.SpinnerView;

public final class EventCardViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder {
    public final MiniEventCardComponent eventCard;
    public final SpinnerView spinner;

    public EventCardViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
        this.spinner = new SpinnerView(frameLayout.getContext()).setColor(SpinnerView.Color.LIGHT).setSize(48);
        // The card starts from an Event that wraps an empty EventData, so its view can be inflated
        // before any real event is bound.
        this.eventCard = MiniEventCardComponent.create(new Event(new EventData()));
        this.eventCard.createView(ViewGroupKt.getInflater(frameLayout), frameLayout);
        // The spinner is added first and the card second, so the card draws above it. The gravity
        // cast below works only after addView, because that is when the frame gives the spinner
        // FrameLayout.LayoutParams.
        frameLayout.addView(getLoadingView());
        frameLayout.addView(getContentView());
        ((FrameLayout.LayoutParams) getLoadingView().getLayoutParams()).gravity = Gravity.CENTER;
    }

    @Override
    public View getContentView() {
        return this.eventCard.getRootView();
    }

    @Override
    public View getLoadingView() {
        return this.spinner;
    }
}
