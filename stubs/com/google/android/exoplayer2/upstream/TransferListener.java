// Stand-in for the ExoPlayer 2.x interface of this name: listener for data transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
