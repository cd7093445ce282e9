package functions.misc;

import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.presenters.threads.AsyncExecutor;

import io.reactivex.functions.Consumer;

import session.SessionCallback;
import tasks.TaskCallback;

/**
 * Rx consumer that forwards each emitted value to the callback passed in at construction.
 *
 * The kind selects which type of callback the target is.
 */
public final class RxSuccessConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public RxSuccessConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object entryItem) {
        // The kind must match the target's type. A mismatch throws ClassCastException on the first
        // emission, not at construction.
        switch (kind) {
            case 0:
            case 1:
                ((ItemCallback) target).invoke(entryItem);
                break;

            case 2:
            case 3: {
                AsyncExecutor executor = AsyncExecutor.INSTANCE;
                ((TaskCallback) target).invoke(entryItem);
                break;
            }

            // Kinds 4 and 6 both treat the target as a SessionCallback.
            case 4:
                ((SessionCallback) target).invoke(entryItem);
                break;

            // The cast below still throws ClassCastException for any value that is not a
            // TextViewAfterTextChangeEvent.
            case 5: {
                // The text change event itself is ignored; only the action is run
                TextViewAfterTextChangeEvent event = (TextViewAfterTextChangeEvent) entryItem;
                ((MNAction) target).run();
                break;
            }

            case 6: {
                AppSession session = AppSession.INSTANCE;
                ((SessionCallback) target).invoke(entryItem);
                break;
            }

            // Any kind outside 0 to 6 treats the target as an ItemCallback.
            default: {
                AppSession session = AppSession.INSTANCE;
                ((ItemCallback) target).invoke(entryItem);
                break;
            }
        }
    }
}
