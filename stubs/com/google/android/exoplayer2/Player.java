// Stand-in for the ExoPlayer 2.x interface of this name: playback states and the error listener.
package com.google.android.exoplayer2;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_READY = 3;

  interface EventListener {
    void onPlayerError(ExoPlaybackException error);
  }

  abstract class DefaultEventListener implements EventListener {
    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }
  }
}
