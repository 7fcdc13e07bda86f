/*
 * Tests PlayActivity through the StandInPlayer it is given, read from the private mPlayer field.
 * It covers what each playmode hands the player, resuming index and position after a stop and
 * restart, the lock dialog that holds Back, and the stop-time flow. That flow runs from
 * FavoriteActivity's dialog through an AlarmManager alarm to the password dialog. A last test
 * covers replay at the end of the list. The helpers idle the main looper before reading the player
 * and find each DialogPlus as the last child of the content view.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.youtube.player.StandInPlayer;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.PlayLockDialog;
import com.obravik.kidsvideo.vo.PlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void playsTheSelectionInItsModeAndResumesWhereItWas() {
        // Playlist mode starts the list at index 0 and plays at once with autoplay at its default.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, playlist("a", "b", "c")).setup();
        StandInPlayer first = player(screen.get());
        assertEquals(asList(asList("a", "b", "c"), 0, true), asList(first.getVideos(), first.getIndex(), first.isPlaying()));
        // The test moves to index 1 at 30 s and then runs a full pause/stop/restart cycle. The old
        // player must be released, and a new one resumes at the same index and time and plays.
        first.next();
        first.seekToMillis(30000);
        screen.pause().stop().restart().start().resume();
        StandInPlayer again = player(screen.get());
        assertTrue(first.isReleased() && again != first);
        assertEquals(asList(asList("a", "b", "c"), 1, 30000, true),
                asList(again.getVideos(), again.getIndex(), again.getCurrentTimeMillis(), again.isPlaying()));

        // With autoplay off the list is loaded but not played. youtubeplaylist mode passes the
        // playlist id through, and video mode plays the single item's id as a one-element list.
        GlobalSetting.setAutoPlay(app(), false);
        StandInPlayer cued = play(playlist("a", "b", "c"));
        assertEquals(asList(asList("a", "b", "c"), false), asList(cued.getVideos(), cued.isPlaying()));
        assertEquals("PL1", play(new Intent().putExtra("playmode", "youtubeplaylist").putExtra("playlistid", "PL1")).getPlaylistId());
        assertEquals(asList("v1"), play(new Intent().putExtra("playmode", "video")
                .putExtra("playlistitem", new PlayList("v1", "t", "", ""))).getVideos());
    }

    @Test
    public void lockedOverlaySwallowsBackUntilUnlocked() {
        Activity screen = Robolectric.buildActivity(PlayActivity.class, playlist("a")).setup().get();
        player(screen);
        // The lock dialog opens with the player. While it shows the lock drawable, Back is
        // absorbed: the dialog stays up and the activity keeps running.
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof PlayLockDialog);
        View button = lock.findViewById(R.id.lock_btn);
        assertEquals(R.drawable.play_lock, shadowOf(button.getBackground()).getCreatedFromResId());
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(lock.isShowing() && !screen.isFinishing());

        // Clicking the button switches to the unlock drawable, after which Back finishes the
        // activity.
        button.performClick();
        assertEquals(R.drawable.play_unlock, shadowOf(button.getBackground()).getCreatedFromResId());
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stopTimeEndsPlaybackUntilTheParentsPassword() throws Exception {
        // Two favourites are seeded and both selected so that the play button opens the stop-time
        // dialog.
        FavoriteTest.store("A", "B");
        Activity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.load_small_image_list_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // Cancel starts nothing. Close plays the selection with no stop time, so the intent has no
        // hour extra.
        stopTimeDialog(favourites).findViewById(R.id.footer_cancel_button).performClick();
        assertNull(shadowOf(favourites).getNextStartedActivity());
        stopTimeDialog(favourites).findViewById(R.id.footer_close_button).performClick();
        Intent free = shadowOf(favourites).getNextStartedActivity();
        assertEquals(asList("A", "B"), free.getSerializableExtra("videolist"));
        assertFalse(free.hasExtra("hour"));
        // An empty password is sent as "0000". Spinner position 2 sets a stop time 30 minutes
        // ahead, and position 6 sets one 90 minutes ahead.
        assertEquals("0000", confirm(favourites, 2, "", 30).getStringExtra("pwd"));
        Intent timed = confirm(favourites, 6, "1234", 90);
        assertEquals("1234", timed.getStringExtra("pwd"));

        // Playing the timed intent schedules an alarm whose hour and minute match the intent's
        // extras.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, timed).setup();
        PlayActivity play = screen.get();
        StandInPlayer player = player(play);
        ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(asList(timed.getIntExtra("hour", -1), timed.getIntExtra("minute", -1)),
                asList(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));

        // When the alarm fires, the lock dialog is hidden. With the wrong password, neither close
        // nor confirm changes anything: the lock stays the latest dialog and the activity runs on.
        View stop = stopAt(alarm, play, player);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertFalse(lock.isShowing());
        ((EditText) stop.findViewById(R.id.diag_pwd)).setText("0000");
        stop.findViewById(R.id.footer_close_button).performClick();
        stop.findViewById(R.id.footer_confirm_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == lock && !play.isFinishing());
        ((EditText) stop.findViewById(R.id.diag_pwd)).setText("1234");
        stop.findViewById(R.id.footer_close_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != lock && ShadowDialog.getLatestDialog().isShowing());

        // After the exit animation, a pause and resume leaves the player playing again. A second
        // alarm with the right password and confirm ends the activity.
        slideOut();
        screen.pause().resume();
        assertTrue(player.isPlaying());
        stop = stopAt(alarm, play, player);
        ((EditText) stop.findViewById(R.id.diag_pwd)).setText("1234");
        stop.findViewById(R.id.footer_confirm_button).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void aStopTimeAlreadyPastIsTomorrows() {
        // The stop time is set to one minute ago, so the alarm must land on the next day, more
        // than 23 hours ahead.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, -1);
        player(Robolectric.buildActivity(PlayActivity.class, playlist("a").putExtra("pwd", "0000")
                .putExtra("hour", before.get(Calendar.HOUR_OF_DAY)).putExtra("minute", before.get(Calendar.MINUTE))).setup().get());
        long at = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void theLastVideoEndingReplaysOnlyWithReplayOn() {
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, playlist("a", "b")).setup();
        StandInPlayer player = player(screen.get());
        // Ending video 0 moves to index 1. Ending the last video with replay at its default goes
        // back to 0 and keeps playing, and index 0 survives a restart.
        player.endVideo();
        assertEquals(1, player.getIndex());
        player.endVideo();
        assertEquals(asList(0, true), asList(player.getIndex(), player.isPlaying()));
        screen.pause().stop().restart().start().resume();
        assertEquals(0, player(screen.get()).getIndex());

        // With replay off, the end of the last video leaves index 1 and stops playback.
        GlobalSetting.setReplay(app(), false);
        player = play(playlist("a", "b"));
        player.next();
        player.endVideo();
        assertEquals(asList(1, false), asList(player.getIndex(), player.isPlaying()));
    }

    private static Intent playlist(String... ids) {
        // The ids go into an ArrayList so the extra is Serializable and compares equal to the
        // lists in the assertions.
        return new Intent().putExtra("playmode", "playlist").putExtra("videolist", new ArrayList<>(asList(ids)));
    }

    private static StandInPlayer play(Intent intent) {
        return player(Robolectric.buildActivity(PlayActivity.class, intent).setup().get());
    }

    /** The player PlayActivity was given once initialize() has reported back. */
    private static StandInPlayer player(Activity screen) {
        // Idling runs the queued main-looper work, so the player has been handed over before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(screen, "mPlayer");
    }

    /** The newest DialogPlus of a screen: the last view added to its content view. */
    private static View lastDialog(Activity screen) {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Lets a dismissed DialogPlus finish its exit animation; until then no new one shows. */
    private static void slideOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View stopTimeDialog(Activity favourites) {
        // Waiting out the exit animation first lets a new stop-time dialog show after one
        // dismissed just before.
        slideOut();
        favourites.findViewById(R.id.select_paly).performClick();
        return lastDialog(favourites);
    }

    /** Confirms the stop-time dialog at a spinner position; the stop time must be now + minutes. */
    private static Intent confirm(Activity favourites, int position, String pwd, int minutes) {
        View dialog = stopTimeDialog(favourites);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(position);
        ((EditText) dialog.findViewById(R.id.diag_pwd)).setText(pwd);
        // The expected time is taken both before and after the click. Accepting either one covers
        // a minute boundary passed during the click.
        String before = inMinutes(minutes);
        dialog.findViewById(R.id.footer_confirm_button).performClick();
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        // Hour and minute are joined without zero padding, the same form inMinutes builds.
        String at = intent.getIntExtra("hour", -1) + ":" + intent.getIntExtra("minute", -1);
        assertTrue(at, at.equals(before) || at.equals(inMinutes(minutes)));
        return intent;
    }

    private static String inMinutes(int minutes) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, minutes);
        return now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
    }

    /** Fires the stop alarm: the player pauses and the stop dialog asks for the password. */
    private static View stopAt(ScheduledAlarm alarm, Activity play, StandInPlayer player) throws Exception {
        // Sending the PendingIntent does what AlarmManager would when the alarm fires. Idling then
        // lets the activity handle it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        View stop = lastDialog(play);
        assertTrue(stop.findViewById(R.id.diag_pwd) instanceof EditText);
        return stop;
    }
}
