/*
 * Sets up process-wide state when the app starts. onCreate stores the Application in a static
 * field, picks the log level, starts the Mobile Ads SDK, derives a debug flag from the installed
 * package and copies it into the Cube library's debug switches. It then configures Cube's image
 * loader, request cache, request proxy and default disk cache, in that order. The two private init
 * helpers are called only from onCreate, and md5 is a standalone helper that turns a string into a
 * lowercase hex digest.
 */
package com.obravik.kidsvideo.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.obravik.kidsvideo.cubesdk.DemoDuiTangImageReSizer;
import com.obravik.kidsvideo.cubesdk.DemoEnv;
import com.obravik.kidsvideo.cubesdk.DemoRequestProxy;

import in.srain.cube.Cube;
import in.srain.cube.cache.CacheManagerFactory;
import in.srain.cube.diskcache.lru.SimpleDiskLruCache;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.request.RequestCacheManager;
import in.srain.cube.request.RequestManager;
import in.srain.cube.util.CLog;
import in.srain.cube.util.CubeDebug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KidsVideoApplication extends Application {
    protected String userAgent;
    /**
     * False until onCreate reads the package's debuggable flag; static so other classes can read
     * it without a context.
     */
    public static boolean DEBUG = false;
    /**
     * Set in onCreate; null before the Application has been created.
     */
    public static KidsVideoApplication instance;

    public static KidsVideoApplication getContext(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before any other setup, so getContext returns this object from here on.
        KidsVideoApplication.instance = this;

        DemoEnv.setIsProd(true);
        // Prod mode keeps only error-level logs from the Cube library; any other mode logs
        // everything.
        if (DemoEnv.isProd()) {
            CLog.setLogLevel(CLog.LEVEL_ERROR);
        } else {
            CLog.setLogLevel(CLog.LEVEL_VERBOSE);
        }

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // DEBUG has to be computed before the next lines copy it into the library's own debug
        // flags.
        DEBUG = isDebuggable(this);
        SimpleDiskLruCache.DEBUG = DEBUG;
        CubeDebug.DEBUG_LIFE_CYCLE = DEBUG;
        CubeDebug.DEBUG_CACHE = DEBUG;
        CubeDebug.DEBUG_IMAGE = DEBUG;
        CubeDebug.DEBUG_REQUEST = DEBUG;

        // Initial Cube
        Cube.onCreate(this);

        initImageLoader();

        initRequestCache();

        // Initial a request proxy, this is used to process the request. such as:
        // cache, log, so...
        RequestManager.getInstance().setRequestProxy(DemoRequestProxy.getInstance());

        // default diskCache for cube
        CacheManagerFactory.initDefaultCache(this, null, -1, -1);
    }

    /**
     * Returns 32 lowercase hex characters for the MD5 of the string's bytes in the platform
     * default charset, or an empty string if MD5 is not available.
     */
    public final String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as ff instead of a negative value.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits so each byte takes exactly two characters: byte 10 gives a,
                // written as 0a.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("KidsVideoApplication", e.toString());
        }
        return "";
    }

    private void initImageLoader() {
        Environment.getExternalStoragePublicDirectory("kidsvideo/image/");
        // The second argument is 10 * 1024 = 10240; the last is the library's default file-cache
        // size in KB.
        ImageLoaderFactory.customizeCache(
                this,
                10 * 1024,
                null,
                ImageLoaderFactory.DEFAULT_FILE_CACHE_SIZE_IN_KB
        );
        // Loaders the factory creates afterwards get this load handler and the resizer below as
        // their defaults.
        ImageLoaderFactory.setDefaultImageLoadHandler(
                new DefaultImageLoadHandler(this)
        );
        ImageLoaderFactory.setDefaultImageReSizer(DemoDuiTangImageReSizer.getInstance());
    }

    private void initRequestCache() {
        // Both size arguments are 10 * 1024 = 10240, and the cache is named request-cache.
        RequestCacheManager.init(this, "request-cache", 10 * 1024, 10 * 1024);
    }

    /**
     * Reads this app's own ApplicationInfo and tests the FLAG_DEBUGGABLE bit, so for example a
     * build with that bit set returns true; if the package lookup fails it returns false.
     */
    private boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            //debuggable variable will remain false
        }
        return debuggable;
    }
}
