// Stand-in for an interface that the original build's shrinker made from media3-exoplayer's codec
// selection and that no real library holds: gives a score to a candidate (a codec); higher wins.
package androidx.media3.exoplayer.mediacodec;

public interface r_2<T> {
    int e(T candidate);
}
