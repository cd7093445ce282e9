package com.syrino.android.data.json;

import java.io.Serializable;

/**
 * Base of every Gson-mapped model read from or written to the server. Each model says by itself
 * when it holds no real data (usually an id left at its -1 default). Declared in Java so Kotlin
 * callers may read both {@code data.isEmpty()} and {@code data.isEmpty}.
 */
public abstract class JsonData implements Serializable
{
    public abstract boolean isEmpty();

    public boolean isNotEmpty()
    {
        return !isEmpty();
    }
}
