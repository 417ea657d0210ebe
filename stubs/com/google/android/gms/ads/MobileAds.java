// Stand-in for the Google Mobile Ads class of this name: initialises nothing, no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
  public static void initialize(Context context, String applicationCode) {
  }
}
