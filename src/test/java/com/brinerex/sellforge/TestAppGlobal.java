package com.brinerex.sellforge;

import android.graphics.BitmapFactory;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** The app under Robolectric, on a device that has an id as every real one does. */
public class TestAppGlobal extends AppGlobal {

    @Override
    public void onCreate() {
        // Set before super.onCreate, so any code the app runs at start already finds a device id.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Robolectric's native graphics look up their JNI classes on the first file decode; two of the
        // app's image workers doing that at once can hang or abort the test, so the first is done here.
        try {
            File empty = File.createTempFile("empty", ".jpg", getCacheDir());
            BitmapFactory.decodeFile(empty.getPath());
            empty.delete();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Last, so the id and the first decode are both in place before the app starts its image
        // workers.
        super.onCreate();
    }
}
