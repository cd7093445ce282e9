/*
 * Static entry points that build and show small dialogs: locked-content explanations, a course
 * join notice, a permission-denied prompt, a retry prompt, a space-only quick post notice and a
 * confirmation for moving a post between silos. Each call creates a new dialog, either through
 * SmallDialogBuilder or through LegacySmallDialog.show with a title, a message, an empty or null
 * list and a list of titled actions. Text comes from string resources filled with silo names read
 * from SolmeBex or Network.current(). Results reach callers only through the consumers they pass
 * in, wrapped in action objects, and no state is kept between calls.
 */
package com.syrino.android.ui.utils;

import actions.ActionSwitch;

import app.actions.MultiCaseAction;

import app.feed.actions.ActionResultConsumer;

import app.actions5.DialogChoiceAction;

import android.annotation.SuppressLint;

import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.app.time.TimeWizard;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.search.screens.SearchFragment;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LegacySmallDialog;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;
import com.syrino.android.ui.fragments.MBFragment;

import java.time.ZonedDateTime;
import java.util.ArrayList;

@Deprecated
@SuppressLint("WrongConstant")
public class DialogHelper
{
    /**
     * A title-only dialog with a single OK button and no space-specific text.
     */
    public static void showItemLockedDialog()
    {
        new SmallDialogBuilder()
            .withTitle(R.string.content_locked_title)
            .withGutter(new ActionWithTitle(R.string.ok))
            .show();
    }

    /**
     * Has three outcomes: inside search it refreshes the space instead of showing text; otherwise
     * it explains either a timed unlock or a plain lock.
     */
    public static void showItemLockedDialog(long spaceId,
                                            long levelId,
                                            String levelSilo)
    {
        // When the search screen is current, no dialog is shown here; a dark loading dialog
        // appears and the space is refreshed with two ActionResultConsumer callbacks, then the
        // method returns.
        if (FragmentNavigator.getCurrentFragment() instanceof SearchFragment)
        {
            MBFragment currentFragment = FragmentNavigator.getCurrentFragment();
            LoadingDialog.showDark();
            SolmeBex.Companion.refresh(currentFragment,
                spaceId,
                new ActionResultConsumer(13),
                new ActionResultConsumer(14));
            return;
        }

        // The timed-unlock branch picks one of three strings from the number of calendar days
        // until the unlock date.
        if (SolmeBex.get(spaceId).getCourseFeature().isPostTimeUnlock(levelId))
        {
            SmallDialogBuilder builder = new SmallDialogBuilder();
            String unlockDateIso = SolmeBex.get(spaceId).getCourseFeature().getPostUnlockDate(levelId);

            ZonedDateTime parsedUnlockDate = StringKt.parseAsISO8601(unlockDateIso);

            // The day count is measured between the current local date-time and the parsed ISO
            // 8601 unlock date; 0 and 1 get dedicated strings.
            int unlockDaysFromNow = TimeWizard.calendarDaysBetween(TimeWizard.INSTANCE.getLocalDateTime(),
                parsedUnlockDate);

            // Time-of-day text is computed once and used by all three subtitle variants.
            String timeOfDay = TimeKeeper.getTimeOfDay(unlockDateIso, TechDebt.getContext());

            MNString subtitle;
            if (unlockDaysFromNow == 0)
            {
                // Lesson unlocks today
                subtitle = MNString.fromStringRes(R.string.locked_post_time_today,
                    SolmeBex.get(spaceId)
                        .getCourseFeature()
                        .getPostSiloPart(levelSilo, SiloData.SiloPart.SINGULAR),
                    timeOfDay);
            }
            else if (unlockDaysFromNow == 1)
            {
                // Lesson unlocks tomorrow
                subtitle = MNString.fromStringRes(R.string.locked_post_time_tomorrow,
                    SolmeBex.get(spaceId)
                        .getCourseFeature()
                        .getPostSiloPart(levelSilo, SiloData.SiloPart.SINGULAR),
                    TimeKeeper.formatISO8601(DateTimeFormat.Localizable.MONTH_DAY,
                        unlockDateIso),
                    timeOfDay);
            }
            else
            {
                // Lesson unlocks on any other day; the day count is at least 1
                unlockDaysFromNow = Math.max(1, unlockDaysFromNow);
                // An unlock date already in the past gives a negative count, which is raised to 1
                // here, so the general text reads as one day away; a count of 5 stays 5.
                String subtitleText = TimeKeeper.getDaysAsText(unlockDaysFromNow);

                subtitle = MNString.fromStringRes(R.string.locked_post_time_general,
                    SolmeBex.get(spaceId)
                        .getCourseFeature()
                        .getPostSiloPart(levelSilo, SiloData.SiloPart.SINGULAR),
                    subtitleText,
                    TimeKeeper.formatISO8601(DateTimeFormat.Localizable.MONTH_DAY,
                        unlockDateIso),
                    timeOfDay);
            }

            builder.withSubtitle(subtitle)
                .withGutter(new ActionWithTitle(R.string.ok))
                .show();
        }
        else
        {
            SmallDialogBuilder builder = new SmallDialogBuilder();
            // The course feature is read once for both silo names of the plain locked message.
            final Course<?> feature = SolmeBex.get(spaceId).getCourseFeature();
            builder
                .withSubtitle(MNString.fromStringRes(R.string.locked_locked_subtitle,
                    feature.getPostSiloPart(levelSilo, SiloData.SiloPart.SINGULAR),
                    feature.getLessonSiloPart(SiloData.SiloPart.SINGULAR)))
                .withGutter(new ActionWithTitle(R.string.ok))
                .show();
        }
    }

    /**
     * Starts from the generic locked-content subtitle and switches to the paid or gated subtitle
     * when the space restricts access.
     */
    public static void showCourseJoinPopup(SolmeBex space)
    {
        SmallDialogBuilder builder = new SmallDialogBuilder();
        String lessonSilo = space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR);
        MNString lesson = MNString.fromStringRes(R.string.locked_content,
            lessonSilo);
        boolean isGated;
        // The PRIVACY_BREAKDOWN flag decides whether gating comes from isAccessGated or from
        // isPaid.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
        {
            isGated = space.isAccessGated();
        }
        else
        {
            isGated = space.isPaid();
        }

        if (isGated)
        {
            lesson = MNString.fromStringRes(R.string.locked_paid_subtitle,
                lessonSilo);
        }
        builder.withSubtitle(lesson)
            .withGutter(new ActionWithTitle(R.string.ok))
            .show();
    }

    /**
     * Offers cancel and a settings action, with a title naming the permission's friendly name; the
     * message and extra list are passed as null.
     */
    public static void showPermissionDeniedDialog(DevicePermissionHandler.Permission p)
    {
        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.label_cancel), RxUtil.getEmptyAction()));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.label_settings), new ActionSwitch(29)));

        new LegacySmallDialog().show(MNString.fromStringRes(R.string.permission_required_x, p.getFriendlyName()),
            null,
            null,
            actions);
    }

    /**
     * Resolves the three resource ids into MNString values and delegates to the MNString overload.
     */
    public static void showRetryDialog(@StringRes int title,
                                       @StringRes int message,
                                       @StringRes int action,
                                       MNConsumer<MNConsumer<Boolean>> onResultConsumer)
    {
        showRetryDialog(MNString.fromStringRes(title),
            MNString.fromStringRes(message),
            MNString.fromStringRes(action),
            onResultConsumer);

    }

    public static void showRetryDialog(MNString title,
                                       MNString message,
                                       MNString action,
                                       MNConsumer<MNConsumer<Boolean>> onResultConsumer)
    {
        // The dialog is created before the builder so DialogChoiceAction can hold it together with
        // the caller's consumer; the only button is the retry action.
        LegacySmallDialog dialog = new LegacySmallDialog();
        new SmallDialogBuilder(dialog).withTitle(title)
            .withSubtitle(message)
            .withGutter(new ActionWithTitle(action, new DialogChoiceAction(onResultConsumer, dialog, 0)))
            .show();
    }

    /**
     * Shows a title naming the silo, an empty message and a single OK button.
     */
    public static void showSpaceOnlyQuickPostsDialog(String postSiloName)
    {
        LegacySmallDialog dialog = new LegacySmallDialog();
        MNString title = MNString.fromStringRes(R.string.conversations_space_only_toast_message,
            Network.current().getSiloName(postSiloName));
        MNString message = MNString.EMPTY;

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.ok), RxUtil.getEmptyAction()));

        dialog.show(title, message, new ArrayList<>(), actions);
    }

    /**
     * silo2 must be non-null because equals is called on it. The default text names silo2 in the
     * title and the network name in the message.
     */
    public static void showPostMoveSpaceConfirmDialog(
        String silo1,
        String silo2,
        MNString networkName,
        MNConsumer<Boolean> onResultConsumer)
    {
        LegacySmallDialog dialog = new LegacySmallDialog();
        MNString title = MNString.fromStringRes(R.string.conversations_move_post_network_subtitle,
            Network.current().getSiloName(silo2));
        MNString message = MNString.fromStringRes(R.string.move_post_subtitle,
            networkName);
        // A target of the literal "Network" swaps both the title, which then names silo1, and the
        // message for the move-to-network variants.
        if (silo2.equals("Network"))
        {
            title = MNString.fromStringRes(R.string.conversations_move_post_space_subtitle,
                Network.current().getSiloName(silo1));
            message = MNString.fromStringRes(R.string.move_post_to_network_subtitle);
        }
        else if (silo1.equals(silo2))
        {
            // When source and target are the same silo, only the title changes, and the message
            // keeps the network-name text.
            title = MNString.fromStringRes(R.string.conversations_move_post_quickpost_subtitle,
                Network.current().getSiloName(silo1));
        }
        // Both buttons report to the same consumer through MultiCaseAction, with case 2 for cancel
        // and case 3 for confirm.
        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.label_cancel),
            new MultiCaseAction(2, onResultConsumer)));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.lets_do_it),
            new MultiCaseAction(3, onResultConsumer)));

        dialog.show(title, message, new ArrayList<>(), actions);
    }
}
