// Stand-in for ExoPlayer's ExoPlaybackException (com.google.android.exoplayer2): the error type
// handed to Player.EventListener.onPlayerError. Only what this app uses.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
