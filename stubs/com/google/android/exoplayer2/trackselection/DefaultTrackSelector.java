// Stand-in for the ExoPlayer 2.x class of this name: selects no tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
  public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
  }
}
