package tv.bravarel.app;

import com.facebook.soloader.SoLoader;

/**
 * The application Robolectric runs in tests: Fresco's SoLoader has no native-library folder
 * here, so it is put in test mode before App.onCreate initializes Fresco.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
