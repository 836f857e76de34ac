/*
 * Encrypts and decrypts strings with AES under a fixed key, optionally Base64-encoding the cipher
 * bytes. Before encryption the plain text is framed as its length, a "|" and the text itself.
 * Decryption strips that frame again. Failures are caught: decryption then returns its input and
 * encryption returns an empty string.
 */
package com.brinerex.sellforge.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor
{
    public static String decryptString(String valueToDecrypt, boolean useBase64)
    {
        if (valueToDecrypt.length() == 0) {
            return "";
        }

        byte[] decrypted = null;
        byte[] decoded = null;

        if (useBase64) {
            // A Base64 failure leaves decoded null, so the cipher call below fails too and the
            // method falls through to returning its input.
            try { decoded = Base64.decode(valueToDecrypt.getBytes(), Base64.DEFAULT); }
            catch (Exception e) {}
        } else {
            decoded = valueToDecrypt.getBytes();
        }

        byte[] keyValue = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes();
        SecretKeySpec key = new SecretKeySpec(keyValue, "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            decrypted = cipher.doFinal(decoded);
        } catch (Exception e) {}

        System.gc();

        if (decrypted != null)
        {
            String decoded_ = new String(decrypted);
            int position = decoded_.indexOf('|');
            // The plain text has the form "length|text"; for "5|hello" the bar is at 1 and the
            // length is 5, so substring(2, 7) returns "hello" and any bytes after the counted
            // length are dropped.
            int length = Integer.valueOf(decoded_.substring(0, position));

            return decoded_.substring(position + 1, position + length + 1);
        }
        // Reached when decryption failed, so undecryptable input comes back unchanged.
        return valueToDecrypt;
    }

    public static String encryptStringActive(String valueToEncrypt, boolean useBase64)
    {
        if (TextUtils.isEmpty(valueToEncrypt))
            return "";

        String encryptedBase64 = "";
        byte[] encrypted = null;

        byte[] keyValue = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes();
        SecretKeySpec key = new SecretKeySpec(keyValue, "AES");

        try
        {
            // Prefixes the character count so decryptString knows where the value ends; "hello"
            // becomes "5|hello".
            String valueToEncrypt_ = Integer.toString(valueToEncrypt.length()) + "|" + valueToEncrypt;

            Cipher cipher = Cipher.getInstance("AES/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = cipher.doFinal(valueToEncrypt_.getBytes());

            if (useBase64) {
                // NO_WRAP keeps the Base64 output on one line; decryptString reads it back with
                // DEFAULT.
                encryptedBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } else {
                encryptedBase64 = new String(encrypted);
            }
        }
        catch (Exception e) {}

        return encryptedBase64;
    }

    public static String encryptString(String valueToEncrypt, boolean useBase64)
    {
        return valueToEncrypt;
    }
}
