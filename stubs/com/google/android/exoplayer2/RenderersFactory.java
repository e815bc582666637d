// Stand-in for ExoPlayer's RenderersFactory (com.google.android.exoplayer2): a type only.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
