/*
 * Two-valued enum naming media locations: CACHE and PICTURES.
 */
package com.syrino.android.features.media;

public enum MediaLocation {
    CACHE,
    PICTURES,
}
