/*
 * Shows one course overview or section item full screen: a title bar with dismiss and share, the
 * attribution, the post title and its HTML body, and, for sections, a list of child preview cards.
 * create packs the card and autoscroll flag into arguments, which onCreateView reads back before
 * it resolves the space from the card's owning space id. onSetupComponents builds the component
 * tree, keeps the divider and placeholder as fields, and calls refreshCourseContent, directly or
 * after marking the item viewed for members. Content is refreshed again when a played video
 * reports completion, and the whole tree is rebuilt on an update-view intent.
 */
package com.syrino.android.features.course.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.analytics.TrackableEvent;
import com.syrino.android.app.analytics.TrackableObject;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.AppNavigation;
import com.syrino.android.app.navigation.CourseNavigation;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.ProfileNavigation;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.CourseContentTinyData;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.features.content.shared.AttributionComponent;
import com.syrino.android.features.content.shared.AttributionModel;
import com.syrino.android.features.detail.components.PostNavigationCardComponent;
import com.syrino.android.features.detail.components.PostNavigationCardModel;
import com.syrino.android.features.detail.components.PostPreviewCardComponent;
import com.syrino.android.features.detail.components.PostPreviewCardModel;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.DividerModel;
import com.syrino.android.ui.components.HtmlComponent;
import com.syrino.android.ui.components.HtmlModel;
import com.syrino.android.ui.components.PlaceholderComponent;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.components.text.TextComponent;
import com.syrino.android.ui.components.text.TextModel;
import com.syrino.android.ui.dialogs.ShareBottomSheetDialog;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class CourseContentFragment extends FullComponentFragment implements DisableSpaceContext
{
    public static final int DEFAULT_STYLE = 0;

    /**
     * Resolved in onCreateView from the card's owning space id; membership decides progress
     * marking, the member container and fetching more posts.
     */
    public SolmeBex space;
    public CourseItemCard card;
    public boolean autoscroll;
    /**
     * Request key returned when the YouTube player is opened from the post body; it stays null
     * until a video is opened, and onFragmentResult matches incoming results against it.
     */
    public String videoResultKey;

    // Holds the child preview cards followed by a trailing divider
    public final ArrayList childComponents = new ArrayList<>();

    /**
     * Created in onSetupComponents; on a rebuild, the children placeholder inside it is replaced
     * by childComponents.
     */
    public ContainerComponent bodyContainer;
    /**
     * Both this and divider are created only for course sections, which is why
     * refreshCourseContent touches them only under isCourseSection.
     */
    public PlaceholderComponent childrenPlaceholder;

    public DividerComponent divider;
    public PlaceholderComponent lockedPlaceholder;
    public ContainerComponent memberContainer;

    /**
     * The models are kept as fields so populateCardContent can update them and mark them dirty on
     * every refresh without recreating the components.
     */
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final PostNavigationCardModel postNavigationCardModel = new PostNavigationCardModel();
    /**
     * Not final, because populateCardContent replaces it with a model built from the single
     * attributed member.
     */
    public AttributionModel attributionModel = new AttributionModel();
    public final TextModel postTitleModel = new TextModel();
    public final HtmlModel htmlModel = new HtmlModel();

    public PostNavigationCardComponent postNavigationCard;

    /**
     * Only overview and section cards are accepted; any other card fails with
     * IllegalArgumentException before a fragment exists. The flag is stored boxed and cast back to
     * Boolean in onCreateView.
     */
    public static CourseContentFragment create(CourseItemCard card, boolean autoscroll)
    {
        if (!card.isCourseOverview() && !card.isCourseSection())
        {
            throw new IllegalArgumentException("Card type not supported by this fragment");
        }

        Bundle arguments = new Bundle();
        arguments.putSerializable("card", card);
        arguments.putSerializable("autoscroll", autoscroll);
        CourseContentFragment fragment = new CourseContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Copies card data into the shared models and marks each one dirty so its component redraws.
     * With more than one attributed user, the existing model gets the combined display name; with
     * one, a new model is built from that member and the space. Runs during setup and again as the
     * success callback of each card refresh.
     */
    public final void populateCardContent()
    {
        attributionModel.setImageUrls(card.getAttributedUserAvatarUrls());

        if (card.getAttributedUserCount() > 1)
        {
            attributionModel.setTitleText(card.getPost().attributionDisplayNameWithCounts);
        }
        else
        {
            attributionModel = AttributionModel.createFromMember(card.getAttributedUser(), space);
        }

        attributionModel.markDirty();

        var postTitle = MNString.fromString(card.getPostTitle());

        postTitleModel.setText(postTitle);
        postTitleModel.markDirty();

        String shareLink = card.getShareLink();

        htmlModel.setBaseUrl(shareLink)
                 .setJSEnabled(true)
                 .setHtml(card.getArticleFullText(getContext()))
                 .markDirty();
    }

    /**
     * Fills a preview card from one child item and renders it; a click opens that child through
     * onMoreContentCardClick. Used both for newly built cards and for rebinding existing ones by
     * index.
     */
    public final void bindPostPreview(CourseContentTinyData data, PostPreviewCardComponent childComponent)
    {
        childComponent.getModel()
                .setPostTitle(data.getTitle())
                .setPostContent(data.getSimpleText())
                .setImageUrl(data.getMainImageUrl())
                .setHasPlayButton(data.isVideo())
                .setOnClickHandler(clickedData -> onMoreContentCardClick(data));

        childComponent.setStyle(PostPreviewCardComponent.determineStyleForCourse(
                space.getId(), data.getId()));
        childComponent.renderAndPopulate();
    }

    /**
     * Refreshes the card, then for sections syncs the child cards with the course feature's
     * children of this post, and for members requests more posts. populateCardContent is passed as
     * the refresh's success callback rather than called here, and refresh errors go to an empty
     * consumer.
     */
    public final void refreshCourseContent()
    {
        card.refresh(this, this::populateCardContent, RxUtil.getEmptyConsumer());

        if (card.isCourseSection())
        {
            List<CourseContentTinyData> children = SolmeBex.get(space.getId())
                                                            .getCourseFeature()
                                                            .getPostChildren(card.getPostId());

            // The list is rebuilt when the child count differs or is zero; otherwise cards are
            // rebound one to one by index. For example, with 3 children childComponents holds 3
            // cards plus a divider, size 4, so an unchanged list of 3 is rebound in place.
            if (children.isEmpty() || children.size() + 1 != childComponents.size())
            {
                childComponents.clear();
                if (children.size() > 0)
                {
                    // The line divider above the list is shown only when there are children;
                    // toggleGone hides it otherwise.
                    divider.getModel().toggleVisible();

                    for (CourseContentTinyData data : children)
                    {
                        PostPreviewCardComponent childComponent = new PostPreviewCardComponent(new PostPreviewCardModel());
                        bindPostPreview(data, childComponent);
                        childComponents.add(childComponent);
                    }
                    childComponents.add(DividerComponent.spaceDivider40dp());
                }
                else
                {
                    divider.getModel().toggleGone();
                }
                // Swaps the placeholder for the list; with no children the emptied list is passed,
                // so nothing appears in that spot.
                bodyContainer.replaceChild(childrenPlaceholder, childComponents);
            }
            else
            {
                // Only the preview cards are rebound; the trailing divider stays as it is.
                int size = children.size();
                for (int i = 0; i < size; i++)
                {
                    // The cast holds because, when sizes match, the first size entries are the
                    // preview cards and only the last entry is the divider.
                    PostPreviewCardComponent childComponent = (PostPreviewCardComponent) childComponents.get(i);
                    bindPostPreview(children.get(i), childComponent);
                }
            }
        }

        // More posts are requested only for members.
        if (space.isMember())
        {
            NetworkPresenter.getMorePosts(this,
                    card.getPostId(),
                    this::onMoreContentReceived,
                    this::onGetMoreContentError);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // These arguments are written by create; the card must be present, because space is
        // resolved from it right after.
        if (getArguments() != null)
        {
            if (getArguments().containsKey("card"))
            {
                card = (CourseItemCard) getArguments().getSerializable("card");
            }

            if (getArguments().containsKey("autoscroll"))
            {
                // Stored with putSerializable in create, so it is read back as a Boolean and
                // unboxed.
                autoscroll = (Boolean) getArguments().getSerializable("autoscroll");
            }
        }

        // Resolved before super.onCreateView so space is already set when the view is built.
        space = SolmeBex.get(card.getOwningSpaceId());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, Serializable result)
    {
        super.onFragmentResult(requestKey, result);

        // Only a result for the key of the last opened video counts; a blank key means no video
        // was opened from this screen, so every result is skipped.
        if (StringUtils.isNotBlank(videoResultKey) && videoResultKey.equals(requestKey))
        {
            Timber.d("Video Player Result Received");

            if (result != null)
            {
                var videoStatus = (VideoStatus) result;
                // Only a completed video triggers a refresh; a null or incomplete status leaves
                // the screen as it is.
                if (videoStatus.isComplete())
                {
                    refreshCourseContent();
                }
            }
        }
    }

    @Override
    public boolean isPopupNavigation()
    {
        // True means the next screen is drawn on top of this one rather than replacing it.
        return true;
    }

    @Override
    public void onMainFragmentResume()
    {
        // Reloads the space each time the main fragment resumes; success and failure both get
        // empty handlers.
        space.refresh(this, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
    }

    @Override
    public void onSetupComponents()
    {
        // Fills the models before the components that render them are created.
        populateCardContent();
        final TitleComponent titleComponent = new TitleComponent(titleModel);
        // The left button dismisses the fragment and the share icon opens the share sheet; the
        // color style is chosen by ifDarkLight.
        titleModel.setColorStyle(MNColorKt.ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT))
                  .setPrimaryLeftAsDismiss(this::closeFragment)
                  .setPrimaryRightIcon(R.drawable.ic_share, (__) -> share());
        titleComponent.attachToFragment(this);
        bodyContainer = ContainerComponent.create()
                                          .withDefaultHorizontalMargins()
                                          .withBottomMarginRes(R.dimen.spacing_standard);
        addBodyComponent(bodyContainer);
        bodyContainer.applyMargins();

        bodyContainer.addChild(DividerComponent.spaceDivider20dp());

        // Clicking the attribution opens the profile from the model's navigation container and
        // logs a post link click against the card's container.
        attributionModel.setOnClickHandler((__) -> ProfileNavigation.open(
                attributionModel.getNavigationContainer(),
                TrackableEvent.linkClick(TrackableObject.POST, card.getContainerAsTrackableObject())));
        final AttributionComponent attribution = new AttributionComponent(attributionModel);
        bodyContainer.addChild(attribution);

        final TextComponent postTitleLabel = new TextComponent(postTitleModel);
        postTitleLabel.withMarginsRes(null, null, R.dimen.spacing_standard, R.dimen.spacing_compact);
        postTitleModel.setStyleResourceId(R.style.TextStyleSubheaderMedium);
        postTitleModel.setColor(MNColorKt.ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor));
        postTitleModel.setHtmlText(true);
        postTitleModel.setUseEllipsisOverflow(true);
        bodyContainer.addChild(postTitleLabel);

        final HtmlComponent postTextComponent = new HtmlComponent(htmlModel)
                .setOpenVideoHandler((id) ->
                {
                    // Keeps the returned request key so onFragmentResult can recognise this
                    // player's result.
                    videoResultKey = AppNavigation.goToYoutubePlayer(this, id, "Post Player", TrackableObject.POST, card.getContainerAsTrackableObject());
                });
        bodyContainer.addChild(postTextComponent);

        // Sections get a divider and a placeholder that refreshCourseContent later replaces with
        // the child cards.
        if (card.isCourseSection())
        {
            divider = DividerComponent.lineDividerLightBg();
            bodyContainer.addChild(divider);

            childrenPlaceholder = new PlaceholderComponent();
            childrenPlaceholder.setStyle(0);
            bodyContainer.addChild(childrenPlaceholder);
        }

        lockedPlaceholder = new PlaceholderComponent().setStyle(5);
        memberContainer = ContainerComponent.create()
                                            .setStyle(ContainerComponent.Style.BACKGROUND_COLOR)
                                            .withTopPaddingRes(2131166308)
                                            .withBottomPaddingRes(R.dimen.spacing_standard)
                                            .withLeftPaddingRes(R.dimen.spacing_condensed)
                                            .withRightPaddingRes(R.dimen.spacing_condensed);
        memberContainer.getModel().setLightColor(true);

        // The member container, with the locked placeholder inside it, is added to the body only
        // for members.
        if (space.isMember())
        {
            addBodyComponent(memberContainer);
            memberContainer.addChild(lockedPlaceholder);
        }

        withContainerBackgroundColorRes(MNColorKt.ifDarkLight(R.color.surface_1, R.color.grey_8));

        // Only section screens scroll to the bottom, after a delay of 300 passed to runWithDelay.
        if (autoscroll && card.isCourseSection())
        {
            runWithDelay(300, this::scrollToBottom);
        }

        // Emptied so the first refresh sees a size mismatch and builds new cards into the new
        // container: for example, 3 children against an empty list gives 3 + 1 != 0. This matters
        // when onUpdateFragmentView rebuilds the tree.
        childComponents.clear();

        // Members mark the item viewed first and refresh after it, so progress is up to date; a
        // failure still refreshes the content, without the progress.
        if (space.isMember())
        {
            space.getCourseFeature().markProgress(this, card.getPostId(), "viewed",
                    this::refreshCourseContent,
                    this::onMarkItemAsViewedFailed);
        }
        else
        {
            refreshCourseContent();
        }
    }

    private void onMarkItemAsViewedFailed(Throwable throwable)
    {
        refreshCourseContent();
    }

    private void onGetMoreContentError(Throwable throwable)
    {
        // do nothing
    }

    /**
     * Opens the tapped child by its id and title, tracked against the card's container.
     */
    private void onMoreContentCardClick(CourseContentTinyData data)
    {
        CourseNavigation.goToMoreContent(this, card.getContainerAsTrackableObject(),
                data.getId(), data.getTitle());
    }

    /**
     * Open the Share Dialog
     */
    private void share()
    {
        // A space lives in the current network, so its posts are shared through that network.
        Network network = Network.current();

        ShareBottomSheetDialog.openFor(network,
                card.getPostId(), card.getPostTitle(), card.getShareLink());
    }

    private void onMoreContentReceived(Object postStatuses)
    {
    }

    @Override
    public void onUpdateFragmentView(@NonNull Intent intent)
    {
        super.onUpdateFragmentView(intent);

        // Only an intent with the update-view flag set triggers a rebuild; the body is cleared
        // first so setup does not add a second copy of every component.
        if (intent.getBooleanExtra("Key::update_view", false))
        {
            clearBodyComponents();
            onSetupComponents();
        }
    }
}
