package com.obravik.kidsvideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the store page which version is published. The system property "kidsvideo.version.url"
 * replaces the page's address.
 */
public class VersionUpdater {

    private static final String LOG_TAG = "VersionUpdater";
    /**
     * Takes the first run of digits and dots after the attribute, with surrounding blanks trimmed.
     * For example, itemprop="softwareVersion"> 2.0.10 < gives "2.0.10".
     */
    private static final Pattern SOFTWARE_VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([0-9][0-9.]*)\\s*<");

    /**
     * Sends exactly one message to handler: arg1 is 1 when the published version is newer than
     * the installed one, else 0, also when the page can't be read.
     */
    public static void isUpdate(Context context, Handler handler) {
        Message msg = handler.obtainMessage();
        // Starts at 0 so every failure path reports that there is no update.
        msg.arg1 = 0;
        try {
            String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String published = getPublishedVersion();
            if (published != null && compare(published, installed) > 0)
                msg.arg1 = 1;
        } catch (Exception e) {
            // an unreachable page or one that makes no sense leaves arg1 at 0
            Dlog.e(LOG_TAG, String.valueOf(e));
        }
        // Sent outside the try so the handler gets exactly one message, even after an exception.
        handler.sendMessage(msg);
    }

    private static String getPublishedVersion() throws IOException {
        String address = System.getProperty("kidsvideo.version.url",
                "https://play.google.com/store/apps/details?id=com.obravik.kidsvideo");
        String page = NetworkUtil.getText(address, 5000);
        // A null page gives a null version, which isUpdate reports as 0.
        if (page == null)
            return null;
        Matcher m = SOFTWARE_VERSION.matcher(page);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Compares dotted versions part by part as numbers, so 2.0.10 is newer than 2.0.9.
     */
    static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Missing parts count as 0, so 2.0 equals 2.0.0. A part that is not a number, such as
            // "2.0-beta", throws NumberFormatException, which isUpdate catches and reports as 0.
            int na = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (na != nb)
                return na < nb ? -1 : 1;
        }
        return 0;
    }
}
