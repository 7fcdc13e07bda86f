/*
 * Reports the type of the active network as a small bit set, turns that value into a readable
 * status line, and fetches a URL's body as text over HttpURLConnection.
 * getConnectivityStatusString calls getConnectivityStatus, while getText stands apart from both.
 */
package com.obravik.kidsvideo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class NetworkUtil {

    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_WIFI_MOBILE = TYPE_WIFI | TYPE_MOBILE;
    public static int TYPE_NOT_CONNECTED = 0;


    public static int getConnectivityStatus(Context context) {
        int conn = TYPE_NOT_CONNECTED;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network, which leaves conn at TYPE_NOT_CONNECTED (0).
        // Network types other than Wi-Fi and mobile also end at 0.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                conn = conn | TYPE_WIFI;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                conn = conn | TYPE_MOBILE;
            }
        }


        return conn;
    }

    public static String getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        String status = null;

        if (conn == TYPE_WIFI) {
            status = "Wifi enabled";
        } else if (conn == TYPE_MOBILE) {
            status = "Mobile data enabled";
        } else if (conn == TYPE_WIFI_MOBILE) {
            status = "Wifi and mobile data enabled";
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = "Not connected to Internet";
        }


        // The result is null only when conn matches none of the four constants.
        return status;
    }

    /**
     * The body of a GET of address, or null when the answer is not 200 OK.
     */
    public static String getText(String address, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body has no token, so next() throws
            // NoSuchElementException.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }
}
