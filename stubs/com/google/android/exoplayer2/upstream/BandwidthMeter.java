// Stand-in for the ExoPlayer 2.x interface of this name: bandwidth estimate source.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
