// Stand-in for ExoPlayer's DefaultRenderersFactory (com.google.android.exoplayer2): only the
// constructor this app calls.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
