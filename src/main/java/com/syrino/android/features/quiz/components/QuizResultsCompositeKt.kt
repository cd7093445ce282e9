/*
 * Provides the Compose pieces of the quiz results header: a full-width divider, a label/value row
 * that ends in a divider, and the header column itself. The header column holds a title, a
 * divider, a score row, and optional attempts and status rows. Two quizResultsHeader functions map
 * an older parameter set onto QuizResultsHeader. The LazyListScope one wraps that call in a single
 * list item so it can serve as a list header.
 */
@file:JvmName("QuizResultsCompositeKt")

package com.syrino.android.features.quiz.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer500
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Suppress("FunctionName")
@Composable
fun CustomDivider() {
    // A 1dp line in the border colour with spacing025 above and below; it follows the title and
    // every SplitTextRow.
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = MNTheme.spaces.spacing025),
        color = MNTheme.colors.border,
        thickness = 1.dp
    )
}

/**
 * Defaults of zero and false let a caller leave out the score fields; attempts are hidden unless
 * showAttempts is true, and the status unless showStatus (which follows showAttempts) is true.
 */
@Suppress("FunctionName")
@Composable
fun QuizResultsHeader(
    title: String,
    total: Int = 0,
    passScore: Int = 0,
    totalCorrect: Int = 0,
    attemptsRemaining: Int = 0,
    passed: Boolean = false,
    showAttempts: Boolean = false,
    showStatus: Boolean = showAttempts,
) {
    // Surface background with spacing300 horizontal padding around the whole header.
    Column(
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .padding(horizontal = MNTheme.spaces.spacing300)
    ) {
        TextComponent(
            model = TextModel(
                text = title.toMNString(),
                color = MNTheme.colors.primaryTextColor,
            ),
            typography = MNTheme.typography.heading1
        )

        VerticalSpacer300()
        CustomDivider()

        // The format receives totalCorrect, total and passScore in that order; for example 7, 10
        // and 70 are passed as those three arguments.
        SplitTextRow(
            resolveString(R.string.score),
            resolveString(
                resId = R.string.quiz_score_value_format,
                totalCorrect, total, passScore
            )
        )

        // The attempts row shows under showAttempts, the pass/fail row under showStatus.
        if (showAttempts) {
            SplitTextRow(
                resolveString(R.string.quiz_attempt_number),
                resolveString(
                    resId = R.string.quiz_activity_attempts_remaining,
                    attemptsRemaining
                )
            )
        }
        // passed selects both the text (complete or failed) and its colour (textSuccess or
        // textWarning).
        if (showStatus) {
            SplitTextRow(
                resolveString(R.string.quiz_status_title),
                resolveString(if (passed) R.string.complete else R.string.failed),
                if (passed) MNTheme.colors.textSuccess else MNTheme.colors.textWarning
            )
        }

        // Trailing space separates the header from the list content below it.
        VerticalSpacer500()
    }
}

@Suppress("FunctionName")
@Composable
@JvmName("SplitTextRow")
fun SplitTextRow(
    label: String,
    value: String,
    color: Color = MNTheme.colors.textPrimary,
) {
    // SpaceBetween puts the label at the start and the value at the end. Top alignment keeps their
    // first lines level if either wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,

        ) {
        TextComponent(
            model = TextModel(
                text = label.toMNString(),
                color = MNTheme.colors.secondaryTextColor,
            ),
            typography = MNTheme.typography.labelLarge,
        )

        TextComponent(
            model = TextModel(
                text = value.toMNString(),
                color = color,
            ),
            typography = MNTheme.typography.labelLargeBold,
        )
    }

    // Drawn after every row, so consecutive rows are separated and the last one is underlined.
    CustomDivider()
}

/**
 * The results header under its older signature (score and pass score as percentages, pass or
 * fail, and whether the pass criteria are shown); draws [QuizResultsHeader].
 */
fun LazyListScope.quizResultsHeader(
    title: String,
    totalCorrect: Int,
    total: Int,
    score: Int,
    passScore: Int,
    passOrFail: Boolean,
    shouldShowPassCriteria: Boolean,
) = item {
    // The package-qualified name selects the top-level composable overload. This avoids the
    // LazyListScope extension, whose receiver is still in scope inside item.
    com.syrino.android.features.quiz.components.quizResultsHeader(
        title, totalCorrect, total, score, passScore, passOrFail, shouldShowPassCriteria,
    )
}

/** The same header drawn in place (a composable slot, e.g. inside a list item); [score] is not shown. */
@Composable
fun quizResultsHeader(
    title: String,
    totalCorrect: Int,
    total: Int,
    @Suppress("UNUSED_PARAMETER") score: Int,
    passScore: Int,
    passOrFail: Boolean,
    shouldShowPassCriteria: Boolean = true,
) {
    // Attempts are never shown. When shouldShowPassCriteria is false, the status row is hidden and
    // the score format gets 0 instead of passScore (e.g. 70 becomes 0).
    QuizResultsHeader(
        title = title,
        total = total,
        passScore = if (shouldShowPassCriteria) passScore else 0,
        totalCorrect = totalCorrect,
        passed = passOrFail,
        showAttempts = false,
        showStatus = shouldShowPassCriteria,
    )
}
