// Stand-in for the ExoPlayer 2.x class of this name: opens no connection.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
  public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener,
                                      int connectTimeoutMillis, int readTimeoutMillis,
                                      boolean allowCrossProtocolRedirects) {
  }
}
