// Stand-in for the ExoPlayer 2.x class of this name: keeps its Uri, loads nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource implements MediaSource {
  public final Uri uri;

  public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
                        Handler eventHandler, MediaSourceEventListener eventListener) {
    this.uri = uri;
  }
}
