package com.obravik.kidsvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obravik.kidsvideo.stub.YouTubeStubServer;
import com.obravik.kidsvideo.util.DBUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/**
 * What the tests share: the stand-in server, the kind of connection, and waiting for work that
 * the app does on other threads.
 */
final class TestSupport {

    /**
     * This is static, so one server serves every test class in the same JVM.
     */
    private static YouTubeStubServer sServer;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server once and points the app at it.
     */
    static YouTubeStubServer server() throws Exception {
        if (sServer == null)
            sServer = new YouTubeStubServer(YouTubeStubServer.loadData()).start(0);
        sServer.useFromApp();
        return sServer;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * type is ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; -1 means no connection.
     */
    static void connection(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any negative type leaves no active network, which the app sees as offline.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Launches IntroActivity as the launcher does and waits until it starts the next screen with
     * the database in place (the copy thread writes state and version just after its last
     * progress message).
     */
    static IntroActivity startUp() throws Exception {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Checking both conditions matters, because the next screen can start before the database
        // check passes.
        waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null && DBUtils.isCheckDB(app()));
        return intro;
    }

    /**
     * Copies category.db into place as a first launch does.
     */
    static void copyDatabase() {
        // Messages posted to this handler wait on the main looper until a test idles it.
        DBUtils.copyDB(app(), new Handler(Looper.getMainLooper()));
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each round runs what other threads posted, then sleeps
        // 20 ms, so there are about 500 rounds at most.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        // fail throws an AssertionError, which ends the test.
        fail("timed out waiting");
    }
}
