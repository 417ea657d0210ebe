// Stand-in for the ExoPlayer 2.x class of this name: builds a SimpleExoPlayer that decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
  public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory,
                                                  TrackSelector trackSelector,
                                                  LoadControl loadControl) {
    return new SimpleExoPlayer();
  }
}
