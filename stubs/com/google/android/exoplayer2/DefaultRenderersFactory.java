// Stand-in for the ExoPlayer 2.x class of this name: makes no renderers, decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
  public DefaultRenderersFactory(Context context) {
  }
}
