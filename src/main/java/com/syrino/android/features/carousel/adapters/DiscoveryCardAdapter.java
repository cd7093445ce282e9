package com.syrino.android.features.carousel.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.PostData;
import com.syrino.android.data.json.SearchResultData;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.BundleThinData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.data.models.Post;
import com.syrino.android.features.carousel.data.BaseDiscovery;
import com.syrino.android.features.carousel.data.DiscoveryEmpty;
import com.syrino.android.features.carousel.populators.DiscoveryCardArticlePopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardGenericSeeMorePopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardNetworkCreatePopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardPollPopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardPostPopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardSolmeBexPopulator;
import com.syrino.android.features.carousel.populators.DiscoveryCardSuggestionPopulator;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.features.carousel.views.DiscoveryImageView;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.features.payments.components.BundleCardComponent;
import com.syrino.android.features.payments.components.BundleCardModel;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.DateTileView;
import com.syrino.android.ui.views.IconWithTextView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The cards of one horizontal discovery slider: posts (plain, article, event, poll), flex spaces,
 * bundles and welcome-checklist suggestions, optionally followed by a "see more" card (when the
 * discovery has a more link) or a "create your network" card.
 *
 * Each card kind has its own view holder; the matching populator in
 * com.syrino.android.features.carousel.populators fills it. The populators need the fragment the
 * slider lives in ({@link #updateFragment}); set it before the first bind.
 */
public class DiscoveryCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final int TYPE_EMPTY          = 0;
    public static final int TYPE_POST           = 1;
    public static final int TYPE_ARTICLE        = 2;
    public static final int TYPE_EVENT          = 3;
    public static final int TYPE_POLL           = 4;
    public static final int TYPE_SOLMEBEX       = 5;
    public static final int TYPE_SUGGESTION     = 6;
    public static final int TYPE_BUNDLE         = 7;
    public static final int TYPE_SEE_MORE       = 8;
    public static final int TYPE_NETWORK_CREATE = 9;

    /** Marker item of the "create your network" card. */
    private static final Object NETWORK_CREATE_ITEM = new Object();

    private final OwnableSpace   mSpace;
    private final List<Object>   mItems = new ArrayList<>();
    private       BaseDiscovery  mDiscovery = new DiscoveryEmpty();
    @Nullable
    private       MBFragment     mFragment;
    @DimenRes
    private       int            mSideMarginsRes = 0;
    private       boolean        mShowNetworkCreate = false;

    public DiscoveryCardAdapter(@NonNull OwnableSpace space)
    {
        mSpace = space;
    }

    @NonNull
    public OwnableSpace getSpace()
    {
        return mSpace;
    }

    @NonNull
    public BaseDiscovery getDiscovery()
    {
        return mDiscovery;
    }

    @Nullable
    public MBFragment getFragment()
    {
        return mFragment;
    }

    public void updateFragment(@Nullable MBFragment fragment)
    {
        mFragment = fragment;
    }

    /**
     * Replaces the cards with [results] (search results or suggestions) of [discovery]. A
     * discovery with a more link gets a trailing "see more" card.
     */
    public void updateModels(@NonNull BaseDiscovery discovery, @NonNull List<?> results)
    {
        mDiscovery = discovery;
        mItems.clear();
        mItems.addAll(results);
        if (discovery.hasMoreLink()) {
            mItems.add(discovery.moreLink);
        }
        if (mShowNetworkCreate) {
            mItems.add(NETWORK_CREATE_ITEM);
        }
        notifyDataSetChanged();
    }

    /** Whether a "create your network" card ends the list. */
    public void setShowNetworkCreate(boolean show)
    {
        if (mShowNetworkCreate == show) return;
        mShowNetworkCreate = show;
        if (show) {
            mItems.add(NETWORK_CREATE_ITEM);
        }
        else {
            mItems.remove(NETWORK_CREATE_ITEM);
        }
        notifyDataSetChanged();
    }

    /** Space before the first card and after the last one; 0 for none. */
    public void setSideMarginsRes(@DimenRes int sideMarginsRes)
    {
        mSideMarginsRes = sideMarginsRes;
        notifyDataSetChanged();
    }

    /** Drops the card at [position] (no notification: the caller sends notifyItemRemoved). */
    public void removeItem(int position)
    {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
        }
    }

    @Nullable
    public Object getItem(int position)
    {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        Object item = mItems.get(position);
        if (item == NETWORK_CREATE_ITEM) return TYPE_NETWORK_CREATE;
        if (item instanceof String) return TYPE_SEE_MORE;
        if (item instanceof SuggestionData) return TYPE_SUGGESTION;
        if (item instanceof SearchResultData) {
            SearchResultData result = (SearchResultData) item;
            if (!result.solmeBex.isEmpty()) return TYPE_SOLMEBEX;
            if (!result.bundle.isEmpty()) return TYPE_BUNDLE;
            if (!result.post.isEmpty()) return postType(result.post);
        }
        if (item instanceof PostData) return postType((PostData) item);
        return TYPE_EMPTY;
    }

    private static int postType(PostData post)
    {
        switch (post.type) {
            case "article":
            case "quiz":
            case "space_page":
                return TYPE_ARTICLE;
            case "event":
            case "event_page":
                return TYPE_EVENT;
            case "poll":
                return TYPE_POLL;
            default:
                return TYPE_POST;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_POST:
                return new PostViewHolder(inflater.inflate(R.layout.discovery_card_post, parent, false));
            case TYPE_ARTICLE:
                return new ArticleViewHolder(inflater.inflate(R.layout.discovery_card_article, parent, false));
            case TYPE_EVENT:
                return new EventViewHolder(inflater.inflate(R.layout.discovery_card_event, parent, false));
            case TYPE_POLL:
                return new PollViewHolder(inflater.inflate(R.layout.discovery_card_poll, parent, false));
            case TYPE_SOLMEBEX:
                return new SolmeBexViewHolder(inflater.inflate(R.layout.discovery_card_solmebex, parent, false));
            case TYPE_SUGGESTION:
                return new SuggestionViewHolder(inflater.inflate(R.layout.discovery_card_suggestion, parent, false));
            case TYPE_BUNDLE:
                return new BundleViewHolder(this, new BundleCardComponent(new BundleCardModel()), parent);
            case TYPE_SEE_MORE:
                return new GenericSeeMoreViewHolder(inflater.inflate(R.layout.discovery_card_see_more, parent, false));
            case TYPE_NETWORK_CREATE:
                return new NetworkCreateViewHolder(inflater.inflate(R.layout.discovery_card_network_create, parent, false));
            default:
                return new EmptyViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        applySideMargins(holder.itemView, position);

        Object item = mItems.get(position);
        MBFragment fragment = mFragment;
        if (fragment == null && !(holder instanceof BundleViewHolder) && !(holder instanceof EmptyViewHolder)) {
            Timber.w("DiscoveryCardAdapter bound before updateFragment; card %d left empty", position);
            return;
        }

        if (holder instanceof PostViewHolder) {
            new DiscoveryCardPostPopulator(this, fragment, (PostViewHolder) holder).populate(toPost(item));
        }
        else if (holder instanceof ArticleViewHolder) {
            new DiscoveryCardArticlePopulator(this, fragment, (ArticleViewHolder) holder).populate(toPost(item));
        }
        else if (holder instanceof EventViewHolder) {
            new DiscoveryCardEventPopulator(this, fragment, (EventViewHolder) holder).populate(toPost(item));
        }
        else if (holder instanceof PollViewHolder) {
            new DiscoveryCardPollPopulator(this, fragment, (PollViewHolder) holder).populate(toPost(item));
        }
        else if (holder instanceof SolmeBexViewHolder) {
            SolmeBex space = ((SearchResultData) item).toSolmeBex(false);
            new DiscoveryCardSolmeBexPopulator(this, fragment, (SolmeBexViewHolder) holder).populate(space);
        }
        else if (holder instanceof SuggestionViewHolder) {
            new DiscoveryCardSuggestionPopulator(this, fragment, (SuggestionViewHolder) holder).populate((SuggestionData) item);
        }
        else if (holder instanceof BundleViewHolder) {
            ((BundleViewHolder) holder).bind(((SearchResultData) item).bundle);
        }
        else if (holder instanceof GenericSeeMoreViewHolder) {
            new DiscoveryCardGenericSeeMorePopulator(this, fragment, (GenericSeeMoreViewHolder) holder).populate((String) item);
        }
        else if (holder instanceof NetworkCreateViewHolder) {
            new DiscoveryCardNetworkCreatePopulator(this, fragment, (NetworkCreateViewHolder) holder).populate();
        }
    }

    private static Post toPost(Object item)
    {
        if (item instanceof SearchResultData) return new Post(((SearchResultData) item).post);
        return new Post((PostData) item);
    }

    private void applySideMargins(View itemView, int position)
    {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        int side = mSideMarginsRes == 0 ? 0 : itemView.getResources().getDimensionPixelSize(mSideMarginsRes);
        margins.setMarginStart(position == 0 ? side : 0);
        margins.setMarginEnd(position == getItemCount() - 1 ? side : 0);
        itemView.setLayoutParams(margins);
    }

    // region View holders

    /** A card with a {@link DiscoveryBottomView} strip. */
    public static class BottomViewHolder extends RecyclerView.ViewHolder
    {
        public final DiscoveryBottomView bottomView;

        public BottomViewHolder(@NonNull View itemView)
        {
            super(itemView);
            bottomView = itemView.findViewById(R.id.discovery_card_bottom_view);
        }
    }

    public static class PostViewHolder extends BottomViewHolder
    {
        private final View               postLayout;
        private final CustomTextView     postTextView;
        private final CustomTextView     postNameTextView;
        private final DiscoveryImageView postAvatarImageView;
        private final DiscoveryImageView postMainImageView;
        private final View               postLinkLayout;
        private final TextView           postLinkTextView;
        private final DiscoveryImageView postLinkImageView;
        private final DiscoveryImageView postLinkIconImageView;
        private final TextView           postLinkSourceTextView;

        public PostViewHolder(@NonNull View itemView)
        {
            super(itemView);
            postLayout = itemView.findViewById(R.id.discovery_card_layout);
            postTextView = itemView.findViewById(R.id.discovery_card_text_view);
            postNameTextView = itemView.findViewById(R.id.discovery_card_user_name);
            postAvatarImageView = itemView.findViewById(R.id.discovery_card_avatar);
            postMainImageView = itemView.findViewById(R.id.discovery_card_main_image);
            postLinkLayout = itemView.findViewById(R.id.discovery_card_link_layout);
            postLinkTextView = itemView.findViewById(R.id.discovery_card_link_title);
            postLinkImageView = itemView.findViewById(R.id.discovery_card_link_image);
            postLinkIconImageView = itemView.findViewById(R.id.discovery_card_link_icon);
            postLinkSourceTextView = itemView.findViewById(R.id.discovery_card_link_source);
        }

        public View getPostLayout() { return postLayout; }
        public CustomTextView getPostTextView() { return postTextView; }
        public CustomTextView getPostNameTextView() { return postNameTextView; }
        public DiscoveryImageView getPostAvatarImageView() { return postAvatarImageView; }
        public DiscoveryImageView getPostMainImageView() { return postMainImageView; }
        public View getPostLinkLayout() { return postLinkLayout; }
        public TextView getPostLinkTextView() { return postLinkTextView; }
        public DiscoveryImageView getPostLinkImageView() { return postLinkImageView; }
        public DiscoveryImageView getPostLinkIconImageView() { return postLinkIconImageView; }
        public TextView getPostLinkSourceTextView() { return postLinkSourceTextView; }
    }

    public static class ArticleViewHolder extends BottomViewHolder
    {
        public final View               articleLayout;
        public final DiscoveryImageView articleImageView;
        public final View               articleDarkView;
        public final CustomTextView     articleTextView;
        public final CustomTextView     articleDescriptionTextView;
        public final CustomTextView     articleNameTextView;
        public final DiscoveryImageView articleAvatarImageView;

        public ArticleViewHolder(@NonNull View itemView)
        {
            super(itemView);
            articleLayout = itemView.findViewById(R.id.article_layout);
            articleImageView = itemView.findViewById(R.id.article_image);
            articleDarkView = itemView.findViewById(R.id.article_dark_view);
            articleTextView = itemView.findViewById(R.id.article_title);
            articleDescriptionTextView = itemView.findViewById(R.id.article_description);
            articleNameTextView = itemView.findViewById(R.id.article_user_name);
            articleAvatarImageView = itemView.findViewById(R.id.article_avatar);
        }
    }

    public static class EventViewHolder extends BottomViewHolder
    {
        public final View             eventLayout;
        public final DateTileView     eventDateTile;
        public final BadgeView        eventBadge;
        public final CustomTextView   eventDateTimeLabel;
        public final CustomTextView   eventText;
        public final IconWithTextView eventType;
        public final ButtonView       eventRsvpButton;

        public EventViewHolder(@NonNull View itemView)
        {
            super(itemView);
            eventLayout = itemView.findViewById(R.id.event_layout);
            eventDateTile = itemView.findViewById(R.id.event_date_tile);
            eventBadge = itemView.findViewById(R.id.event_badge);
            eventDateTimeLabel = itemView.findViewById(R.id.event_date_time_label);
            eventText = itemView.findViewById(R.id.event_title);
            eventType = itemView.findViewById(R.id.event_type);
            eventRsvpButton = itemView.findViewById(R.id.event_rsvp_button);
        }
    }

    public static class PollViewHolder extends BottomViewHolder
    {
        public final View               pollLayout;
        public final ImageView          pollIconImageView;
        public final CustomTextView     pollTextView;
        public final CustomTextView     pollNameTextView;
        public final DiscoveryImageView pollAvatarImageView;

        public PollViewHolder(@NonNull View itemView)
        {
            super(itemView);
            pollLayout = itemView.findViewById(R.id.poll_layout);
            pollIconImageView = itemView.findViewById(R.id.poll_icon);
            pollTextView = itemView.findViewById(R.id.poll_title);
            pollNameTextView = itemView.findViewById(R.id.poll_user_name);
            pollAvatarImageView = itemView.findViewById(R.id.poll_avatar);
        }
    }

    public static class SolmeBexViewHolder extends BottomViewHolder
    {
        public final View               cardLayout;
        public final DiscoveryImageView logo;
        public final BadgeView          privacyBadge;
        public final CustomTextView     superTitleTextView;
        public final CustomTextView     titleTextView;
        public final CustomTextView     subtitleTextView;

        public SolmeBexViewHolder(@NonNull View itemView)
        {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.space_card_layout);
            logo = itemView.findViewById(R.id.space_card_logo);
            privacyBadge = itemView.findViewById(R.id.space_card_privacy_badge);
            superTitleTextView = itemView.findViewById(R.id.space_card_super_title);
            titleTextView = itemView.findViewById(R.id.space_card_title);
            subtitleTextView = itemView.findViewById(R.id.space_card_subtitle);
        }
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder
    {
        private final AvatarView     spaceImage;
        private final CustomTextView spaceName;
        private final CustomTextView suggestionText;

        public SuggestionViewHolder(@NonNull View itemView)
        {
            super(itemView);
            spaceImage = itemView.findViewById(R.id.suggestion_space_image);
            spaceName = itemView.findViewById(R.id.suggestion_space_name);
            suggestionText = itemView.findViewById(R.id.suggestion_text);
        }

        public AvatarView getSpaceImage() { return spaceImage; }
        public CustomTextView getSpaceName() { return spaceName; }
        public CustomTextView getSuggestionText() { return suggestionText; }
    }

    public static class GenericSeeMoreViewHolder extends RecyclerView.ViewHolder
    {
        public final View moreLayout;

        public GenericSeeMoreViewHolder(@NonNull View itemView)
        {
            super(itemView);
            moreLayout = itemView.findViewById(R.id.discovery_more_layout);
        }
    }

    public static class NetworkCreateViewHolder extends RecyclerView.ViewHolder
    {
        public final View           discoveryMoreLayout;
        public final CustomTextView discoveryMoreTextView;

        public NetworkCreateViewHolder(@NonNull View itemView)
        {
            super(itemView);
            discoveryMoreLayout = itemView.findViewById(R.id.discovery_more_layout);
            discoveryMoreTextView = itemView.findViewById(R.id.discovery_more_text);
        }
    }

    /**
     * A bundle card (payments' {@link BundleCardComponent}). Choosing a plan stores the bundle and
     * plan as the member's onboarding selection.
     */
    public static class BundleViewHolder extends RecyclerView.ViewHolder
    {
        /** Version of the bundle-card behaviour; read by callers that check compatibility. */
        public static int stability = 0;

        private final DiscoveryCardAdapter adapter;
        private final BundleCardComponent  component;
        @Nullable
        private       BundleThinData       bundle;

        BundleViewHolder(DiscoveryCardAdapter adapter, BundleCardComponent component, ViewGroup parent)
        {
            super(component.createView(LayoutInflater.from(parent.getContext()), parent));
            this.adapter = adapter;
            this.component = component;
        }

        @NonNull
        public BundleCardComponent getComponent()
        {
            return component;
        }

        @Nullable
        public BundleThinData getBundle()
        {
            return bundle;
        }

        void bind(@NonNull BundleThinData bundle)
        {
            this.bundle = bundle;
            BundleCardModel model = component.getModel();
            model.setTitle(bundle.getName());
            model.setSalesPitch(bundle.getPitch());
            model.setAvatarUrls(bundle.getAvatarUrls());
            model.setTotalAvatarCount(bundle.getAvatarUrls().size());
            model.setPrice(bundle.buildPriceString().get(itemView.getContext()));
            model.setOnPurchaseOptionClicked(() -> {
                PlanData plan = bundle.getPlans().isEmpty() ? new PlanData() : bundle.getPlans().get(0);
                onButtonClickListener(bundle, plan);
                return kotlin.Unit.INSTANCE;
            });
            component.renderAndPopulate();
        }

        /**
         * The purchase option of [bundle] was tapped with [plan]: a full bundle is selected right
         * away, a thin one is loaded first.
         */
        public void onButtonClickListener(@NonNull BundleThinData bundle, @NonNull PlanData plan)
        {
            if (bundle instanceof BundleData) {
                selectBundle((BundleData) bundle, plan, RxUtil.getEmptyAction());
                return;
            }
            component.getModel().markBusy();
            NetworkPresenter.INSTANCE.getBundle(adapter.getFragment(), bundle.getId(), null,
                    full -> {
                        component.getModel().markIdle();
                        selectBundle(full, plan, RxUtil.getEmptyAction());
                    },
                    error -> component.getModel().markIdle());
        }

        /** Selects [bundle] with [plan]; [onCancel] runs when there is nothing to select. */
        public void selectBundle(@NonNull BundleData bundle, @NonNull PlanData plan, @NonNull MNAction onCancel)
        {
            selectPlan(bundle, plan, onCancel);
        }

        /** Stores [bundle] and [plan] as the onboarding selection; [onCancel] runs for an empty bundle. */
        public void selectPlan(@NonNull BundleData bundle, @NonNull PlanData plan, @NonNull MNAction onCancel)
        {
            if (bundle.isEmpty()) {
                onCancel.run();
                return;
            }
            ExternalOnboarding.INSTANCE.getUserCredentials().setBundlePlanAndInviteToken(bundle, plan);
            component.getModel().markDirty();
        }
    }

    /** A card of unknown kind: an empty view. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public EmptyViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }

    // endregion
}
