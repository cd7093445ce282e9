package app.lambdas2

import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.ui.views.DateTileView

/**
 * Binds the event date tile on a [DateTileView], or copies [Indicators] with the event set.
 */
class SearchResultEventBinder(
    val event: Event,
    val caseIndex: Int
) : (Any) -> Any {

    /**
     * Index 0 populates a DateTileView and returns Unit; every other index returns a copy of
     * Indicators.
     */
    override operator fun invoke(value: Any): Any = when (caseIndex) {
        0 -> {
            (value as DateTileView).populateFromModel(event.getDateTileModel(true))
            Unit
        }

        1 -> (value as Indicators).copy(
            event = event
        )

        else -> (value as Indicators).copy(
            event = event
        )
    }
}
