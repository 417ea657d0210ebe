// Stand-in for the ExoPlayer 2.x class of this name: holds player and controls, renders no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
  private SimpleExoPlayer player;

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    PlaybackControlView controller = new PlaybackControlView(context);
    controller.setId(R.id.exo_controller);
    addView(controller);
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setPlayer(SimpleExoPlayer player) {
    this.player = player;
  }
}
