/*
 * Fills an MNStringBuilder with a post's meta line: first the location when the card allows it,
 * then the card's createdOrEditedAt time. useLongDate chooses TimeWizard.formatSmart with LongDate
 * over formatRelative. Mode 0 passes the time together with one of two fixed numeric ids, chosen
 * by wasEditedShortlyAfterCreation. Any other mode appends the formatted time alone. The context
 * is needed only by the time formatters.
 */
package app.feed.actions2

import android.content.Context
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.StringUtil

class PostMetaLineBuilder(val postCard: PostCard, val useLongDate: Boolean, val context: Context, val mode: Int) : Function1<MNStringBuilder, Unit>
{
    override fun invoke(builder: MNStringBuilder)
    {
        when(mode)
        {
            0 ->
            {
                postCard.apply {
                    // The receivers inside apply resolve to the card's properties, so
                    // locationEnabled and location are read from postCard.
                    if (locationEnabled)
                    {
                        // The location is shortened by truncateTextWithEllipsis with a limit of
                        // 25. It is passed with a fixed id and an empty string as the third
                        // argument.
                        builder.append(
                            2131886304,
                            StringUtil.truncateTextWithEllipsis(location, 25),
                            String.empty()
                        )
                    }

                    if (useLongDate)
                    {
                        // Both time branches of mode 0 make the same id choice. Only the formatter
                        // differs: long date here, relative time below.
                        builder.append(
                            if (wasEditedShortlyAfterCreation) 2131887973 else 2131888481,
                            TimeWizard.formatSmart(createdOrEditedAt, TimeFormat.Smart.LongDate, context)
                        )
                    }
                    else
                    {
                        builder.append(
                            if (wasEditedShortlyAfterCreation) 2131887973 else 2131888481,
                            TimeWizard.formatRelative(createdOrEditedAt, context = context)
                        )
                    }
                }
            }
            else ->
            {
                postCard.apply {
                    // This block repeats mode 0 for the location, so both modes begin the line the
                    // same way.
                    if (locationEnabled)
                    {
                        builder.append(
                            2131886304,
                            StringUtil.truncateTextWithEllipsis(location, 25),
                            String.empty()
                        )
                    }

                    // No id accompanies the time in this mode, so the choice based on
                    // wasEditedShortlyAfterCreation does not happen.
                    if (useLongDate)
                    {
                        builder.append(
                            TimeWizard.formatSmart(createdOrEditedAt, TimeFormat.Smart.LongDate, context)
                        )
                    }
                    else
                    {
                        builder.append(
                            TimeWizard.formatRelative(createdOrEditedAt, context = context)
                        )
                    }
                }
            }
        }
    }
}
