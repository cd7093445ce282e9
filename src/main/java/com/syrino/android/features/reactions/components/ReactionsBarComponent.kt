/*
 * Draws a wrapping bar of emoji reaction chips from a ReactionsBarModel, each showing its emoji
 * and count, with an add button always placed last. When there are no reactions, it can instead
 * show a single add button with a larger icon. The bar marks a chip as selected by matching its
 * baseEmoji against currentUserReactions, and Reaction derives its colors, weight, border and test
 * tag from that flag. Every chip and button goes through ReactionWrapper, which supplies the
 * shared rounded clickable background, optional border and padding.
 */
package com.syrino.android.features.reactions.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel

@Composable
fun ReactionsBarComponent(
    model: ReactionsBarModel,
    modifier: Modifier = Modifier
) {
  // With no reactions and showEmptyPickerButton false, nothing is emitted at all; the caller's
  // modifier is only applied to the FlowRow. A chip counts as selected when any current-user
  // reaction has the same baseEmoji, whatever its count.
  if (model.reactions.isNotEmpty()) {
    // Both gaps use spacing050, so chips that wrap onto a new line get the same gap vertically as
    // horizontally.
    FlowRow(
        modifier = modifier.testTag("Reactions Bar"),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        content = {
          model.reactions.forEach { reaction ->
            Reaction(
                reactionData = reaction,
                onClick = model.onReactionClicked,
                onLongClick = model.onReactionLongClicked,
                isSelected = model.currentUserReactions.any { it.baseEmoji == reaction.baseEmoji }
            )
          }
          AddReactionButton(onClick = { model.onAddReactionClicked() })
        }
    )
  }
  else if (model.showEmptyPickerButton) {
    Box(contentAlignment = Alignment.TopStart) {
      // This lone button uses ic_reaction_add at 16.dp, while the one at the end of the bar keeps
      // the defaults of ic_action_add at 12.dp.
      AddReactionButton(R.drawable.ic_reaction_add, 16.dp) {
        model.onAddReactionClicked()
      }
    }
  }
}

/**
 * Uses the unselected chip background and passes no long-click handler, so ReactionWrapper's empty
 * default applies.
 */
@Composable
@JvmName("AddReactionButton")
fun AddReactionButton(
    iconRes: Int = R.drawable.ic_action_add,
    iconSize: Dp = 12.dp,
    onClick: () -> Unit
) {
  ReactionWrapper(
      backgroundColor = MNTheme.colors.fillSecondary,
      onClick = onClick,
      modifier = Modifier.testTag("Add Reaction Button"),
      content = {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(iconSize)
        )
      }
  )
}

@Composable
fun Reaction(
    reactionData: EmojiReactionData,
    onClick: (item: EmojiReactionData) -> Unit,
    onLongClick: (item: EmojiReactionData) -> Unit,
    isSelected: Boolean = false,
    useInvertedStyle: Boolean = false
) {

  // Selected chips pair this subtle fill with a fillButtonTheme border from below; unselected
  // chips get fillSecondary and no border.
  val bgColor = if (isSelected) {
    MNTheme.colors.fillButtonThemeSubtle
  }
  else {
    MNTheme.colors.fillSecondary
  }

  // useInvertedStyle only changes the text of a selected chip; an unselected chip always uses
  // textPrimary.
  val textColor = when {
    isSelected -> {
      if (useInvertedStyle) {
        MNTheme.colors.textInverted
      }
      else {
        MNTheme.colors.textSecondary
      }
    }

    else -> MNTheme.colors.textPrimary
  }

  // The tag changes with selection, so tests can find selected and unselected chips separately.
  val modifier = if (isSelected) {
    Modifier.testTag("Reaction Item Selected")
  }
  else {
    Modifier.testTag("Reaction Item")
  }

  val border = if (isSelected) {
    MNTheme.colors.fillButtonTheme
  }
  else {
    null
  }
  // Text joins emoji and count with a space; a baseEmoji of "👍" with count 3 shows "👍 3", bold
  // when selected.
  ReactionWrapper(
      backgroundColor = bgColor,
      onClick = { onClick(reactionData) },
      onLongClick = { onLongClick(reactionData) },
      color = border,
      modifier = modifier,
      content = {
        Text(
            text = "${reactionData.baseEmoji} ${reactionData.count}",
            color = textColor,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
      }
  )
}

/**
 * A null color means no border is drawn, and a missing onLongClick falls back to a no-op.
 */
@Composable
@JvmName("ReactionWrapper")
fun ReactionWrapper(
    backgroundColor: Color,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    color: Color? = null,
    modifier: Modifier,
    content: @Composable () -> Unit
) {

  // Draws a border only when a border color is given
  val updatedModifier = modifier.conditional(
      color.isNotNull(),
      { border(1.dp, color!!, MNTheme.shapes.extraLarge) }
  )
  // The border is added before the clickable background and padding, so it sits on the outer edge
  // of the shape and the padded area stays inside the tap target.
  Box(
      modifier = updatedModifier
          .clickableWithBackground(
              color = backgroundColor,
              shape = MNTheme.shapes.extraLarge,
              clipOverlay = true,
              onClick = onClick,
              onLongClick = onLongClick
          )
          .padding(MNTheme.spaces.spacing075)
          .height(IntrinsicSize.Max), contentAlignment = Alignment.Center
  ) {
    content()
  }
}
