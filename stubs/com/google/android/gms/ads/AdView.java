// Stand-in for the Google Mobile Ads class of this name: serves no ad, every load fails (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  private AdListener listener;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener adListener) {
    listener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
  }
}
