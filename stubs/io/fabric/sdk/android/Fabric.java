// Stand-in for the Fabric SDK class of this name: starts no kit, sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
  public static void with(Context context, Kit... kits) {
  }
}
