// Stand-in for the ExoPlayer 2.x class of this name: a playback error wrapping its cause.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
  public ExoPlaybackException(Throwable cause) {
    super(cause);
  }
}
