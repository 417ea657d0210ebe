// Stand-in for the ExoPlayer 2.x class of this name: only its Factory is used, adapts nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {
  public static class Factory implements TrackSelection.Factory {
    public Factory(BandwidthMeter bandwidthMeter) {
    }
  }
}
