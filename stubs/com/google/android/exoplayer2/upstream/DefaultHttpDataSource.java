// Stand-in for the ExoPlayer 2.x class of this name: only its default timeouts are used.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSource {
  public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
  public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
}
