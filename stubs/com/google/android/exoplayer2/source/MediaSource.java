// Stand-in for ExoPlayer's MediaSource (com.google.android.exoplayer2.source): a type only.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
