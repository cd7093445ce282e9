/*
 * Turns a fixed integer index into one no-argument callback, so one class can serve many
 * profile-screen hooks. Each call to invoke runs the branch for that index. Most branches do
 * nothing and return Unit. Some open a screen or dialog, go back, or ask for camera access. Others
 * return a new object for the caller to use, such as a factory, a loader or a list. Callers must
 * know what their index returns, because the result type changes from case to case.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl;
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl;
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer;
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl;
import com.syrino.android.features.profile.models.LocationLoader;
import com.syrino.android.features.profile.service.LocationServiceImpl;
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl;
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;
import com.syrino.android.features.settings.fragments.SettingsRootFragment;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

// Runs one of the profile screens' no-argument callbacks, selected by index.
public final class ProfileScreenAction implements Function0 {
    /**
     * The index is stored once and picks the same branch on every invoke call.
     */
    public ProfileScreenAction(final int i) {
        actionIndex = i;
    }

    @Override
    public final Object invoke() {
        // Result types differ by branch: Unit for side-effect cases, a List for 16, view-model
        // factories for 19 and 25, and a LocationLoader for the default. Callers must cast the
        // result to match the index they built.
        switch (actionIndex) {
            // Indices 0 to 14, 17 and 26 to 28 have no effect and only return Unit.
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                // Each call builds a new SettingsRootFragment and shows it.
                new SettingsRootFragment().show();
                return Unit.INSTANCE;
            case 16: {
                Lazy coverPhotos = CoverPhotoDialogKt.coverPhotos;
                // Returns the same sixteen integers in this fixed order as a new list on each
                // call.
                return CollectionsKt.listOf(new Integer[]{Integer.valueOf(2131820545),
                        Integer.valueOf(2131820553), Integer.valueOf(2131820554), Integer.valueOf(2131820555),
                        Integer.valueOf(2131820556), Integer.valueOf(2131820557), Integer.valueOf(2131820558),
                        Integer.valueOf(2131820559), Integer.valueOf(2131820560), Integer.valueOf(2131820546),
                        Integer.valueOf(2131820547), Integer.valueOf(2131820548), Integer.valueOf(2131820549),
                        Integer.valueOf(2131820550), Integer.valueOf(2131820551), Integer.valueOf(2131820552)});
            }
            case 17:
                return Unit.INSTANCE;
            case 18:
                // Indices 18 and 20 behave the same: both hand a back press to the navigator.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 19: {
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                // Each call builds a new service, use case and factory chain, so separate
                // invocations never share these instances.
                return new ProfileEditFragmentModel.Factory(new GetAboutMeQuestionsImpl(new AboutMeServiceImpl()));
            }
            case 20:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 21: {
                AvatarSize avatarSize = ProfileEditScreenKt.profileAvatarSize;
                Timber.Forest.d("Launching SSO Profile Editor...");
                // Indices 21 and 22 run the same steps and always open the SSO dialog.
                SSOProfileDialog.create(true).show();
                return Unit.INSTANCE;
            }
            case 22: {
                AvatarSize avatarSize = ProfileEditScreenKt.profileAvatarSize;
                Timber.Forest.d("Launching SSO Profile Editor...");
                SSOProfileDialog.create(true).show();
                return Unit.INSTANCE;
            }
            case 23: {
                AvatarSize avatarSize = ProfileEditScreenKt.profileAvatarSize;
                Timber.Forest forest = Timber.Forest;
                forest.d("Launching Avatar Photo Editor...");
                Network.Companion companion = Network.Companion;
                // The SSO dialog opens only when the current network is SSO and its avatar is
                // locked. An SSO network with an unlocked avatar takes the camera-permission
                // branch instead.
                if (companion.current().isSSO() && companion.current().isSSOAvatarLocked()) {
                    forest.d("Launching SSO Profile Editor...");
                    SSOProfileDialog.create(true).show();
                } else {
                    // Asks for the camera permission and hands the outcome to the consumer passed
                    // in here.
                    DevicePermissionHandler.handlePermission(new ConversationErrorConsumer(13),
                            DevicePermissionHandler.Permission.CAMERA);
                }
                return Unit.INSTANCE;
            }
            case 24:
                // Opens a new personal-links editor on each call.
                PersonalLinksEditFragment.Companion.create().show();
                return Unit.INSTANCE;
            case 25: {
                ProfileFragment.Companion companion = ProfileFragment.Companion;
                // Returns a new profile view-model factory backed by a fresh members service.
                return new ProfileFragmentModel.Factory(new MembersServiceImpl());
            }
            case 26: {
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                return Unit.INSTANCE;
            }
            case 27: {
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                return Unit.INSTANCE;
            }
            case 28: {
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                return Unit.INSTANCE;
            }
            default: {
                // Catches 29 and any other value, negatives included. It returns a new
                // LocationLoader built with 100 and a fresh location use-case chain.
                SearchLocationFragment.Companion companion = SearchLocationFragment.Companion;
                return new LocationLoader(100, new GetLocationsUseCaseImpl(new LocationServiceImpl()));
            }
        }
    }

    /**
     * Final and public, so callers can read which branch an instance runs but cannot change it.
     */
    public final int actionIndex;
}
