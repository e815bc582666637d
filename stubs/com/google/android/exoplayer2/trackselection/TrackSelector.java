// Stand-in for ExoPlayer's TrackSelector (com.google.android.exoplayer2.trackselection): a type only.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
