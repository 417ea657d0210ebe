// Stand-in for the ExoPlayer 2.x class of this name: names an RTMP data source, opens nothing.
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

public class RtmpDataSourceFactory implements DataSource.Factory {
}
