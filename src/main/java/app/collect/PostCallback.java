package app.collect;

import com.google.api.client.util.ClassInfo;

/**
 * A map view of an object's fields (google-http-client's DataMap, merged by the shrinker): the
 * instance and the class information that names its fields.
 */
public final class PostCallback {
    public final Object instance;
    public final ClassInfo classInfo;

    public PostCallback(Object instance, ClassInfo classInfo) {
        this.instance = instance;
        this.classInfo = classInfo;
    }
}
