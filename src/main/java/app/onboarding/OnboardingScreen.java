package app.onboarding;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum representing each possible screen in the onboarding flow.
 */
public enum OnboardingScreen {
    Splash,
    Chooser;

    /**
     * Cached entry list built once from values(), in declaration order: Splash, then Chooser.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
