/*
 * Builds the profile editing screen in Compose: a cover photo with an overlapping avatar, then
 * editable sections for name, mini bio, custom fields, about me, location and personal links, or a
 * shimmer placeholder until the user state is a success. Edits flow straight into the `User`
 * through setter callbacks, while the text field states come ready-made from
 * `success.textFieldValues`. One `ScrollState` is passed from the entry point down to every
 * section. The `ScrollTarget` markers, placed between sections, read the shared
 * `scrollTargetState`. When it names a marker, the marker scrolls the column to it and then
 * reports back through `onScrolled()`.
 */
@file:JvmName("ProfileEditScreenKt")
package com.syrino.android.features.profile.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.DebugImageData
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.get
import com.syrino.android.extensions.negativeHorizontalPadding
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer800
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A fixed sample user with id 1 and every displayed field filled in: name, mini bio, introduction,
 * location, avatar URL and a placeholder background of size 300. It is built through the mutable
 * `UserData` and then turned into a `User` by `User.from`.
 */
@JvmField val sampleUser: User = run {
    val userData = UserData()
    userData.id = 1
    userData.avatarUrl =
        "https://upload.wikimedia.org/wikipedia/commons/c/c0/Nicolas_Cage_Deauville_2013.jpg"
    userData.backgroundImageUrl = DebugImageData.getPlaceholderImage(300)
    userData.firstName = "John"
    userData.lastName = "Doe"
    userData.miniBio =
        "Mini Bio: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."

    val introductionData = IntroductionData()
    introductionData.setText("Introduction: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.")
    userData.introduction = introductionData

    userData.location = "San Francisco, CA"
    User.from(userData)
}

/**
 * One avatar size is shared by the real avatar, the shimmer circle and `avatarTopPadding`, so
 * changing it moves all three together.
 */
@JvmField val profileAvatarSize = AvatarSize.HUGE

/**
 * Chooses what to show from the user state: `Success` goes to the content overload, and every
 * other state shows `LoadingPersonShimmer`. The caller's `modifier` reaches only the success
 * content; the `Surface` always fills the screen with its own modifier.
 */
@Composable
fun ProfileEditScreen(
    userState: UserState,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .semantics { stateDescription = userState.toString() },
        color = MNTheme.colors.fill,
        contentColor = MNTheme.colors.textPrimary
    ) {
        when (userState) {
            is UserState.Success -> ProfileEditScreen(
                success = userState,
                state = scrollState,
                modifier = modifier,
            )

            else -> LoadingPersonShimmer()
        }
    }
}

/**
 * The success-only overload, given its own JVM name. It stacks the cover-and-avatar header above
 * the editable sections in one vertically scrolling column.
 */
@Composable
@JvmName("profileEditContent")
fun ProfileEditScreen(
    success: UserState.Success,
    state: ScrollState,
    modifier: Modifier = Modifier,
) {
    val user = success.user

    // The column scrolls with the same `ScrollState` that the `ScrollTarget` markers below
    // animate, so their scroll offsets apply to this column.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(state),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // Clicking the cover sets this flag. Reading it here subscribes the `Box` to the flag,
            // so a click recomposes the header. The flag is then reset to false so that the next
            // click is a real change and recomposes again.
            val forceRecompose = remember { mutableStateOf(false) }
            if (forceRecompose.value) {
                Timber.d("Cover photo updated, re-rendering")
                forceRecompose.value = false
            }

            val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp
            // Cover height in dp is the screen width divided by the ultra-wide ratio, rounded. For
            // example, with a ratio r, a 360 dp screen gives round(360 / r). The same division
            // drives `avatarTopPadding` and the shimmer height.
            val height = (screenWidth / AspectRatio.ULTRA_WIDE.ratio).roundToInt()
            // The stored background URL is turned into a path using the dp width and height
            // computed above with crop scaling. This path is used only when no new background has
            // been picked.
            val imagePath = ImgUtil.generateImagePath(user.backgroundImageUrl, screenWidth, height, ImageScale.CROP)
            val context = LocalContext.current

            // The image source is cached and rebuilt only when one of these keys changes. A new
            // canned background takes priority over a newly picked URI, and both take priority
            // over the stored background path.
            val imageSource: ImageSource = remember(
                user.hasNewBackgroundUri(),
                user.newBackgroundUri,
                user.hasNewCannedBackground(),
                user.newCannedBackgroundIdNullable,
                imagePath
            ) {
                when {
                    user.hasNewCannedBackground() -> BitmapImage(
                        user.getNewCannedBackground(context),
                        ImageScale.CROP,
                        AspectRatio.ULTRA_WIDE,
                        MNString.EMPTY
                    )

                    // `!!` depends on `hasNewBackgroundUri()` being true only when
                    // `newBackgroundUri` is non-null; otherwise this branch throws a
                    // `NullPointerException`.
                    user.hasNewBackgroundUri() -> UrlImage(
                        user.newBackgroundUri!!,
                        ImageScale.CROP,
                        AspectRatio.ULTRA_WIDE,
                        contentDescription = MNString.EMPTY
                    )

                    else -> UrlImage(
                        imagePath,
                        ImageScale.CROP,
                        AspectRatio.ULTRA_WIDE,
                        contentDescription = MNString.EMPTY
                    )
                }
            }

            // The cover fills the width and keeps the ultra-wide ratio from its source. Clicking
            // it only triggers the recompose flag above. It is marked as its own accessibility
            // traversal group.
            ImageComponent(
                model = ImageModel(imageSource),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { forceRecompose.value = true }
                    .semantics { isTraversalGroup = true }
            )

            // A pending new avatar is shown in place of the stored avatar URL, so an unsaved pick
            // is already visible.
            val avatar = if (user.hasNewAvatar()) {
                ImageModel.simpleAvatarImageModel(user.newAvatar)
            } else {
                ImageModel.simpleAvatarImageModel(user.avatarUrl)
            }

            SingleAvatarComponent(
                model = SingleAvatarModel(
                    image = avatar,
                    indicator = if (Presence.isMemberOnline(user.id)) {
                        SingleAvatarIndicator.Online
                    } else {
                        SingleAvatarIndicator.None
                    },
                ),
                style = MemberAvatarStyle(
                    avatarSize = profileAvatarSize,
                ),
                modifier = Modifier
                    .padding(top = avatarTopPadding)
                    .align(Alignment.BottomCenter)
                    .testTag("Profile Avatar"),
                onClick = {}
            )
        }

        EditableFields(
            success = success,
            scrollState = state,
            modifier = Modifier
        )

        VerticalSpacer800()
    }
}

/**
 * Lays out the editable sections in a fixed order. Each `ScrollTarget` marker sits directly above
 * the section it leads to, so a scroll request lands at that section's top. Both the Location and
 * LocationPicker targets lead to the location section. The Introduction marker sits above the
 * custom fields, which come before About me.
 */
@Composable
@JvmName("editableFields")
fun EditableFields(
    success: UserState.Success,
    scrollState: ScrollState,
    modifier: Modifier
) {
    val user = success.user
    val textFieldValues = success.textFieldValues
    // All markers launch their scroll animations in this one scope, so those scrolls are cancelled
    // if the sections leave composition.
    val coroutineScope = rememberCoroutineScope()

    // Horizontal padding uses `spacing200`, which `CustomFieldContainer` and the "read more" row
    // reverse with negative padding so that their highlight spans the full width.
    Column(
        modifier = Modifier.padding(
            horizontal = MNTheme.spaces.spacing200,
            vertical = itemVerticalSpacing
        ),
    ) {
        FirstLastName(
            user = user,
            firstNameTextFieldState = textFieldValues.firstNameTextFieldValue,
            lastNameTextFieldState = textFieldValues.lastNameTextFieldValue,
        )

        ScrollTarget(
            state = scrollState,
            target = ProfileEditScrollTarget.Segment,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )

        MiniBio(
            user = user,
            textFieldState = textFieldValues.miniBioTextFieldValue,
        )

        ScrollTarget(
            state = scrollState,
            target = ProfileEditScrollTarget.Introduction,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )

        CustomFields(
            success = success,
            scrollState = scrollState
        )

        AboutMe(
            user = user,
            textFieldState = textFieldValues.aboutMeTextFieldValue,
            generatedAboutMeState = success.generatedAboutMeState,
        )

        ScrollTarget(
            state = scrollState,
            target = ProfileEditScrollTarget.Location,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )

        ScrollTarget(
            state = scrollState,
            target = ProfileEditScrollTarget.LocationPicker,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )

        Location(
            user = user,
            onEditClick = success.onLocationChanged
        )

        ScrollTarget(
            state = scrollState,
            target = ProfileEditScrollTarget.Links,
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )

        PersonalLinks(
            user = user,
        )
    }
}

/**
 * On SSO networks the full name is shown as read-only text. Otherwise two equal-weight text fields
 * split the row, and every change is written back to the user through `setFirstName` or
 * `setLastName`.
 */
@Composable
@JvmName("firstLastName")
fun FirstLastName(
    user: User,
    firstNameTextFieldState: TextFieldState,
    lastNameTextFieldState: TextFieldState,
) {
    if (Network.current().isSSO()) {
        TextComponent(
            model = TextModel(user.fullName.toMNString()),
            textStyle = MNTheme.typography.body,
            onClick = {}
        )

    } else {
        Row {
            TextFieldComponent(
                model = TextFieldModel(
                    label = MNString.fromStringRes(R.string.first_name),
                    placeholderText = MNString.fromStringRes(R.string.first_name),
                    inputText = firstNameTextFieldState,
                    onTextChanged = { user.setFirstName(it) }
                ),
                modifier = Modifier
                    .weight(1f)
                    .testTag("First Name Field"),
            )

            HorizontalSpacer200()

            TextFieldComponent(
                model = TextFieldModel(
                    label = MNString.fromStringRes(R.string.last_name),
                    placeholderText = MNString.fromStringRes(R.string.last_name),
                    inputText = lastNameTextFieldState,
                    onTextChanged = { user.setLastName(it) }
                ),
                modifier = Modifier
                    .weight(1f)
                    .testTag("Last Name Field")
            )
        }
    }
}

/**
 * The mini bio is read-only text only when the network is SSO and also has the mini bio locked.
 * Otherwise it is a multiline field capped at 160 characters, with every change passed to
 * `setMiniBio`.
 */
@Composable
@JvmName("ProfileEditTextSection")
fun MiniBio(
    user: User,
    textFieldState: TextFieldState,
) {
    ItemSpacer()

    // The same traversal-group modifier is applied to whichever of the two components is shown.
    val modifier = Modifier.semantics { isTraversalGroup = true }

    if (Network.current().isSSO() && Network.current().isSSOMiniBioLocked()) {
        TextComponent(
            model = TextModel(user.miniBio.toMNString()),
            textStyle = MNTheme.typography.body,
            modifier = modifier,
            onClick = {}
        )
    } else {
        TextFieldComponent(
            model = TextFieldModel(
                label = MNString.fromStringRes(R.string.profile_mini_bio),
                placeholderText = MNString.fromStringRes(R.string.profile_mini_bio_placeholder),
                inputText = textFieldState,
                onTextChanged = { user.setMiniBio(it) },
                isMultiline = true,
                maxCharacterCount = 160,
            ),
            modifier = modifier
        )
    }
}

@Composable
@JvmName("aboutMe")
fun AboutMe(
    user: User,
    textFieldState: TextFieldState,
    generatedAboutMeState: GeneratedAboutMeState,
) {
    // The scope is created before the limited-member check, so it exists even on compositions that
    // return early.
    val coroutineScope = rememberCoroutineScope()

    // Limited members see no About me section at all, not even the spacer above it.
    if (user.isLimitedMember) return

    ItemSpacer()

    Column(
        modifier = Modifier.semantics { isTraversalGroup = true }
    ) {
        // Multiline field capped at 600 characters, with every change written to the user's
        // introduction text.
        TextFieldComponent(
            model = TextFieldModel(
                label = MNString.fromStringRes(R.string.about_me),
                placeholderText = MNString.fromStringRes(R.string.about_me_placeholder),
                inputText = textFieldState,
                onTextChanged = { user.setIntroductionText(it) },
                isMultiline = true,
                maxCharacterCount = 600,
            )
        )

        // The AI button is shown only while the assistant flag is on and generation has not
        // completed. Once the state becomes `Complete` the button disappears, and while the state
        // is `Loading` the button shows a loading indicator.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) &&
            generatedAboutMeState !is GeneratedAboutMeState.Complete
        ) {
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = stringResource(R.string.ask_ai_to_write_about_me),
                    iconRes = R.drawable.ic_sparkle_gray_10,
                    isLoading = generatedAboutMeState is GeneratedAboutMeState.Loading,
                    onClick = { coroutineScope.launch { generatedAboutMeState.generate() } },
                ),
                style = SimplePrimaryButtonStyle(
                    size = SimpleButtonSize.Small
                )
            )
        }
    }
}

/**
 * Wraps one custom field with a scroll marker and an animated highlight. The highlight is on only
 * when the current scroll target is a `CustomField` with this field's id and its state is
 * `HIGHLIGHTED`. Every other target, or no target, fades to transparent.
 */
@Composable
@JvmName("customFieldContainer")
fun CustomFieldContainer(
    scrollState: ScrollState,
    success: UserState.Success,
    field: CustomField,
    content: @Composable () -> Unit
) {
    val scrollTarget =
        success.scrollTargetState?.scrollTarget as? ProfileEditScrollTarget.CustomField
    val highlighted = scrollTarget != null &&
        scrollTarget.customFieldId == field.id &&
        scrollTarget.customFieldScrollTargetState is CustomFieldScrollTargetState.HIGHLIGHTED

    val highlightColor by animateColorAsState(
        targetValue = if (highlighted) {
            MNTheme.colors.fillHover
        } else {
            Color.Transparent
        },
        label = "Custom Field Highlight"
    )

    val coroutineScope = rememberCoroutineScope()

    // The negative horizontal padding followed by matching positive padding lets the highlight
    // extend under the parent's `spacing200` gutter while the content stays aligned. The
    // half-spacing vertical padding means two stacked containers add up to one full item gap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .negativeHorizontalPadding(MNTheme.spaces.spacing200)
            .background(color = highlightColor, shape = MNTheme.shapes.small)
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = itemVerticalSpacing / 2)
    ) {
        // The marker is the first child of the padded `Box`, so scrolling centres the top of this
        // field's content.
        ScrollTarget(
            state = scrollState,
            target = ProfileEditScrollTarget.CustomField(field.id),
            scrollTargetState = success.scrollTargetState,
            coroutineScope = coroutineScope
        )
        content()
    }
}

/**
 * Renders each loaded custom field by response type: dropdowns get the select component, short
 * text gets the edit component and long text gets the text area. Badge, tag and null types are
 * skipped. When more pages exist, a "read more" row follows that loads the next page and can stand
 * in as the scroll target for fields not loaded yet.
 */
@Composable
@JvmName("ProfileEditCustomFieldsSection")
fun CustomFields(
    success: UserState.Success,
    scrollState: ScrollState
) {
    val user = success.user
    val coroutineScope = rememberCoroutineScope()

    // Half a gap here plus the first container's own half padding gives one full item gap above
    // the first field.
    Spacer(modifier = Modifier.height(itemVerticalSpacing / 2))

    user.customFields.forEach { field ->
        when (field.responseType) {
            ResponseType.DROPDOWN_SINGLE_SELECT, ResponseType.DROPDOWN_MULTI_SELECT -> {
                CustomFieldContainer(scrollState = scrollState, success = success, field = field) {
                    CustomFieldMultipleActionSelectComponent(field, success)
                }
            }

            ResponseType.SHORT_TEXT -> {
                CustomFieldContainer(scrollState = scrollState, success = success, field = field) {
                    CustomFieldEditComponent(field)
                }
            }

            ResponseType.LONG_TEXT -> {
                CustomFieldContainer(scrollState = scrollState, success = success, field = field) {
                    CustomFieldTextAreaComponent(field, success)
                }
            }

            ResponseType.BADGE, ResponseType.TAG, null -> {
                // Do nothing, other field types are not supported
            }
        }
    }

    // The paging strategy is read once per composition, and both the button state and its click
    // use this same instance.
    val nextPageLoadStrategy = user.customFields.nextPageLoadStrategy
    if (nextPageLoadStrategy.hasMore) {
        val scrollTarget =
            success.scrollTargetState?.scrollTarget as? ProfileEditScrollTarget.CustomField
        // Whether the targeted field is among the fields loaded so far
        val isTargetLoaded = scrollTarget != null &&
            user.customFields.any { it.id == scrollTarget.customFieldId }
        // The row highlights only for a `HIGHLIGHTED` custom-field target that is not among the
        // loaded fields, and not while a fetch is running. For example, with the target id absent
        // from page one, the row highlights. Tapping "read more" sets `isFetching` and the
        // highlight fades. When a later page holds the field, that field's own container takes
        // over the highlight.
        val highlighted = scrollTarget != null &&
            !user.customFields.nextPageLoadStrategy.isFetching &&
            scrollTarget.customFieldScrollTargetState is CustomFieldScrollTargetState.HIGHLIGHTED &&
            !isTargetLoaded

        val highlightColor by animateColorAsState(
            targetValue = if (highlighted) {
                MNTheme.colors.fillHover
            } else {
                Color.Transparent
            },
            label = "Highlight color"
        )

        // A target that is not loaded yet scrolls to the "read more" row instead
        if (scrollTarget != null && !isTargetLoaded) {
            // The marker reuses the unloaded field's id, so `ScrollTarget` matches the same target
            // the field container would match once that field loads.
            ScrollTarget(
                state = scrollState,
                target = ProfileEditScrollTarget.CustomField(scrollTarget.customFieldId),
                scrollTargetState = success.scrollTargetState,
                coroutineScope = coroutineScope
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .negativeHorizontalPadding(MNTheme.spaces.spacing200)
                .background(color = highlightColor, shape = MNTheme.shapes.small)
                .padding(
                    horizontal = MNTheme.spaces.spacing200,
                    vertical = MNTheme.spaces.spacing150
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Two equal-weight 1 dp lines on either side of the button form a divider that centres
            // it across the row.
            Spacer(
                Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(color = MNTheme.colors.border)
            )

            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = stringResource(R.string.custom_field_read_more),
                    iconRes = R.drawable.ic_chevron_down_gray_10,
                    isLoading = nextPageLoadStrategy.isFetching,
                    onClick = { coroutineScope.launch { nextPageLoadStrategy.fetchMore() } }
                ),
                style = SimpleTertiaryButtonStyle(size = SimpleButtonSize.Medium)
            )

            Spacer(
                Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(color = MNTheme.colors.border)
            )
        }
    }
}

/**
 * Shown only when the location feature flag is on. It has a heading, a chip for the current
 * location, an edit button that calls `onEditClick`, a clear button, and a note when the location
 * was guessed.
 */
@Composable
@JvmName("ProfileEditHeader")
fun Location(
    user: User,
    onEditClick: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
        ItemSpacer()

        // The guessed flag is captured when this `User` instance is first seen and kept until the
        // instance changes. The note below therefore follows this snapshot, while the chip icon
        // and dismiss action read `user.hasGuessedLocation` live.
        val hasGuessedLocation = remember(user) { mutableStateOf(user.hasGuessedLocation) }

        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.unit_data_location),
                textColor = MNTheme.colors.primaryTextColor
            ),
            textStyle = MNTheme.typography.heading5,
        )

        VerticalSpacer100()

        Row {
            if (user.hasLocation()) {
                // Starts false for each `User` instance. It is set from `useDeviceLocation()`
                // after the guessed chip is dismissed, and a true result switches the icon to the
                // target icon.
                var isGeolocation by remember(user) { mutableStateOf(false) }
                // Icon priority: device location first, then guessed location, then the plain
                // location icon.
                val icon = when {
                    isGeolocation -> R.drawable.ic_target_green_10
                    user.hasGuessedLocation -> R.drawable.ic_wand_gray_30
                    else -> R.drawable.ic_location_gray_10
                }

                ChipComponent(
                    model = ChipModel(
                        size = ChipSize.Large,
                        leadingIcon = ImageResourceId(icon, contentDescription = MNString.EMPTY),
                        label = user.location.toMNString(),
                    ),
                    onDismiss = if (user.hasGuessedLocation) {
                        {
                            coroutineScope.launch {
                                isGeolocation = user.useDeviceLocation()
                            }
                        }
                    } else {
                        null
                    }
                )

                HorizontalSpacer100()
            }

            FilledIconButtonComponent(
                model = FilledIconButtonModel(
                    iconRes = R.drawable.ic_edit_green_10,
                    contentDescription = MNString.fromStringRes(R.string.edit_location),
                    size = FilledIconButtonSize.Small,
                    onClick = onEditClick
                )
            )

            // Visibility starts from `hasLocation()` and is reset whenever that result changes.
            // The click hides the button immediately through this state, so hiding does not wait
            // on the user object.
            val showClearLocation = remember(user.hasLocation()) { mutableStateOf(user.hasLocation()) }
            if (showClearLocation.value) {
                HorizontalSpacer100()

                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        iconRes = R.drawable.ic_close_gray_10,
                        contentDescription = MNString.fromStringRes(R.string.clear_location),
                        size = FilledIconButtonSize.Small,
                        onClick = {
                            user.clearLocation()
                            showClearLocation.value = false
                        }
                    )
                )
            }
        }

        // The note needs both a current location and the remembered guessed flag, so it stops
        // showing once the location is cleared.
        if (user.hasLocation() && hasGuessedLocation.value) {
            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.guessed_location),
                    textColor = MNTheme.colors.secondaryTextColor
                ),
                textStyle = MNTheme.typography.labelSmall,
                modifier = Modifier
                    .padding(top = MNTheme.spaces.spacing050),
            )
        }
    }
}

/**
 * Shows a heading followed by the link items, which wrap across lines with `spacing100` between
 * them both across and down.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
@JvmName("personalLinks")
fun PersonalLinks(user: User) {
    ItemSpacer()

    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.personal_links),
            textColor = MNTheme.colors.primaryTextColor
        ),
        textStyle = MNTheme.typography.heading5
    )

    VerticalSpacer100()

    FlowRow(
        modifier = Modifier.semantics { isTraversalGroup = true },
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)
    ) {
        PersonalLinksContent(
            user = user,
        )
    }
}

/**
 * Placeholder that follows the success layout: a cover-sized shimmer, a shimmer circle at the
 * avatar's position and size, and two 40 dp bars where the name fields go.
 */
@Composable
@JvmName("loadingPersonShimmer")
fun LoadingPersonShimmer() {
    Column {
        Box {
            // The same width-over-ratio height as the real cover, without rounding, used directly
            // as dp.
            val screenWidth =
                LocalConfiguration.current.screenWidthDp / AspectRatio.ULTRA_WIDE.ratio
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(screenWidth.dp)
                    .background(shimmerBrush())
            )

            // Top-aligned with `avatarTopPadding`, which puts the circle at the same offset as the
            // real avatar. The real avatar reaches that position by bottom alignment in a `Box`
            // whose height is set by that same padding.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = avatarTopPadding)
                    .size(profileAvatarSize.singleAvatarSize.diameter)
                    .border(
                        width = 1.dp,
                        color = Color.White,
                        shape = CircleShape
                    )
                    .background(shimmerBrush(), CircleShape)
            )
        }

        // The two spacers, 100 and 300, together stand in for the gap above the name fields.
        VerticalSpacer100()

        VerticalSpacer300()

        Row {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = MNTheme.spaces.spacing200)
                    .height(40.dp)
                    .background(shimmerBrush())
            )

            HorizontalSpacer200()

            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = MNTheme.spaces.spacing200)
                    .height(40.dp)
                    .background(shimmerBrush())
            )
        }
    }
}

// Places the avatar so that it overlaps the bottom of the cover photo
private val avatarTopPadding: Dp
    /**
     * Worked example, using a 150 dp cover and a 120 dp avatar: the padding is 150 − (120 − 80) =
     * 110 dp. The avatar then spans 110–230 dp, covering the cover's bottom 40 dp and extending 80
     * dp below it. In general the avatar extends 80 dp below the cover and overlaps it by its
     * diameter minus 80 dp.
     */
    @Composable get() = LocalConfiguration.current.screenWidthDp.dp / AspectRatio.ULTRA_WIDE.ratio -
        (profileAvatarSize.singleAvatarSize.diameter - 80.dp)

/**
 * Emits an invisible marker only when a scroll request names exactly this target, using
 * `ScrollTargetState` equality. Otherwise it emits nothing. Each positioning callback launches
 * another scroll, so the marker keeps scrolling until `scrollTargetState` no longer names this
 * target.
 */
@Composable
@JvmName("scrollTarget")
fun ScrollTarget(
    state: ScrollState,
    target: ProfileEditScrollTarget,
    scrollTargetState: ScrollTargetState?,
    coroutineScope: CoroutineScope,
) {
    if (scrollTargetState == null || scrollTargetState.scrollTarget != target) return

    // The Spacer's y in the root, less half the viewport, is the distance that brings the section
    // to the middle, however deep the marker is nested.
    Spacer(modifier = Modifier.onGloballyPositioned { coordinates ->
        coroutineScope.launch {
            // Worked example: with the marker at y = 1500 px in the root and an 800 px viewport,
            // the scroll is by 1100 px, which puts the marker at 400 px, mid-viewport.
            // `ScrollState` limits the scroll to its range, so a marker near the end may stop
            // short of the middle.
            state.animateScrollBy(coordinates.positionInRoot().y - state.viewportSize / 2)
            // Runs only after the animation completes. If the scroll is cancelled, for example by
            // leaving composition or by another scroll taking over, `onScrolled()` is never
            // called.
            scrollTargetState.onScrolled()
        }
    })
}

/**
 * The standard gap between profile sections, one `itemVerticalSpacing`.
 */
@Composable
@JvmName("itemSpacer")
fun ItemSpacer() {
    Spacer(modifier = Modifier.height(itemVerticalSpacing))
}

/**
 * A composable getter because it reads the theme. Custom field containers use half of this value
 * for each side.
 */
private val itemVerticalSpacing: Dp
    @Composable get() = MNTheme.spaces.spacing300
