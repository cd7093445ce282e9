/*
 * Makes identifiers for the app. One shared atomic counter backs all the sequence-based generate
 * variants, so each id from them carries a different number within a process. Prefixed variants
 * add a label and a colon before that number.
 */
package com.syrino.android.models.utils;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class IdFactory {
    /**
     * Starts at 0 and is shared by every generate overload.
     */
    public static final AtomicLong sequence = new AtomicLong();
    public final static Random random = new Random();

    // region Public Methods
    public static String generate() {
        return String.valueOf(sequence.getAndIncrement());
    }

    public static int generateActivityResultRequestCode() {
        // Returns 0 to 65534 at random, so two calls can return the same code.
        return random.nextInt(65535);
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
    // endregion

    // region Prefixed Ids
    public static String generate(String prefix) {
        return prefix + ":" + generate();
    }

    @NonNull
    public static String generate(@NonNull Object object) {
        // Builds a label such as "Widget@12345" and then adds the next number, for example
        // "Widget@12345:7". The default locale controls how the hash is formatted.
        return generate(String.format(
                Locale.getDefault(),
                "%s@%d",
                object.getClass().getSimpleName(),
                object.hashCode()
        ));
    }

    @NonNull
    public static String generate(@NonNull Class<?> clazz) {
        return generate(String.format(
                Locale.getDefault(),
                "%s@%d",
                clazz.getSimpleName(),
                clazz.hashCode()
        ));
    }

    // endregion
}
