/*
 * Re-invokes one of four person-based composables with a captured Person, each time Compose calls
 * it with a Composer. The constructor stores kind as given, and invoke chooses the target from it.
 * The captured changed bits are ORed with 1 and passed through updateChangedFlags before each
 * call.
 */
package profile.preview.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PersonRenderUpdater implements Function2 {
    // Selects which composable this instance restarts.
    public final int kind;
    public final Person person;
    public final int changed;

    public PersonRenderUpdater(Person person, int changed, int kind) {
        this.kind = kind;
        this.person = person;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        int changed = this.changed;
        Person person = this.person;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // 0 renders badges, 1 renders the person, and 2 renders the game center view. Every other
        // value, including negative ones, renders personal links.
        switch (kind) {
            case 0:
                ProfilePreviewScreenKt.renderBadges(person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                ProfilePreviewScreenKt.renderPerson(person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 2:
                GameCenterScreenKt.PersonRender(person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                ProfileScreenKt.personalLinks(person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
