// Stand-in for ExoPlayer's DataSource (com.google.android.exoplayer2.upstream): only the Factory
// type this app passes around.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
