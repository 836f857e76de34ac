package com.brinerex.sellforge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.brinerex.sellforge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ExternalDataReceiverTest {

    private ExternalDataReceiver open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(ExternalDataReceiver.class, intent).setup().get();
    }

    @Test
    public void brokenLinkShowsTheAppsError() {
        // Not valid Base64, so the receiver shows its error toast and starts nothing.
        ExternalDataReceiver receiver = open("sellforgedatasource:@@not*base64@@");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_qr), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(receiver).getNextStartedActivity());
    }

    @Test
    public void goodLinkIsHandedToTheHubDecoded() {
        String json = "{\"srvr\":\"http://127.0.0.1:8080/sf\",\"user\":\"rep1\"}";
        // NO_WRAP keeps the encoding on one line, so no line break ends up inside the link.
        String payload = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        ExternalDataReceiver receiver = open("sellforgedatasource:" + payload);

        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertEquals(DatasourcesActivity.class.getName(), next.getComponent().getClassName());
        // The hub gets the same scheme with the JSON already decoded, not the Base64 payload.
        assertEquals("sellforgedatasource:" + json, next.getData().toString());
    }
}
