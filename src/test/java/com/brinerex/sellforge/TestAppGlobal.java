package com.brinerex.sellforge;

import android.provider.Settings;

/** The app under Robolectric, on a device that has an id as every real one does. */
public class TestAppGlobal extends AppGlobal {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
