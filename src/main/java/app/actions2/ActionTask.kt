/*
 * Wraps a deferred operation in one serializable object; the integer kind decides which branch of
 * runThrows runs and how the untyped payload, handler, primary and secondary fields are cast. Each
 * branch expects particular runtime types in those fields, so a caller must pair a kind with
 * matching arguments, or a ClassCastException is thrown only when the task runs. Several branches
 * hand the work to NetworkPresenter, a model or the current user, passing primary and secondary
 * along, often wrapped in another consumer, so results reach the caller later rather than from
 * runThrows. The secondary constructors fix the kind at 5 or 6, or take it as the last argument.
 */
package app.actions2

import app.actions5.ErrorConsumer
import app.actions5.MemberAction
import app.callbacks3.RsvpResponseAction
import app.callbacks3.SaveUserCoroutine
import app.actions7.ResolutionErrorConsumer
import app.bugreport.jira.SessionResultConsumer
import quameNix.CallbackAction
import quameNix.MembershipProblemConsumer
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.customfields.json.CustomFieldBody
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.welcomechecklist.models.json.body.UserOnboardingBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serializable [MNAction] that runs one of several deferred operations, chosen by [kind].
 */
class ActionTask(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val handler: Any?,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : MNAction, Serializable
{
    // Builds a kind 5 task. The argument named secondary is the CommandError and payload is the
    // action the user refresh continues with; branch 5 passes both, together with primary, into
    // its callbacks.
    public constructor(subscriptionHandler: SubscriptionHandler,
                       secondary: CommandError,
                       payload: MNAction,
                       primary: MNConsumer<Any?>) : this(5, payload, subscriptionHandler, primary, secondary)

    // Builds a kind 6 task. The CommandError sits in payload and both consumers sit in primary and
    // secondary, which is the reverse of the kind 5 layout and matches the casts in branch 6.
    public constructor(subscriptionHandler: SubscriptionHandler,
                       payload: CommandError,
                       primary: MNConsumer<Any?>,
                       secondary: MNConsumer<Any?>) : this(6, payload, subscriptionHandler, primary, secondary)

    // General form that takes the kind last. secondary is typed only as Serializable, so the
    // compiler cannot check that it has the type the chosen branch casts it to.
    public constructor(payload: Any?,
                       subscriptionHandler: SubscriptionHandler,
                       secondary: Serializable?,
                       primary: MNConsumer<Any?>,
                       kind: Int)
        : this(kind, payload, subscriptionHandler, primary, secondary) {}


    // Any cast mismatch, and any exception thrown by the delegated calls, propagates out of this
    // method, as the Throws annotation allows. A kind with no branch of its own, such as a
    // negative value or anything above 9, falls into the final branch and commits the User held in
    // payload.
    @Throws(Throwable::class)
    override fun runThrows()
    {
        when (kind)
        {
            0 ->
            {
                val draft: DraftComment = payload as DraftComment
                val commentBody: CommentBody = CommentBody.createFromDraft(draft)

                // iff picks between the id of the replied-to comment and that comment's parentId,
                // depending on isParent. The result is the parent id used by both the reply path
                // and the edit path.
                val parentCommentId: Long = iff(draft.replyingToComment.isParent, draft.replyingToComment.id, draft.replyingToComment.parentId)

                // Editing is checked before replying, so an edited reply goes through
                // updateComment and never postChildComment. For an edit, the parent id is sent
                // only when the draft is a reply and null otherwise, while each of the three paths
                // gives its DraftCommentConsumer a different third argument.
                if (draft.isEditing())
                {
                    Timber.d("Updating Comment [${draft.original.id}]...")
                    NetworkPresenter.updateComment((handler as SubscriptionHandler),
                                                   draft.postId,
                                                   draft.original.id,
                                                   if (draft.isReply) parentCommentId else null,
                                                   commentBody,
                                                   DraftCommentConsumer(draft,
                                                                        (secondary as MNConsumer<Any?>),
                                                                        0),
                                                   (primary as MNConsumer<Any?>))
                } else if (draft.isReply)
                {
                    Timber.d("Posting New Child Comment...")
                    NetworkPresenter.postChildComment((handler as SubscriptionHandler),
                                                      draft.postId,
                                                      parentCommentId,
                                                      commentBody,
                                                      DraftCommentConsumer(draft,
                                                                           (secondary as MNConsumer<Any?>),
                                                                           1),
                                                      (primary as MNConsumer<Any?>))
                } else
                {
                    Timber.d("Posting New Root Comment...")
                    NetworkPresenter.postComment((handler as SubscriptionHandler),
                                                 draft.postId,
                                                 commentBody,
                                                 DraftCommentConsumer(draft, (secondary as MNConsumer<Any?>), 2),
                                                 (primary as MNConsumer<Any?>));
                }
            }
            1 ->
            {
                val draft: DraftQuickPost = payload as DraftQuickPost

                // Both the edit and the new-post call require secondary to be a QuickPostConsumer,
                // not a plain MNConsumer, unlike the comment branch above.
                if (draft.isEditing())
                {
                    NetworkPresenter.updatePost((handler as SubscriptionHandler),
                                                draft,
                                                (secondary as QuickPostConsumer),
                                                (primary as MNConsumer<Any?>));
                } else
                {
                    NetworkPresenter.post((handler as SubscriptionHandler),
                                          draft,
                                          (secondary as QuickPostConsumer),
                                          (primary as MNConsumer<Any?>));
                }
            }
            // Delegates to the coursework model itself. Here primary and secondary must both be
            // MNAction instances rather than consumers.
            2 ->
            {
                (payload as CourseworkCompositeModel).fetchNextLesson(handler as SubscriptionHandler,
                    primary as MNAction,
                    secondary as MNAction);
            }

            3 ->
            {
                // The loading dialog is shown before the request starts. This branch ignores
                // handler as a subscription owner and uses FragmentNavigator's subscriptionHandler
                // instead. handler is read as a String, primary as a nullable Long and secondary
                // as a String, and the Person in payload supplies both the id and the MemberAction
                // argument.
                LoadingDialog.showDark();
                NetworkPresenter.reportMember(
                    FragmentNavigator.subscriptionHandler,
                    (payload as Person).id,
                    handler as String,
                    primary as Long?,
                    secondary as String,
                    MemberAction((payload as Person),
                        0),
                    ErrorConsumer(1));
            }

            4 ->
            {
                val status: ExternalMembershipStatus = payload as ExternalMembershipStatus;

                // status.problem is read right after this step, so one of the two compute calls
                // must run first. Which one runs depends on whether the current network has
                // PRIVACY_BREAKDOWN enabled.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    status.computeLegacyProblem();
                } else {
                    status.computeProblem();
                }

                val membershipProblem: ExternalMembershipProblem = status.problem;

                // With NONE, the problem goes straight to primary. Any other problem either
                // triggers a further fetch or is passed to primary at once by the else arm below.
                if (membershipProblem != ExternalMembershipProblem.NONE)
                {
                    Timber.d("Problem Detected! - " + membershipProblem);
                    // The problems at ordinals 5 and 6 need a status fetch before they are reported
                    when (status.problem.ordinal)
                    {
                        // Matching is done by ordinal, so reordering the ExternalMembershipProblem
                        // constants would change which problems reach these two fetch branches.
                        5 ->
                        {
                            Timber.d("Fetching Request Access Status...");
                            // Both consumers carry the status and primary, so either outcome of
                            // the fetch can report back through primary. Only the DispatchConsumer
                            // also receives secondary.
                            NetworkPresenter.fetchRequestAccessStatus(
                                handler as SubscriptionHandler,
                                MembershipProblemConsumer(status,
                                                          primary as MNConsumer<Any?>,
                                                          0),
                                DispatchConsumer(status,
                                                 primary as MNConsumer<Any?>,
                                                 10,
                                                 secondary as MNConsumer<Any?>));
                        }
                        6 ->
                        {
                            Timber.d("Fetching Membership Status...");
                            // As in the ordinal 5 case, the MembershipProblemConsumer holds the
                            // status and primary, but secondary is handed to a
                            // SessionResultConsumer here instead of a DispatchConsumer.
                            NetworkPresenter.fetchExternalMembershipStatus(handler as SubscriptionHandler,
                                                                           MembershipProblemConsumer(status,
                                                                                                     primary as MNConsumer<Any?>,
                                                                                                     1),
                                                                           SessionResultConsumer(7,
                                                                                                 secondary as MNConsumer<Any?>));
                        }
                        else -> (primary as MNConsumer<Any?>).accept(status.problem);
                    }
                } else
                {
                    Timber.d("No membership problems found.");
                    (primary as MNConsumer<Any?>).accept(status.problem);
                }
            }
            5 ->
            {
                // Refreshes the current user, passing false as the second argument. payload
                // continues the flow through a CallbackAction, while primary and the CommandError
                // stored in secondary go to the ResolutionErrorConsumer.
                User.current().refresh(handler as SubscriptionHandler,
                                       false,
                                       CallbackAction(2, (payload as MNAction)),
                                       ResolutionErrorConsumer(primary as MNConsumer<Any?>,
                                                               secondary as CommandError,
                                                               5));
            }

            6 ->
            {
                // Uses the shared AppSession membership status rather than one passed in, so the
                // diagnosis reflects whatever session state exists when the task runs.
                val membershipStatus = AppSession.membershipStatus;

                membershipStatus.diagnose(handler as SubscriptionHandler,
                                          SessionResultConsumer(18,
                                                                primary as MNConsumer<Any?>),
                                          ResolutionErrorConsumer(secondary as MNConsumer<Any?>,
                                                                  payload as CommandError,
                                                                  4));
            }

            7 ->
            {
                (payload as CommentComponent).model.markIdle();

                (handler as PostDetailAdapter).notifyDataSetChanged();

                //PostDetailFragment
                val detail = primary as PostDetailFragment;
                // The comment is marked idle and the adapter is refreshed before this lookup. The
                // fragment then scrolls to the index that findLastCommentIndex returns for the id
                // of the comment in secondary.
                val index = (detail as PostDetailFragment).postDetail.findLastCommentIndex((secondary as CommentModel).comment.id);

                detail.smoothScrollToPosition(index);
            }

            8 ->
            {
                Timber.d("Asset Uploaded!");

                val draft: BaseDraft = payload as BaseDraft;

                // Only a DraftQuickPost records the crop flag and the aspect ratio taken from the
                // picked item. Any other BaseDraft skips that step but still runs the rest of this
                // branch.
                val quickPost: DraftQuickPost? = if (draft is DraftQuickPost) draft  else null;

                val item = primary as GifPickerItemComponent;

                if (quickPost != null)
                {
                    quickPost.hasCroppedImage = true;
                    quickPost.imageAspectRatio = item.model.originalAspectRatio;
                }

                (handler as GifPickerPopup).gifsLoaded = false;

                // The analytics event is tagged with the screen name from the picked item's
                // analytics context.
                LegacyAnalytics.sendEvent("select gif_picker gif",
                                    "click",
                                    "gif_picker",
                                    item.model.analyticsContext.screenName);

                (secondary as GifPickerItemModel).markBusy(false);

                // The draft is told about its new asset before FragmentNavigator handles a back
                // press, and the busy flag on the item model in secondary has already been cleared
                // by this point.
                draft.notifyAssetChange();
                FragmentNavigator.handleBackPressed();
            }

            9 ->
            {
                // Builds a confirmation dialog; nothing is saved here. Choosing save runs
                // RsvpResponseAction with handler as a Ref.ObjectRef holding the RsvpResponse,
                // primary as a CallbackDispatcher and secondary as a Boolean, while cancel carries
                // no action.
                val builder = SmallDialogBuilder()
                builder.withTitle(R.string.are_you_sure_header)
                // The subtitle is formatted with the display string of the response currently set
                // on the Event in payload.
                builder.withSubtitle(MNString.fromStringRes(R.string.save_rsvp_confirmation_message,
                                                            (payload as Event).response.displayString))
                builder.withGutters(ActionWithTitle(R.string.cancel),
                                                               ActionWithTitle(R.string.save,
                                                                               RsvpResponseAction(handler as Ref.ObjectRef<com.syrino.android.features.events.api.RsvpResponse>,
                                                                                                  primary as CallbackDispatcher,
                                                                                                  (secondary as Boolean),
                                                                                                  3)))
                builder.show();
            }
            else ->
            {
                Timber.d("Pre-commit operations completed. Continuing user commit...");
                // This branch handles every kind not matched above. payload must be the User being
                // saved, and handler must be a SubscriptionHandler. Once the fields are prepared,
                // handler's lifecycleScope launches SaveUserCoroutine with secondary and primary,
                // so the save is bound to that lifecycle owner.
                val userToUpdate = payload as User;
                // A key already present in dirtyFields is treated as an edit and kept. The checks
                // below add only the keys that are missing, taking their values from userData,
                // except id, which is always overwritten with the stored id.
                val userDirtyFields = userToUpdate.dirtyFields;

                // Make sure that the essential fields are always provided
                userDirtyFields["id"] = userToUpdate.userData.id;
                if (!userDirtyFields.containsKey("first_name"))
                    userDirtyFields["first_name"] = userToUpdate.userData.firstName;
                if (!userDirtyFields.containsKey("last_name"))
                    userDirtyFields["last_name"] = userToUpdate.userData.lastName;
                if (!userDirtyFields.containsKey("email"))
                    userDirtyFields["email"] = userToUpdate.userData.email;

                // Location keys are filled one at a time. A dirty location with no dirty latitude
                // or longitude is still sent with the stored coordinates beside it.
                if (!userDirtyFields.containsKey("has_guessed_location"))
                    userDirtyFields["has_guessed_location"] = userToUpdate.userData.hasGuessedLocation;
                if (!userDirtyFields.containsKey("location"))
                    userDirtyFields["location"] = userToUpdate.userData.location;
                if (!userDirtyFields.containsKey("latitude"))
                    userDirtyFields["latitude"] = userToUpdate.userData.latitude;
                if (!userDirtyFields.containsKey("longitude"))
                    userDirtyFields["longitude"] = userToUpdate.userData.longitude;
                if (!userDirtyFields.containsKey("canned_background_image_id"))
                    userDirtyFields["canned_background_image_id"] = userToUpdate.userData.cannedBackgroundImageId;
                if (!userDirtyFields.containsKey("short_bio"))
                    userDirtyFields["short_bio"] = userToUpdate.userData.miniBio;
                if (!userDirtyFields.containsKey("ambassador_new_level_reached"))
                    userDirtyFields["ambassador_new_level_reached"] = userToUpdate.userData.newAmbassadorLevelReached;
                if (!userDirtyFields.containsKey("privacy_for_hosts_accepted"))
                    userDirtyFields["privacy_for_hosts_accepted"] = userToUpdate.userData.privacyHostAccepted;
                if (!userDirtyFields.containsKey("privacy_for_members_accepted"))
                    userDirtyFields["privacy_for_members_accepted"] = userToUpdate.userData.privacyMemberAccepted;
                if (!userDirtyFields.containsKey("privacy_for_activity_emails_accepted"))
                    userDirtyFields["privacy_for_activity_emails_accepted"] =
                        userToUpdate.userData.privacyActivityEmailsAccepted;
                if (!userDirtyFields.containsKey("privacy_for_commercial_emails_accepted"))
                    userDirtyFields["privacy_for_commercial_emails_accepted"] =
                        userToUpdate.userData.privacyCommercialEmailsAccepted;
                // Unlike the plain values above, onboarding_data is added as a UserOnboardingBody
                // built from the stored data.
                if (!userDirtyFields.containsKey("onboarding_data"))
                    userDirtyFields["onboarding_data"] =
                        UserOnboardingBody.create(userToUpdate.userData.onboardingData);

                // With no dirty notification_delivery key, all three channels (email, email_digest
                // and push) are written back with their current values. Otherwise only the
                // channels that are not already dirty are written, so an edited push setting keeps
                // its new value.
                if (!userDirtyFields.containsKey("notification_delivery"))
                {
                    userToUpdate.setNotificationDeliverySetting(
                        "email",
                        userToUpdate.getNotificationDeliverySetting("email"));
                    userToUpdate.setNotificationDeliverySetting(
                        "email_digest",
                        userToUpdate.getNotificationDeliverySetting("email_digest"));
                    userToUpdate.setNotificationDeliverySetting(
                        "push",
                        userToUpdate.getNotificationDeliverySetting("push"));
                } else
                {
                    // Fill in the delivery settings that are not already dirty
                    if (!userToUpdate.hasDirtyNotificationDeliverySetting("email"))
                        userToUpdate.setNotificationDeliverySetting(
                            "email",
                            userToUpdate.getNotificationDeliverySetting("email"));
                    if (!userToUpdate.hasDirtyNotificationDeliverySetting("email_digest"))
                        userToUpdate.setNotificationDeliverySetting(
                            "email_digest",
                            userToUpdate.getNotificationDeliverySetting("email_digest"));
                    if (!userToUpdate.hasDirtyNotificationDeliverySetting("push"))
                        userToUpdate.setNotificationDeliverySetting(
                            "push",
                            userToUpdate.getNotificationDeliverySetting("push"));
                }

                // Include the current notification settings as id/value pairs
                if (!userDirtyFields.containsKey("notification_settings"))
                {
                    // Each stored setting becomes a map with id and value keys. The !! means a
                    // null entry in notificationSettings throws and stops the commit before the
                    // save is launched.
                    var updatedNotificationSettings: MutableList<Map<String, Any>> = mutableListOf();
                    updatedNotificationSettings.addAll(
                        userToUpdate.userData
                                    .notificationSettings
                                    .map { data -> mapOf("id" to data!!.id, "value" to data.value) });
                    userDirtyFields["notification_settings"] = updatedNotificationSettings;
                }

                // Include the personal embedded link ids once the links have been fetched
                if (userToUpdate.hasFetchedPersonalLinks &&
                    !userDirtyFields.containsKey("personal_embedded_link_ids")) {
                    val linkIdsList = mutableListOf<Long>()
                    // hasFetchedPersonalLinks is the only guard before personalLinks is asserted
                    // non-null. For links with ids 3 and 9, the field becomes the list [3, 9].
                    for (l in userToUpdate.personalLinks!!) {
                        linkIdsList.add(l.id)
                    }
                    userDirtyFields["personal_embedded_link_ids"] = linkIdsList
                }

                // Unlike the keys above, custom_fields is rebuilt only when it is already dirty.
                // Its value is replaced by one CustomFieldBody for every item in the user's
                // customFields.
                if (userDirtyFields.containsKey("custom_fields"))
                {
                    var customFieldsBodies = mutableListOf<CustomFieldBody>();
                    customFieldsBodies.addAll(
                        userToUpdate.customFields.items.map { cf -> CustomFieldBody(cf) });
                    userDirtyFields["custom_fields"] = customFieldsBodies;
                }

                // Save the user
                (handler as SubscriptionHandler).lifecycleScope.launch(block = SaveUserCoroutine(userToUpdate,
                                                                                                 secondary as MNAction,
                                                                                                 primary as MNConsumer<Any?>));
            }
        }
    }
}
