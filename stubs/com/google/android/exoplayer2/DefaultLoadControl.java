// Stand-in for the ExoPlayer 2.x class of this name: keeps no state, buffers nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
