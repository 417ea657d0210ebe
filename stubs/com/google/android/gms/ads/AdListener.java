// Stand-in for the Google Mobile Ads class of this name: ad load callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
