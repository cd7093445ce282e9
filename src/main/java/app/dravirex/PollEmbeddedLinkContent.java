/*
 * Composable restart function for the three sections of a poll embedded link: invoked with a
 * Composer, it draws PollHeader for selector 0, PollBody for 1 and PollFooter for any other value,
 * each with the scope and model captured at construction. The Integer second argument is unboxed
 * and dropped. The flags handed on are derived from the stored changedFlags instead, so every
 * invocation passes the same value.
 */
package app.dravirex;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope;
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PollEmbeddedLinkContent implements Function2 {
    /**
     * Changed-flag bits captured when the function was created; they are only read, never updated,
     * so repeated invocations stay identical.
     */
    public final int changedFlags;
    public final int selector;
    public final EmbeddedLinkScope scope;
    public final PollEmbeddedLinkModel model;

    public PollEmbeddedLinkContent(EmbeddedLinkScope embeddedLinkScope, PollEmbeddedLinkModel pollEmbeddedLinkModel, int i, int i2) {
        this.selector = i2;
        this.scope = embeddedLinkScope;
        this.model = pollEmbeddedLinkModel;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.selector;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                EmbeddedLinkScope embeddedLinkScope = this.scope;
                PollEmbeddedLinkModel pollEmbeddedLinkModel = this.model;
                // Bit 0 is ORed in before updateChangedFlags: a stored value of 6 becomes 7, and a
                // stored 7 stays 7, so the input to updateChangedFlags always has that bit set.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PollEmbeddedLinkComponentKt.PollHeader(embeddedLinkScope, pollEmbeddedLinkModel, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                EmbeddedLinkScope embeddedLinkScope2 = this.scope;
                PollEmbeddedLinkModel pollEmbeddedLinkModel2 = this.model;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PollEmbeddedLinkComponentKt.PollBody(embeddedLinkScope2, pollEmbeddedLinkModel2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                EmbeddedLinkScope embeddedLinkScope3 = this.scope;
                PollEmbeddedLinkModel pollEmbeddedLinkModel3 = this.model;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PollEmbeddedLinkComponentKt.PollFooter(embeddedLinkScope3, pollEmbeddedLinkModel3, composer, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
