// Stand-in for the ExoPlayer 2.x class of this name: keeps its Uri, loads nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
  public final Uri uri;

  public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                              ExtractorsFactory extractorsFactory, Handler eventHandler,
                              EventListener eventListener) {
    this.uri = uri;
  }

  public interface EventListener {
  }
}
