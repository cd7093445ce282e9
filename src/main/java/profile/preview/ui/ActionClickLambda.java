/*
 * Adapts a one-argument callback into a no-argument Kotlin function bound to a single person, and
 * returns Unit after each call. Which value reaches the callback depends only on kind.
 */
package profile.preview.ui;

import com.syrino.android.data.models.Person;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionClickLambda implements Function0 {
    // Kind 2 passes the person's id, every other kind passes the person.
    public final int kind;
    public final Function1 callback;
    public final Person person;

    public ActionClickLambda(Function1 function1, Person person, int kind) {
        this.kind = kind;
        this.callback = function1;
        this.person = person;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Person person = this.person;
        Function1 function1 = this.callback;
        switch (kind) {
            case 0:
                function1.invoke(person);
                return Unit.INSTANCE;
            case 1:
                function1.invoke(person);
                return Unit.INSTANCE;
            case 2:
                // The id is read when the action fires rather than when the lambda is built, so a
                // null person throws here.
                function1.invoke(person.getId());
                return Unit.INSTANCE;
            default:
                function1.invoke(person);
                return Unit.INSTANCE;
        }
    }
}
