package callbacks

import java.io.Serializable

/**
 * An empty callback: kind 3 is the card tap of the placeholder promo-card state, kind 4 the join
 * success of the join-via-About dialog, which needs no follow-up.
 */
class SimpleCallback(val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
    }
}
