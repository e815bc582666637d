/*
 * Holds a single boxed Boolean flag, false, as a shared default.
 */
package com.peltalia.gurugramsmartsolutions;

public final class FeatureFlags {
    public static final Boolean defaultEnabled = false;
}
