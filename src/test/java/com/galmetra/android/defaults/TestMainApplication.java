package com.galmetra.android.defaults;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as the tests and AppStart run it (Robolectric takes the Test-prefixed class of the
 * manifest's application): MainApplication with its external storage mounted, as a phone has, so
 * the paths under it (the short video's folder) lie in Robolectric's storage and not at the
 * machine's root.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        // Mounted before super.onCreate, so whatever MainApplication sets up during its start
        // already finds the storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
