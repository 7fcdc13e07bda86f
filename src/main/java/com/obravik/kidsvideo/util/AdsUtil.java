/*
 * Holds two independent static helpers. One builds an ad request tagged for child-directed
 * treatment. The other turns a string into its MD5 digest as lowercase hex.
 */
package com.obravik.kidsvideo.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdsUtil {

    private static final String LOG_TAG = "AdsUtil";



    /**
     * The context argument is not read, and every call returns a fresh request with the
     * child-directed tag set.
     */
    public static AdRequest getAdRequest(Context context) {

        return new AdRequest.Builder()
                                    .tagForChildDirectedTreatment(true)
                                    .build();

    }

    public final static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not
                // "ffffffff". The loop below pads single digits, so byte 10 gives "0a", and a
                // 16-byte digest yields 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, e.toString());
        }
        return "";
    }
}
