// Stand-in for the ExoPlayer 2.x class of this name: holds the exo_playback_control_view layout.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {
  public PlaybackControlView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.exo_playback_control_view, this);
  }
}
