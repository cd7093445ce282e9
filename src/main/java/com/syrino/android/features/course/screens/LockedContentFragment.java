package com.syrino.android.features.course.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.analytics.TrackableObject;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.CourseNavigation;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.constants.ContrastStyle;
import com.syrino.android.data.constants.LegacyButtonStyle;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel;
import com.syrino.android.ui.components.text.TextComponent;
import com.syrino.android.ui.components.text.TextModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.component.DynamicComponentFragment;

/**
 * Shown when a space's course content is locked; offers a header about the space and a button into
 * the course.
 */
public class LockedContentFragment extends DynamicComponentFragment implements DisableSpaceContext
{
    public static final String ARGUMENT_SPACE_INFO = "space_info";

    public SolmeBex space;

    /**
     * Creates and returns a new LockedContentFragment for the given space
     *
     * @param space the space whose course content is locked
     * @return newly created fragment instance
     */
    public static LockedContentFragment newInstance(SolmeBex space)
    {
        LockedContentFragment lockedContentFragment = new LockedContentFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_SPACE_INFO, space);
        lockedContentFragment.setArguments(args);

        return lockedContentFragment;
    }

    /**
     * Defines the behavior of navigating to a new fragment and needs to be implemented by the client
     *
     * @return true if the new fragment should be drawn on top, false if the new fragment should replace the current fragment
     */
    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    /**
     * Usual onCreateView. Also used to set the background color for the dynamic component fragment
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the fragment's view
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            if (getArguments().containsKey(ARGUMENT_SPACE_INFO))
            {
                // space stays null if the argument is missing, and onSetupComponents then fails on
                // first use.
                this.space = (SolmeBex) getArguments().getSerializable(ARGUMENT_SPACE_INFO);
            }
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        setBackgroundColorRes(MNColorKt.ifDarkLight(R.color.surface_1, R.color.grey_8));

        // Drawn as a popup inside the full-screen dialog, the dialog's own title bar is removed so
        // only this fragment's header shows.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance().removeTitleComponent();
        }

        return view;
    }

    @Override
    public void onSetupComponents()
    {
        var specialHeader = DynamicTitleHeaderModel.newInstance(this)
                                                   .setTitle(resolveString(R.string.course_access_note,
                                                           space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR),
                                                           space.getName()))
                                                   .setThemeContext(space)
                                                   .setImageUrl(getViewContext(), space.getHeaderImageUrl())
                                                   .showPlayIcon(space.hasHeaderVideo())
                                                   .setAvatarUrl(space.getLightAvatarUrl());

        // The privacy badge is shown only while the privacy breakdown flag is off for the current
        // network.
        if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled(Network.intermediate(true)))
        {
            specialHeader.setBottomBadge(BadgeModel.createPrivacyBadge(space, ContrastStyle.LIGHT));
        }

        var specialHeaderComponent = new DynamicTitleHeaderComponent(specialHeader);

        // The header image opens the course only when a header video exists, matching the play
        // icon shown.
        if (specialHeader.hasPlayIcon())
        {
            specialHeaderComponent.setImageClickListener((__) -> CourseNavigation.open(
                    space.getCourseFeature(),
                    space.getClass(),
                    space.getId(),
                    false,
                    TrackableObject.PUBLIC_PROFILE,
                    space.getId()));
        }

        setSpecialHeaderComponent(specialHeaderComponent);

        var course = space.getCourseFeature();

        String currentCourseLesson = resolveString(R.string.continue_from_where_you_left_off,
                course.getCurrentPostTitle(),
                course.getName());

        // A progress of zero on the overview means the course has not been started, so the
        // first-access text replaces the continue text.
        if (course.getProgress(course.getOverviewId()) == 0)
        {
            currentCourseLesson = resolveString(R.string.course_access_first,
                    course.getName(),
                    space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR));
        }

        // The text model carries the continue or first-access message with its styling and color.
        final TextModel accessMessageModel = new TextModel();
        accessMessageModel.setText(MNString.fromString(currentCourseLesson));
        accessMessageModel.setHtmlText(true);
        accessMessageModel.setStyleResourceId(R.style.TextStyleBody);
        accessMessageModel.setColor(MNColorKt.ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor));
        TextComponent explanationText = new TextComponent(accessMessageModel);
        addBodyComponent(explanationText);
        addBodyComponent(DividerComponent.spaceDivider20dp());

        var accessOpenSpaceModel = new LegacyButtonModel()
                .setTitle(resolveString(R.string.course_access_courses, space.getCourseFeature().getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)))
                .setThemeContext(space)
                .setOnClickHandler((__) -> CourseNavigation.open(space, TrackableObject.PUBLIC_PROFILE, space.getId()));

        LegacyButtonComponent openSpace = new LegacyButtonComponent(accessOpenSpaceModel);
        openSpace.setStyle(LegacyButtonStyle.FILL_SPACE);
        addBodyComponent(openSpace);

        withBodyMarginsRes(2131166264,
                2131166264,
                null,
                null);
    }
}
