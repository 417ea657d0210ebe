// Stand-in for the ExoPlayer 2.x class of this name: measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
