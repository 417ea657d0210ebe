// Stand-in for the ExoPlayer 2.x interface of this name: only its Factory is used.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
  interface Factory {
  }
}
