// Stand-in for the Google Analytics class of this name: sends nothing anywhere, only logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
  public void enableAutoActivityTracking(boolean enabled) {
  }

  public void enableAdvertisingIdCollection(boolean enabled) {
  }

  public void send(Map<String, String> params) {
    Log.i("GAv4", "Hit: " + params);
  }
}
