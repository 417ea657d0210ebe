// Stand-in for the ExoPlayer 2.x class of this name: extracts nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
