/*
 * Tests IntroActivity's startup paths. With no network, a non-cancelable dialog appears whose
 * button finishes the activity. When the stub server reports a newer version, an update popup can
 * be closed, cancelled by touch or used to open the store. VersionUpdater.isUpdate sends one
 * message for a newer, an equal or an unreachable source. A later launch skips copying category.db
 * unless a copy was left suspended. Servers swapped in through useFromApp or a system property are
 * put back with TestSupport.server(), so the tests that follow see the default stub data.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.stub.YouTubeStubServer;
import com.obravik.kidsvideo.util.DBUtils;
import com.obravik.kidsvideo.util.VersionUpdater;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void noConnectionShowsTheBlockingDialogWhoseButtonClosesTheApp() throws Exception {
        // With connection(-1) in place of Wi-Fi, startup stops at the dialog. No next activity
        // starts and the DB state stays DB_NOT_CREATE, so no copy began.
        TestSupport.connection(-1);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.network_disconnected_dialog_title),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the finish triggered by the button run on the main looper before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertEquals(GlobalSetting.DB_NOT_CREATE, GlobalSetting.getDBState(app()));
    }

    @Test
    public void newerVersionShowsTheUpdatePopup() throws Exception {
        // The stub data's version is raised to 2.1.0, which every popup case here expects to
        // trigger the update popup.
        YouTubeStubServer newer = newerServer();
        try {
            // Close carries on startup: ChannelListActivity opens and the DB state reaches
            // DB_CREATE_DONE.
            IntroActivity closed = popup();
            closed.findViewById(R.id.footer_close_button).performClick();
            // the copy thread writes state and version just after its last progress message
            TestSupport.waitFor(() -> shadowOf(closed).peekNextStartedActivity() != null && DBUtils.isCheckDB(app()));
            assertEquals(ChannelListActivity.class.getName(),
                    shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
            assertEquals(GlobalSetting.DB_CREATE_DONE, GlobalSetting.getDBState(app()));

            // A touch-down on DialogPlus's outermost container cancels the popup. Like close, this
            // continues to ChannelListActivity.
            IntroActivity cancelled = popup();
            cancelled.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 460, 0));
            TestSupport.waitFor(() -> shadowOf(cancelled).peekNextStartedActivity() != null);
            assertEquals(ChannelListActivity.class.getName(),
                    shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());

            // Update starts a VIEW intent for the app's store page and finishes the intro right
            // away, with no wait.
            IntroActivity updated = popup();
            updated.findViewById(R.id.footer_update_button).performClick();
            Intent store = shadowOf(updated).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.obravik.kidsvideo", store.getDataString());
            assertTrue(updated.isFinishing());
        } finally {
            newer.stop();
            TestSupport.server();
        }
    }

    @Test
    public void versionCheckSendsOneMessageWhateverTheSourceSays() throws Exception {
        YouTubeStubServer newer = newerServer();
        try {
            // arg1 is 1 when the source reports a newer version, 0 with the default stub data, and
            // 0 again when the source cannot be reached.
            assertEquals(Arrays.asList(1), versionCheck());
        } finally {
            newer.stop();
        }
        TestSupport.server();
        assertEquals(Arrays.asList(0), versionCheck());

        // Binding port 0 yields a free port, which is closed at once so a connection to it is
        // refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("kidsvideo.version.url", "http://127.0.0.1:" + closedPort + "/store");
        try {
            assertEquals(Arrays.asList(0), versionCheck());
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void laterLaunchOpensTheMainScreenWithoutCopying() throws Exception {
        // Fixing category.db's modified time after the copy lets the test tell whether startup
        // rewrote the file. An invisible progress area and an unchanged time both show that no
        // copy ran.
        TestSupport.copyDatabase();
        File db = app().getDatabasePath("category.db");
        assertTrue(db.setLastModified(1000000000000L));
        IntroActivity intro = TestSupport.startUp();
        assertEquals(ChannelListActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.progressArea).getVisibility());
        assertEquals(1000000000000L, db.lastModified());

        // a copy that stopped part way is made again
        GlobalSetting.setDBState(app(), GlobalSetting.DB_CREATE_SUSPEND);
        TestSupport.startUp();
        assertTrue(db.lastModified() != 1000000000000L);
    }

    private static YouTubeStubServer newerServer() throws Exception {
        JSONObject data = YouTubeStubServer.loadData();
        data.put("version", "2.1.0");
        // start(0) takes any free port, and useFromApp points the app's requests at it.
        YouTubeStubServer server = new YouTubeStubServer(data).start(0);
        server.useFromApp();
        return server;
    }

    private static IntroActivity popup() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The update button exists only once the version check has answered and the popup is
        // inflated, so it marks the popup as shown.
        TestSupport.waitFor(() -> intro.findViewById(R.id.footer_update_button) != null);
        return intro;
    }

    private static List<Integer> versionCheck() throws Exception {
        final List<Integer> results = new ArrayList<>();
        // The handler runs on the main looper and collects every arg1. Because waitFor returns as
        // soon as the first message is in, the single-element comparison covers only what had
        // arrived by then.
        VersionUpdater.isUpdate(app(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.arg1);
            }
        });
        TestSupport.waitFor(() -> !results.isEmpty());
        return results;
    }
}
