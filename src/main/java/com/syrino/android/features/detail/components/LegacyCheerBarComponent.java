/*
 * Renders the cheer bar under a post card. Depending on how many cheers are loaded, it shows an
 * empty-state text, a single avatar with a first name, or up to three avatars plus a "more"
 * control, and it tints all of these with the card's colors. Loading starts in onInitializeLayout,
 * whose success callback re-runs populateView, so the bar is drawn with whatever is loaded and
 * drawn again when the next page arrives. Taps on the cheer button go through
 * onCheerButtonClicked: non-members of the owning space get a join dialog, while members toggle
 * their cheer and the bar is redrawn. The inner FeedCheerAdapter lays out the same data as a
 * horizontal list of spacer, button, avatar, "more" and end-spacer rows, and it reads its counts
 * from the card on every call.
 */
package com.syrino.android.features.detail.components;

import handlers.RegularItemCheckboxContent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.CheerData;
import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.data.models.Tag;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.feed.models.EventCard;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.features.profile.screens.ProfileScreenProvider;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpaceHorizontalListView;

import timber.log.Timber;

public class LegacyCheerBarComponent extends BaseComponent<LegacyCheerBarComponent, LegacyCheerBarModel>
{
    /**
     * Sends a gesture analytics event and then opens the profile screen for the member's id. The
     * pinned avatars and the adapter's avatar rows both use it. The member must be non-null
     * because its id is read directly.
     */
    public static void openMemberProfile(PersonThinData member)
    {
        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "cheer_creator_profile");
        Timber.d("Launching Member Profile %s", member.id);
        FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id));
    }

    /**
     * These view fields are looked up in onInitializeLayout and stay null until that runs, so
     * onPopulateView depends on it having run first.
     */
    public RelativeLayout placeholderLayout;
    public RelativeLayout cheerBarContainer;
    public SpaceHorizontalListView avatarList;
    public CustomTextView cheerLabel;
    public RelativeLayout cheerButtonLayout;
    public ImageView cheerIcon;
    public CustomTextView emptyText;
    public LinearLayout avatarRow;
    public AsyncShapeableImageView firstAvatar;
    public AsyncShapeableImageView secondAvatar;
    public AsyncShapeableImageView thirdAvatar;
    public RelativeLayout moreLayout;
    public CustomTextView moreCountText;
    public ImageView moreIcon;
    public CustomTextView firstNameText;
    public View topBorder;
    public View bottomBorder;
    /**
     * Backs the horizontal-list form of the bar. onPopulateView touches it only when
     * needsAdapterRefresh is set, so it must be assigned before that flag is turned on.
     */
    public FeedCheerAdapter cheerAdapter;
    /**
     * Set to true once a cheer toggle passes the membership check in onCheerButtonClicked.
     */
    public boolean memberOfOwningSpace = false;
    /**
     * When true, onPopulateView only refreshes the adapter and skips the count-based layout
     * branches. Colors, icons and borders are still reapplied after it.
     */
    public boolean needsAdapterRefresh = false;

    public LegacyCheerBarComponent(LegacyCheerBarModel model)
    {
        super(model);
    }

    @Override
    public void onInitializeLayout(@NonNull View view)
    {
        // Asks the card's loaded-cheer list for its next page. On success, populateView redraws
        // with the new count. Failures are ignored, so the bar keeps its current state.
        getCard()
                .getLoadedCheers()
                .fetchNext(
                        this,
                        (thiz) -> populateView(),
                        (error) -> {});

        placeholderLayout = view.findViewById(R.id.component_spacerlist);
        cheerBarContainer = view.findViewById(R.id.component_cheerbar);
        avatarList = view.findViewById(R.id.cheer_list);
        cheerLabel = view.findViewById(R.id.feed_cheer_text);
        cheerButtonLayout = view.findViewById(R.id.cheer_button_layout);
        cheerIcon = view.findViewById(R.id.feed_cheer_icon);
        emptyText = view.findViewById(R.id.feed_no_cheers_text);
        avatarRow = view.findViewById(R.id.feed_pinned_cheers_list);
        firstAvatar = view.findViewById(R.id.feed_pinned_cheerer_avatar_1);
        secondAvatar = view.findViewById(R.id.feed_pinned_cheerer_avatar_2);
        thirdAvatar = view.findViewById(R.id.feed_pinned_cheerer_avatar_3);
        moreLayout = view.findViewById(R.id.feed_pinned_cheers_more);
        moreCountText = view.findViewById(R.id.feed_pinned_cheers_more_count);
        moreIcon = view.findViewById(R.id.feed_pinned_cheers_more_icon);
        firstNameText = view.findViewById(R.id.feed_pinned_cheerer_first_name_1);
        topBorder = view.findViewById(R.id.cheer_bar_top_border);
        bottomBorder = view.findViewById(R.id.cheer_bar_bottom_border);
    }

    @Override
    public void onRenderLayout()
    {
    }

    @Override
    public void onPopulateView()
    {
        // Read once so that every branch below works from the same count of loaded cheers, not the
        // card's total cheer count.
        int loadedCheerCount = getCard().getLoadedCheers().getCount();

        // Event cards never show a cheer bar. The whole component is hidden and none of the views
        // below are touched.
        if (getCard() instanceof EventCard)
        {
            getModel().gone();
        }
        else
        {
            getModel().show();
            if (needsAdapterRefresh)
            {
                cheerAdapter.notifyDataSetChanged();
            }
            else if (loadedCheerCount == 0)
            {
                // No cheers are loaded yet. The prompt text is shown, and the whole component
                // becomes clickable as a cheer button because there are no avatars to tap.
                ViewHelper.showViews(cheerBarContainer,
                        cheerButtonLayout,
                        emptyText);

                // Each branch removes the views the other branches show, so nothing left over from
                // an earlier, different count stays visible.
                ViewHelper.removeViews(placeholderLayout,
                        avatarRow);

                emptyText.setTextColor(getCard().getNonFillableItemsColor());

                getModel().setOnClickHandler((view) -> onCheerButtonClicked());
            }
            else if (loadedCheerCount == 1)
            {
                // Exactly one cheer: one avatar is shown next to that person's first name. The
                // second and third avatars and the more control are removed.
                ViewHelper.showViews(cheerBarContainer,
                        cheerButtonLayout,
                        avatarRow,
                        firstAvatar,
                        firstNameText);

                ViewHelper.removeViews(placeholderLayout,
                        emptyText,
                        secondAvatar,
                        thirdAvatar,
                        moreLayout);

                // This branch is reached only when the count is 1, so a first loaded cheer exists.
                final PersonThinData member = getCard().getFirstLoadedCheer().user;
                firstAvatar.load(member.avatarUrl);

                firstAvatar.setOnClickListener(v -> openMemberProfile(member));
                firstNameText.setText(member.firstName);
                firstNameText.setTextColor(getCard().getNonFillableItemsColor());

            }
            else
            {
                // Two or more cheers start with two avatars and the more control visible. The
                // third avatar is removed here and shown again below only when a third cheer is
                // loaded, so a count of 2 leaves it hidden.
                ViewHelper.showViews(cheerBarContainer,
                        cheerButtonLayout,
                        avatarRow,
                        firstAvatar,
                        secondAvatar,
                        moreLayout);

                ViewHelper.removeViews(placeholderLayout,
                        emptyText,
                        thirdAvatar,
                        firstNameText);

                PersonThinData member = getCard().getFirstLoadedCheer().user;
                firstAvatar.load(member.avatarUrl);
                firstAvatar.setOnClickListener(v -> openMemberProfile(member));

                if (loadedCheerCount > 1)
                {
                    // Index 1 is the second loaded cheer, and its avatar opens that member's
                    // profile.
                    PersonThinData secondMember = getCard().getLoadedCheers().getItem(1).user;
                    secondAvatar.load(secondMember.avatarUrl);
                    secondAvatar.setOnClickListener(v -> openMemberProfile(secondMember));
                }

                // Example: with 3 loaded cheers the third avatar appears; with 2 it stays removed
                // from the step above.
                if (loadedCheerCount > 2)
                {
                    PersonThinData thirdMember = getCard().getLoadedCheers().getItem(2).user;
                    ViewHelper.showViews(thirdAvatar);
                    thirdAvatar.load(thirdMember.avatarUrl);
                    thirdAvatar.setOnClickListener(v -> openMemberProfile(thirdMember));
                }

                // More than three loaded cheers swaps the icon for a count text. The number is the
                // card's total cheer count minus the three slots: 10 cheers in total gives 7, even
                // if fewer than 10 are loaded.
                if (loadedCheerCount > 3)
                {
                    ViewHelper.showViews(moreCountText);
                    ViewHelper.removeViews(moreIcon);
                    moreCountText.setText(resolveString(R.string.person_count_more_singular, getCard().getCheerCount() - 3));
                }
                else
                {
                    // With 2 or 3 loaded cheers, the more control shows only its icon.
                    ViewHelper.showViews(moreIcon);
                    ViewHelper.removeViews(moreCountText);
                }

                // Tapping more opens the full cheer list screen for this post's id.
                moreLayout.setOnClickListener((v) -> FragmentNavigator.showFragment(com.syrino.android.features.cheers.screens.EvdaLiaFragment.Companion.createForPost(getCard().getPostId())));
            }

            // The icon and its tint both follow whether the current user has cheered, so they flip
            // as soon as a toggle calls populateView.
            if(getCard().hasCurrentUserCheered())
            {
                cheerIcon.setImageResource(R.drawable.icon_community_multi_cheered);
            }
            else
            {
                cheerIcon.setImageResource(R.drawable.icon_community_multi_cheer_normal);
            }

            // Colors are applied on every non-event pass, including the adapter-refresh path, so
            // the cheered state is re-tinted on each redraw.
            ColorPainter.paintColor(cheerIcon, getCard().getFillableItemsColor(getCard().hasCurrentUserCheered()));
            moreCountText.setTextColor(getCard().getNonFillableItemsColor());
            ColorPainter.paintColor(moreIcon, getCard().getNonFillableItemsColor());
            // The button layout's listener is set again on every pass. In the empty state the
            // whole component is clickable as well, and both routes call onCheerButtonClicked.
            cheerButtonLayout.setOnClickListener((v) -> onCheerButtonClicked());
            cheerLabel.setTextColor(getCard().getNonFillableItemsColor());
            ViewKt.setBackgroundColor(topBorder, getCard().getBorderColor());
            ViewKt.setBackgroundColor(bottomBorder, getCard().getBorderColor());
        }
    }

    /**
     * Narrows the model's card to PostCard. Every read of cheer counts, colors and ids in this
     * class goes through here.
     */
    public final PostCard getCard()
    {
        return getModel().getCardModel();
    }

    /**
     * Non-members get a join prompt instead of a cheer, and the method returns without changing
     * anything. The feature flag picks between the about-page join dialog and the plain join
     * dialog. Members flip their cheer on the card, and the bar is redrawn at once from the card's
     * state.
     */
    public final void onCheerButtonClicked()
    {
        final Tag owningSpaceTag = getCard().getOwningSpaceTag();

        if(!owningSpaceTag.isMember())
        {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
            {
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        owningSpaceTag.getId(),
                        owningSpaceTag.getName(),
                        owningSpaceTag.isAccessGated(),
                        owningSpaceTag.isJoinable(),
                        false,
                        new ProfileScreenProvider(17),
                        (v) -> {});
            }
            else
            {
                DialogUtil.showJoinOwningSpaceDialog(
                        owningSpaceTag,
                        new RegularItemCheckboxContent(this, 0));
            }

            return;
        }

        memberOfOwningSpace = true;
        // populateView runs right after toggleCheer returns, without waiting on anything, so the
        // redraw shows whatever state the card holds at that moment.
        getCard().toggleCheer(this, new RegularItemCheckboxContent(this, 1));
        populateView();
    }

    @Override
    public int getLayoutResource() { return R.layout.component_cheer_bar; }

    /**
     * Adapter for the horizontal-list form of the bar. Positions run as follows: 0 is the start
     * spacer, 1 is the cheer button, then one avatar per loaded cheer, then an optional more
     * entry, then the end spacer.
     */
    public class FeedCheerAdapter extends BaseAdapter
    {
        /**
         * View-type ids returned by getItemViewType, which also serve as the switch labels in
         * getView.
         */
        private static final int CHEER_ACTION = 0, MANAGE_CHEER = 1, REQUIRED_CAPACITY = 2, MORE_ITEM = 3,
                                 EMPTY_ITEM = 4;
        /**
         * The first position that holds an avatar. Subtracting it from a position gives the index
         * of the loaded cheer.
         */
        public static final int START_INDEX = 2;

        @Override
        public int getCount()
        {
            // Start space, cheer button and end space, plus the optional "more" item
            return getCard().getLoadedCheerCount()
                    + (getCard().hasMoreCheers() ? 4 : 3);
        }

        /**
         * Position 0 gets CHEER_ACTION, which getView renders as the start spacer. Example with 5
         * loaded cheers and more available: getCount is 9, positions 2 to 6 are avatars, position
         * 7 equals 5 + 2 so it is the more item, and position 8 falls through to the end spacer.
         * Without more cheers, position 7 is the end spacer.
         */
        @Override
        public int getItemViewType(int position)
        {
            int itemViewType = CHEER_ACTION;
            if (position == 0)
            {
                itemViewType = CHEER_ACTION;
            }
            else if (position == 1)
            {
                itemViewType = MANAGE_CHEER;
            }
            else if (position >= START_INDEX &&
                    position <= getCard().getLoadedCheerCount() + 1)
            {
                itemViewType = REQUIRED_CAPACITY;
            }
            else if (position == getCard().getLoadedCheerCount() + REQUIRED_CAPACITY &&
                    getCard().hasMoreCheers())
            {
                itemViewType = MORE_ITEM;
            }
            else
            {
                itemViewType = EMPTY_ITEM;
            }

            return itemViewType;
        }

        /**
         * Avatar positions map to loaded cheers by position minus START_INDEX. Every other
         * position gets a new empty CheerData, so this never returns null.
         */
        @Override
        public CheerData getItem(int position)
        {
            if (position >= START_INDEX &&
                    position <= getCard().getLoadedCheerCount() + 1)
            {
                return getCard().getLoadedCheers().getItem(position - START_INDEX);
            }
            return new CheerData();
        }

        /**
         * Every item reports id 0, so ids cannot tell rows apart.
         */
        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Reuses convertView only when its tag holds a holder; otherwise it inflates a fresh row
         * and caches its child views in a new holder. Each view type then removes the other
         * sub-views and shows its own. This is needed because one recycled row can serve any type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = AppUtil.getInflater();
            CheerBarHolder holder = null;

            if (convertView == null || convertView.getTag() == null)
            {
                holder = new CheerBarHolder();
                convertView = inflater.inflate(R.layout.list_item_cheer_avatar, parent, false);

                //init layout elements from layout file
                holder.startEmptySpace = convertView.findViewById(R.id.cheer_list_item_start_empty_space);
                holder.endEmptySpace = convertView.findViewById(R.id.cheer_list_item_end_empty_space);
                holder.cheerButtonLayout = convertView.findViewById(R.id.cheer_button_list_item_layout);
                holder.cheerIcon = convertView.findViewById(R.id.cheer_list_item_icon);
                holder.avatarImageView = convertView.findViewById(R.id.cheer_avatar_image);
                holder.moreLayout = convertView.findViewById(R.id.cheer_list_item_more_layout);
                holder.moreTextView = convertView.findViewById(R.id.cheer_list_item_more_text_view);

                //store holder in convertView's tag
                convertView.setTag(holder);
            }
            else
            {
                //grab holder from tag
                holder = (CheerBarHolder) convertView.getTag();
            }

            //render item after grabbing holder
            CheerData item = getItem(position);
            // The holder keeps the item this row was last bound to.
            holder.cheer = item;

            //reset onclick
            convertView.setOnClickListener(null);

            switch (getItemViewType(position))
            {
                case CHEER_ACTION:
                    ViewHelper.removeViews(holder.cheerButtonLayout,
                            holder.avatarImageView,
                            holder.endEmptySpace,
                            holder.moreLayout);

                    ViewHelper.showViews(holder.startEmptySpace);

                    break;

                // Follows the same icon and tint rules as the pinned cheer button in
                // onPopulateView, and the whole row acts as the cheer button.
                case MANAGE_CHEER:
                    ViewHelper.removeViews(holder.startEmptySpace,
                            holder.avatarImageView,
                            holder.endEmptySpace,
                            holder.moreLayout);

                    ViewHelper.showViews(holder.cheerButtonLayout);

                    PostCard postCard = getCard();
                    ImageView cheerIcon = holder.cheerIcon;

                    if(postCard.hasCurrentUserCheered())
                    {
                        cheerIcon.setImageResource(R.drawable.icon_community_multi_cheered);
                    }
                    else
                    {
                        cheerIcon.setImageResource(R.drawable.icon_community_multi_cheer_normal);
                    }

                    ColorPainter.paintColor(cheerIcon, postCard.getFillableItemsColor(postCard.hasCurrentUserCheered()));

                    convertView.setOnClickListener((v) -> onCheerButtonClicked());

                    break;

                // The click lambda captures this item, so it opens the profile of the cheer bound
                // here, even if the row is later recycled.
                case REQUIRED_CAPACITY:
                    ViewHelper.removeViews(holder.startEmptySpace,
                            holder.cheerButtonLayout,
                            holder.endEmptySpace,
                            holder.moreLayout);

                    ViewHelper.showViews(holder.avatarImageView);

                    holder.avatarImageView.load(item.getAvatarUrl());
                    convertView.setOnClickListener((v) -> openMemberProfile(item.user));

                    break;

                case MORE_ITEM:
                    ViewHelper.removeViews(holder.startEmptySpace,
                            holder.avatarImageView,
                            holder.endEmptySpace,
                            holder.cheerButtonLayout);

                    ViewHelper.showViews(holder.moreLayout);

                    // The count here is the number of cheers still to load, unlike the pinned more
                    // text, which uses the total minus three.
                    holder.moreTextView.setText(resolveString(R.string.person_count_more_singular, getCard().getRemainingCheersToLoad()));
                    // The "more" entry opens the full list of cheerers.
                    convertView.setOnClickListener((v) -> FragmentNavigator.showFragment(com.syrino.android.features.cheers.screens.EvdaLiaFragment.Companion.createForPost(getCard().getPostId())));

                    break;

                case EMPTY_ITEM:
                    ViewHelper.removeViews(holder.cheerButtonLayout,
                            holder.avatarImageView,
                            holder.startEmptySpace,
                            holder.moreLayout);

                    ViewHelper.showViews(holder.endEmptySpace);

                    break;
            }
            return convertView;
        }

        /**
         * Caches a row's child views in its tag so that recycled rows skip repeated findViewById
         * calls.
         */
        public class CheerBarHolder
        {
            public CheerData cheer;
            public View startEmptySpace;
            public AsyncShapeableImageView avatarImageView;
            public RelativeLayout cheerButtonLayout;
            public View endEmptySpace;
            public RelativeLayout moreLayout;
            public ImageView cheerIcon;
            public CustomTextView moreTextView;
        }
    }

}
