/*
 * Wraps a segment choice as a no-argument callback that forwards the segment to onSelect only when
 * the scope's user is not a limited member. For limited members it does nothing. Both type values
 * follow the same path, and the result is always Unit.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.app.scope.MNUserScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SegmentSelectAction implements Function0 {
    public final int type;
    public final MNUserScope scope;
    public final Function1 onSelect;
    public final Segment segment;

    public SegmentSelectAction(MNUserScope scope, Function1 onSelect, Segment segment, int type) {
        this.type = type;
        this.scope = scope;
        this.onSelect = onSelect;
        this.segment = segment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The check runs on each invocation, not at construction.
                if (!this.scope.getUser().isLimitedMember()) {
                    this.onSelect.invoke(this.segment);
                }
                return Unit.INSTANCE;
            default:
                if (!this.scope.getUser().isLimitedMember()) {
                    this.onSelect.invoke(this.segment);
                }
                return Unit.INSTANCE;
        }
    }
}
