/*
 * Binds and releases the seven views of MemberAttributionCardComponent. The constructor looks each
 * view up by id in the source view and assigns it to the component's field. unbind clears those
 * fields again.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;

public class MemberAttributionCardComponent_ViewBinding implements Unbinder
{
    public MemberAttributionCardComponent target;

    @UiThread
    public MemberAttributionCardComponent_ViewBinding(MemberAttributionCardComponent target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and
        // the quoted field name appears in that error.
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_avatar_image, "field 'mAvatarImage'", AsyncShapeableImageView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_name_textview, "field 'mNameTextView'", CustomTextView.class);
        target.mSegmentTextView = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_segment_name_textview, "field 'mSegmentTextView'", CustomTextView.class);
        target.mBioTextView = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_bio_textview, "field 'mBioTextView'", CustomTextView.class);
        target.mActionLayout = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_action_layout, "field 'mActionLayout'", LinearLayout.class);
        target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_follow_button, "field 'mFollowButton'", CustomButton.class);
        target.mChatButton = Utils.findRequiredViewAsType(source, R.id.ab_member_attribution_card_chat_button, "field 'mChatButton'", CustomButton.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MemberAttributionCardComponent target = this.target;
        // A second unbind is rejected with an exception. The target is nulled before the fields
        // are cleared, so this binding keeps no reference to the component afterward.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the component's references to its views, so they are no longer held through these
        // fields.
        target.mAvatarImage = null;
        target.mNameTextView = null;
        target.mSegmentTextView = null;
        target.mBioTextView = null;
        target.mActionLayout = null;
        target.mFollowButton = null;
        target.mChatButton = null;
    }
}
