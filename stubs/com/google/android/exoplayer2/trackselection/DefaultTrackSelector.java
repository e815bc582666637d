// Stand-in for ExoPlayer's DefaultTrackSelector (com.google.android.exoplayer2.trackselection):
// only the constructor this app calls.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector() {
    }
}
