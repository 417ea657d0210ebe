// Stand-in for the ExoPlayer 2.x interface of this name: only its response code error is used.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource {
  class InvalidResponseCodeException extends IOException {
    public final int responseCode;

    public InvalidResponseCodeException(int responseCode) {
      super("Response code: " + responseCode);
      this.responseCode = responseCode;
    }
  }
}
