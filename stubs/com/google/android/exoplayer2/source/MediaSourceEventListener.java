// Stand-in for the ExoPlayer 2.x interface of this name: listener for media source events.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
