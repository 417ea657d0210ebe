// Stand-in for the ExoPlayer 2.x interface of this name: source of the player's renderers.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
