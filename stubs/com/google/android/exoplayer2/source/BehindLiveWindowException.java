// Stand-in for the ExoPlayer 2.x class of this name: playback fell behind a live stream's window.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public class BehindLiveWindowException extends IOException {
}
