/*
 * Draws one chat message: an optional centred date header, then a themed clickable container with
 * an optional labelled divider above or below an attribution block and a body picked by message
 * type. A ChatMessageScopeImpl wraps the model once per call and is passed down so every child
 * reads the same scope.model. Taps on the container and on text bodies both go to onMessageClick.
 * Long presses go to the optional onLongClick, which emoji and media bodies also receive for plain
 * taps. The container's interaction source is also handed to text bodies so their touches can be
 * tied to it.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toRelativeLongTime
import com.syrino.android.extensions.toSmartDateMedium
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.features.gamification.components.MilestoneEmojiComponent
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.reactions.components.ReactionsBarComponent
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.compose.components.avatar.stack.RepliesStackStyle
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentComponent
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * A fixed interaction source whose flow emits a single HoverInteraction.Enter and ends; anything
 * emitted into it is accepted and dropped.
 */
private val hoverInteractionSource = object : MutableInteractionSource {
    val hoverInteractions = flowOf<HoverInteraction.Enter>(HoverInteraction.Enter())
    override val interactions: Flow<HoverInteraction.Enter>
        get() = hoverInteractions

    // Does nothing, so emitted interactions are never seen by collectors of interactions.
    override suspend fun emit(interaction: Interaction) {
    }

    override fun tryEmit(interaction: Interaction) = true
}

/**
 * Same shape as the hover source, but its flow yields one PressInteraction.Press at Offset.Zero
 * and anything emitted is dropped.
 */
private val pressInteractionSource = object : MutableInteractionSource {
    val pressInteractions = flowOf<PressInteraction.Press>(PressInteraction.Press(Offset.Zero))
    override val interactions: Flow<PressInteraction.Press>
        get() = pressInteractions

    override suspend fun emit(interaction: Interaction) {
    }

    override fun tryEmit(interaction: Interaction) = true
}

@Composable
fun ChatMessageComponent(
    model: ChatMessageModel,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onMessageClick: () -> Unit,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Built fresh on each recomposition from the current model, so children never see a stale
    // model.
    val scope = ChatMessageScopeImpl(model)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Kept outside the clickable column, so the date header gets neither the message's click
        // background nor the caller's padding.
        ChatMessageDateSeparator(scope)

        // The caller's modifier and padding apply here, so they wrap separators, attribution and
        // body but not the date header.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
                .clickableWithBackground(
                    color = MNTheme.colors.surface,
                    shape = MNTheme.shapes.small,
                    isSelected = false,
                    onClick = onMessageClick,
                    onLongClick = { onLongClick?.invoke() },
                    interactionSource = source,
                )
                .semantics { testTag = "chatMessage" }
                .padding(values),
        ) {
            // Only TOP_OUTSIDE and BOTTOM_OUTSIDE are handled in this function; any other position
            // draws no separator here even when hasLineSeparator is true.
            if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.TOP_OUTSIDE) {
                ChatMessageLineSeparator(scope)
            }

            // onClick only reaches the avatar and user name; the body gets onMessageClick instead.
            ChatMessageAttribution(
                scope = scope,
                onClick = onClick,
                content = {
                    ChatMessageContent(
                        scope = scope,
                        onLongClick = onLongClick,
                        onClick = onMessageClick,
                        source = source,
                    )
                    // The message's reactions under its body, as the first commit's compiled content lambda draws them
                    // (app/chat/ChatMessageContent.java, outside the build).
                    scope.model.reactionsBarModel?.let { Spacer(Modifier.height(MNTheme.spaces.spacing100)); ReactionsBarComponent(it) }
                },
            )

            // Drawn after the body so the divider sits under the reactions.
            if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.BOTTOM_OUTSIDE) {
                ChatMessageLineSeparator(scope)
            }
        }
    }
}

/**
 * Lays out the header row and body, or just the body indented to where it would sit beside an
 * avatar.
 */
@Composable
fun ChatMessageAttribution(
    scope: ChatMessageScopeImpl,
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // All header data, including whether to show attribution at all, comes from this one model.
    val header: ChatHeaderModel = scope.model.headerModel

    val spaces = MNTheme.spaces
    val topSpace = spaces.spacing100
    val bottomSpace = spaces.spacing050
    // Read up front because the non-attributed branch uses it to reproduce the avatar's width as
    // padding.
    val avatarDiameter = header.avatarSize.singleAvatarSize.diameter
    if (header.showAttribution) {
        // Replies show a relative long time and other messages a standard clock time, both
        // formatted with the current Context.
        val timeStamp =
            if (scope.model.isReply) MNString.fromString(header.timeStamp.toRelativeLongTime(LocalContext.current))
            else MNString.fromString(header.timeStamp.toStandardTime(LocalContext.current))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Shared by the avatar and the user name so both react to the same click
            val avatarModifier = onClick?.let { Modifier.clickable(onClick = onClick) } ?: Modifier
            SingleAvatarComponent(
                model = scope.model.headerModel.singleAvatarModel,
                style = MemberAvatarStyle(header.avatarSize),
                modifier = avatarModifier,
            )
            // The start padding uses topSpace, so the text column begins avatar diameter plus
            // spacing100 from the row's start.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(start = topSpace, bottom = bottomSpace),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(bottom = bottomSpace),
                ) {
                    // weight(1f, false) lets a long name shrink and ellipsize so the emoji and
                    // timestamp stay visible, while a short name keeps its natural width.
                    TextComponent(
                        model = TextModel(
                            text = header.userFullName.toMNString(),
                            fontWeight = FontWeights.Bold.fontWeight,
                            color = MNTheme.colors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        ),
                        textStyle = MNTheme.typography.labelMediumBold,
                        modifier = avatarModifier.weight(1f, false),
                    )
                    // An empty emoji string skips both the spacer and the emoji, so the name is
                    // followed directly by the timestamp gap.
                    if (header.userMilestoneEmoji.isNotEmpty()) {
                        HorizontalSpacer050()
                        MilestoneEmojiComponent(
                            MilestoneEmojiComponentModel(
                                emoji = header.userMilestoneEmoji,
                                textStyle = MNTheme.typography.labelMediumBold,
                                size = 20.dp,
                                color = MNTheme.colors.fillSecondary,
                                onEmojiClick = null,
                            )
                        )
                    }

                    Spacer(modifier = Modifier.width(spaces.spacing100))
                    TextComponent(
                        model = TextModel(
                            text = timeStamp,
                            color = MNTheme.colors.textSecondary,
                            maxLines = 1,
                        ),
                        textStyle = MNTheme.typography.labelSmall,
                    )
                }

                // Content is placed inside the name column, so the body lines up under the user
                // name rather than under the avatar.
                content()
            }
        }
    } else {
        // No avatar here, so the start padding adds the avatar diameter to spacing100. For
        // example, with a 32.dp diameter and an 8.dp spacing100, the body starts 40.dp in, the
        // same as in the attributed branch.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(start = topSpace + avatarDiameter, bottom = bottomSpace),
        ) {
            content()
        }
    }
}

/**
 * Text and emoji bodies draw themselves inside the when. Link, image and file bodies only yield an
 * attachment, which the trailing let passes to MediaAttachmentComponent.
 */
@Composable
fun ChatMessageContent(
    scope: ChatMessageScope,
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit,
    source: MutableInteractionSource
) {
    // Each branch's value is the attachment to show, or null when the body was already drawn.
    // Tapping any media attachment calls onLongClick, so with a null onLongClick a media tap does
    // nothing.
    when (val chatMessage = scope.model.chatMessage) {
        is ChatMessageTypeModel.TextMessage -> {
            TextMessageComponent(
                message = chatMessage,
                onLongClick = onLongClick,
                onClick = onClick,
                source = source,
            )
            // Returns null so the trailing let skips the media component for text.
            null
        }
        is ChatMessageTypeModel.EmojiMessage -> {
            EmojiMessage(
                message = chatMessage,
                onLongClick = onLongClick
            )
            null
        }
        is ChatMessageTypeModel.EmbeddedLinkMessage -> chatMessage.attachment
        is ChatMessageTypeModel.ImageMessage -> ImageAttachment.create(chatMessage.imageUrl)
        is ChatMessageTypeModel.FileMessage -> {
            // Only name and assetUrl are set on the AssetData; FileAttachment.create receives
            // nothing else from the message.
            val assetData = AssetData()
            assetData.name = chatMessage.fileName
            assetData.assetUrl = chatMessage.link
            FileAttachment.create(assetData)
        }
    }?.let { attachment ->
        MediaAttachmentComponent(
            model = MediaAttachmentModel(
                attachment = attachment,
            ),
            onMediaClick = { onLongClick?.invoke() },
        )
    }
}

/**
 * Shows the message's date above it, formatted by toSmartDateMedium, when the header model asks
 * for a time separator.
 */
@Composable
fun ChatMessageDateSeparator(scope: ChatMessageScopeImpl) {
    // Returns early, so nothing and no bottom padding is emitted when the separator is off.
    if (!scope.model.headerModel.showTimeSeparator) return

    val context = LocalContext.current
    val timeStamp = scope.model.headerModel.timeStamp.toSmartDateMedium(context).toMNString()
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = MNTheme.spaces.spacing150)
    ) {
        TextComponent(
            model = TextModel(
                text = timeStamp,
                color = MNTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            textStyle = MNTheme.typography.labelSmall,
        )
    }
}

/**
 * Draws a one-line label with dividers, placed by the model's textAlignment.
 */
@Composable
fun ChatMessageLineSeparator(scope: ChatMessageScope, modifier: Modifier = Modifier) {
    // A null lineSeparatorModel draws nothing, even if the caller already checked
    // hasLineSeparator.
    val model: ChatLineSeparatorModel = scope.model.lineSeparatorModel ?: return

    // Overrides win when present; otherwise the theme's tertiary text colour and border colour are
    // used.
    val textColor = model.textColorOverride ?: MNTheme.colors.textTertiary
    val lineColor = model.lineColorOverride ?: MNTheme.colors.border
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
    ) {
        // A leading divider is drawn for centre or end alignment. With End only this one exists,
        // so its weight pushes the label to the right edge.
        if (model.textAlignment == Alignment.CenterHorizontally || model.textAlignment == Alignment.End) {
            Divider(
                color = lineColor,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = MNTheme.spaces.spacing100)
            )
        }
        TextComponent(
            model = TextModel(
                text = model.text,
                color = textColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            textStyle = MNTheme.typography.labelSmall
        )
        // A trailing divider is drawn for centre or start alignment. For centre both dividers
        // carry weight 1f, split the spare width equally and centre the label. Any other alignment
        // value gets no dividers at all.
        if (model.textAlignment == Alignment.CenterHorizontally || model.textAlignment == Alignment.Start) {
            Divider(
                color = lineColor,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = MNTheme.spaces.spacing100)
            )
        }
    }
}

/**
 * Shows a thread summary: participant avatars, a replies button and the time since the last reply.
 */
@Composable
fun ChatRepliesBar(scope: ChatMessageScope) {
    // A message without a repliesBarModel draws no bar.
    val model: ChatRepliesBarModel = scope.model.repliesBarModel ?: return

    val context = LocalContext.current
    val lastReplyTimeStamp = model.lastReplyTimestamp.toRelativeLongTime(context).toMNString()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxSize()
    ) {
        // With no participants both the avatar stack and its trailing spacer are omitted, so the
        // button starts the row.
        if (model.participants.isNotEmpty()) {
            AvatarStackComponent(
                AvatarStackModel(
                    items = model.participants.map {
                        AvatarStackItem(
                            id = it.id,
                            image = ImageModel.simpleAvatarImageModel(it.avatarUrl),
                        )
                    },
                ),
                style = RepliesStackStyle,
            )
            HorizontalSpacer100()
        }
        // The button's inner content is built by RepliesBarContent from the same model, and its
        // click goes straight to the model's onRepliesButtonClicked.
        SimpleButtonComponent(
            content = { RepliesBarContent(model) },
            onClick = model.onRepliesButtonClicked,
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Tiny),
            modifier = Modifier.semantics { testTag = "chatRepliesButton" },
        )
        Spacer(modifier = Modifier.width(MNTheme.spaces.spacing100))
        // The last reply time is shown relative, for example as elapsed time rather than a clock
        // time, through toRelativeLongTime.
        TextComponent(
            model = TextModel(
                text = lastReplyTimeStamp,
                color = MNTheme.colors.textTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            textStyle = MNTheme.typography.labelSmall
        )
    }
}

/**
 * Renders an emoji-only message as large non-selectable text.
 */
@Composable
fun EmojiMessage(
    message: ChatMessageTypeModel.EmojiMessage,
    onLongClick: (() -> Unit)?
) {
    // The text's onClick is wired to onLongClick, so a plain tap on the emoji runs the long-press
    // handler and nothing runs when it is null.
    TextComponent(
        model = TextModel(
            text = message.emoji.toMNString(),
            color = MNTheme.colors.textPrimary,
            includeScaledFont = true,
            isRichText = false,
            isSelectable = false,
        ),
        textStyle = MNTextStyle(TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 50.sp,
            lineHeight = 15.sp
        )),
        onClick = onLongClick
    )
}

/**
 * Renders the message HTML as text that handles its own taps and long presses without a ripple of
 * its own.
 */
@Composable
fun TextMessageComponent(
    message: ChatMessageTypeModel.TextMessage,
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit,
    source: MutableInteractionSource
) {
    // The text gets its own interaction source, whose interactions are collected against the message's source
    val tempMutableInteractionSource = remember { MutableInteractionSource() }
    // Keyed only on the remembered source, so it starts once when this text enters composition and
    // is cancelled when it leaves; a new source argument does not restart it.
    LaunchedEffect(tempMutableInteractionSource) {
        tempMutableInteractionSource.centralInteractionCollector(source)
    }

    // indication = null means the text draws no press feedback itself. Clicks still reach onClick
    // and onLongClick through the separate interaction source.
    val modifier = Modifier.combinedClickable(
        interactionSource = tempMutableInteractionSource,
        indication = null,
        onLongClick = onLongClick,
        onClick = onClick,
    )

    // Rich text, and so link handling, is enabled only when the message supplies a link handler.
    val isRichText = message.onLinkClicked != null
    TextComponent(
        model = TextModel(
            text = message.htmlText.toMNString(),
            fontWeight = FontWeights.Regular.fontWeight,
            color = MNTheme.colors.textPrimary,
            includeScaledFont = true,
            isRichText = isRichText,
            isSelectable = false,
        ),
        textStyle = MNTheme.typography.heading5,
        onLinkClicked = message.onLinkClicked?.let { handler -> { url: String -> handler(LinkInfo(url)) } },
        modifier = modifier,
    )
}
