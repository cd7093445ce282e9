/*
 * Builds and shows a small action dialog for a person, with a block toggle that reports through
 * the stored consumer and a report action whose space context depends on the mode. The constructor
 * that is picked sets the mode: (person, id, consumer) gives 1 and (person, consumer, id) gives 0,
 * so the same values are routed by argument order alone.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.Person;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class SpaceDialogAction implements MNAction, Serializable {
    public final int mode;
    public final Person person;
    public final long spaceId;
    public final MNConsumer consumer;

    public SpaceDialogAction(Person person, long j, MNConsumer mNConsumer) {
        this.mode = 1;
        this.person = person;
        this.spaceId = j;
        this.consumer = mNConsumer;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                {
                    SmallDialogBuilder builder = new SmallDialogBuilder();
                    Person person = this.person;
                    DialogUtil.addMemberBlockToggleAction(person, builder, this.consumer);
                    long spaceId = this.spaceId;
                    // Mode 0 attaches the space only for a positive id: spaceId 0 or -1 gives a
                    // report with a null id and a null label, while 12 gives id 12 with the label
                    // "Space".
                    DialogUtil.addReportAction(builder, person, spaceId > 0L ? Long.valueOf(spaceId) : null, spaceId > 0L ? "Space" : null);
                    builder.show();
                    return;
                }
            default:
                {
                    Timber.Forest.d("More Selected");
                    SmallDialogBuilder builder = new SmallDialogBuilder();
                    Person person = this.person;
                    DialogUtil.addMemberBlockToggleAction(person, builder, this.consumer);
                    long spaceId = this.spaceId;
                    // Only report within the space when it is not the current network
                    boolean otherSpace = Network.Companion.current().getId() != spaceId;
                    DialogUtil.addReportAction(builder, person, otherSpace ? Long.valueOf(spaceId) : null, otherSpace ? "Space" : null);
                    builder.withCancelIfGutterEmpty(true);
                    builder.show();
                    return;
                }
        }
    }

    public SpaceDialogAction(Person person, MNConsumer mNConsumer, long j) {
        this.mode = 0;
        this.person = person;
        this.consumer = mNConsumer;
        this.spaceId = j;
    }
}
