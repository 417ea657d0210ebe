// Stand-in for the ExoPlayer 2.x interface of this name: media handed to the player.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
