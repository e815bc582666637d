// Stand-in for ExoPlayer's ExtractorsFactory (com.google.android.exoplayer2.extractor): a type only.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
