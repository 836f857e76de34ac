package com.brinerex.sellforge.communication.security;

import android.content.res.AssetManager;

import com.brinerex.sellforge.AppGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/**
 * The server certificates the app ships with: every X.509 file (PEM or DER) in the assets folder
 * "certificates", collected into a KeyStore of trusted entries. No folder gives an empty store.
 */
public class CertificateProvider
{
    private static final String ASSETS_FOLDER = "certificates";

    public static KeyStore getTrustedCertificates() throws Exception
    {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty store; without it setCertificateEntry throws
        // KeyStoreException.
        keyStore.load(null, null);

        AssetManager assets = AppGlobal.getAppContext().getAssets();
        String[] names;
        try {
            names = assets.list(ASSETS_FOLDER);
        } catch (IOException e) {
            // An unlistable folder is treated like a missing one: the store stays empty.
            names = null;
        }
        if (names == null) {
            return keyStore;
        }

        // generateCertificates returns every certificate in a file, so a PEM chain adds several
        // entries.
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (String name : names) {
            InputStream is = assets.open(ASSETS_FOLDER + "/" + name);
            try {
                int n = 0;
                for (Certificate certificate : factory.generateCertificates(is)) {
                    // The alias is the file name plus an index, such as "server.pem#0" and
                    // "server.pem#1", so aliases stay unique across files. A malformed file throws
                    // out of the method.
                    keyStore.setCertificateEntry(name + "#" + (n++), certificate);
                }
            } finally {
                // The stream is closed even when parsing throws.
                is.close();
            }
        }
        return keyStore;
    }
}
