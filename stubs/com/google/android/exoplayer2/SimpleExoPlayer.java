// Stand-in for the ExoPlayer 2.x class of this name: keeps state, decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
  private final List<EventListener> listeners = new ArrayList<>();
  private MediaSource source;
  private boolean playWhenReady;
  private boolean released;

  public void prepare(MediaSource mediaSource) {
    source = mediaSource;
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  public void release() {
    released = true;
    listeners.clear();
  }

  public int getPlaybackState() {
    // Becomes ready as soon as prepare is called, with no buffering state; ExoPlayer goes through
    // STATE_BUFFERING first.
    return released || source == null ? STATE_IDLE : STATE_READY;
  }

  public int getCurrentWindowIndex() {
    return 0;
  }

  public long getContentPosition() {
    return 0;
  }
}
