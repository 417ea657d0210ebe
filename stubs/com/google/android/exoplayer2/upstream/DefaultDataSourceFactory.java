// Stand-in for the ExoPlayer 2.x class of this name: opens nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
  public DefaultDataSourceFactory(Context context, TransferListener listener,
                                  DataSource.Factory baseDataSourceFactory) {
  }
}
