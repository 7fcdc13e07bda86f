/*
 * Shows a long Snackbar colored by message type, and computes a Base64 SHA digest of the app's
 * signing certificate. The two static helpers are unrelated.
 */
package com.obravik.kidsvideo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.View;

import com.kakao.util.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UIUtils {

    public final static int SNACKBAR_INFO = 1;
    public final static int SNACKBAR_WARNING = 2;
    public final static int SNACKBAR_NORMAL= 3;

    public static void makeSnackBar(View view,String text, int type){

        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        View sbView = snackbar.getView();


        // Types other than the three constants leave the Snackbar's default background.
        if(type == SNACKBAR_INFO){
            sbView.setBackgroundColor(Color.parseColor("#24cc42"));
        }else if(type == SNACKBAR_WARNING){
            sbView.setBackgroundColor(Color.parseColor("#cc4a32"));
        }else if(type == SNACKBAR_NORMAL){
            sbView.setBackgroundColor(Color.parseColor("#3265fc"));
        }

        snackbar.show();

    }
    public static String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        // Only the first signature that can be hashed is used, because the loop returns inside
        // try. SHA gives a 20-byte digest, which encodes without line breaks as 28 Base64
        // characters.
        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                // try the next signature
            }
        }

        // Reached only when no signature could be hashed, which includes an empty signature array.
        return null;
    }
}
