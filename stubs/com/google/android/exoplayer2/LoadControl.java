// Stand-in for the ExoPlayer 2.x interface of this name: buffering policy handed to the player.
package com.google.android.exoplayer2;

public interface LoadControl {
}
