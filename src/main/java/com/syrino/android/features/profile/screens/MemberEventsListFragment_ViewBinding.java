/*
 * Binds the fragment's view fields and later clears them. The constructor finds the top bar,
 * recycler view and empty-list text in the given root view and assigns them to the fragment.
 * unbind drops the fragment reference and sets those fields to null.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class MemberEventsListFragment_ViewBinding implements Unbinder {
  public MemberEventsListFragment fragment;

  @UiThread
  public MemberEventsListFragment_ViewBinding(MemberEventsListFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws, with the quoted field name in its message, when the id is absent or the
    // view has a different type.
    fragment.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MNRecyclerView.class);
    fragment.mEmptyListText = Utils.findRequiredViewAsType(source, R.id.empty_list_text, "field 'mEmptyListText'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberEventsListFragment fragment = this.fragment;
    // A second unbind throws, because the first call already cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mTopBarLayout = null;
    fragment.mRecyclerView = null;
    fragment.mEmptyListText = null;
  }
}
