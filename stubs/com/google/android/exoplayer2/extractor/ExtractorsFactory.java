// Stand-in for the ExoPlayer 2.x interface of this name: source of container extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
