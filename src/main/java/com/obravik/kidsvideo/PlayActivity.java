/*
 * Plays YouTube content picked by a "playmode" intent extra: a YouTube playlist ID, a list of
 * video IDs, or one PlayList item. Once the asynchronous player initialization succeeds, it loads
 * or cues that content from curIdx and seekTime, forces landscape and shows a lock overlay dialog
 * whose button switches between locked (fixed orientation, back key swallowed, touches caught) and
 * unlocked. A StopAlarm built from the hour and minute extras sends a stop broadcast. The
 * receiver, registered only between onResume and onPause, pauses playback and opens a password
 * dialog, and isTimeout keeps onResume from restarting playback until the right password is typed.
 * onPause saves the position and onStop releases the player, so each return to the foreground
 * reinitializes the player and resumes from the saved index and time.
 */
package com.obravik.kidsvideo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.setting.GlobalValue;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.PlayLockDialog;
import com.obravik.kidsvideo.util.StopAlarm;
import com.obravik.kidsvideo.vo.PlayList;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

public class PlayActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,View.OnTouchListener, View.OnKeyListener {
    private static final String LOG_TAG = "PlayActivity";

    //region=================== ui Element
    private ArrayList<String> mVideos;
    /**
     * Set only in onInitializationSuccess and nulled in onStop and onDestroy, so after a stop it
     * stays null until a new initialization succeeds.
     */
    private YouTubePlayer mPlayer;
    private YouTubePlayerView mPlayerView;
    private String mPlaymode;
    private String mPlayListID;
    private PlayList mPlaylistItem;
    /**
     * Request code for the recovery dialog from checkYouTubeApi; onActivityResult recreates the
     * activity when a result with this code comes back.
     */
    private final int RECOVERY_DIALOG_REQUEST = 1;

    private InterstitialAd interstitialAd;

    private RelativeLayout mContainer;
    /**
     * Index in the playlist or video list where playback restarts after the player is initialized
     * again; kept in step by playlistEventListener.
     */
    private int curIdx=0;

    /**
     * Both hour and minute are -1 when the extra is absent, and the alarm is started only when
     * neither is -1.
     */
    private int mHour;
    private int mMinutes;
    private StopAlarm alarm;
    /**
     * The stop dialog compares the typed text to this with String.equals, so a missing extra
     * (null) never matches and the dialog's buttons then do nothing.
     */
    private String mPwd;
    private EditText mEditPwd;
    private BroadcastReceiver mStopVideoReceiver;
    /**
     * Built once in onCreate and reused for every registration in onResume.
     */
    IntentFilter intentfilter;

    /**
     * Playback position in milliseconds, captured in onPause and passed as the start time when the
     * player is loaded again.
     */
    private int seekTime=0;

    private Dialog mLockDialog;
    private Dialog mUnlockDialog;
    private ImageButton mLockBtn;
    private ImageButton mUnlockBtn;
    /**
     * true means the lock overlay is modal and swallows the back key. It starts from the auto-lock
     * setting and is forced false when autoplay is off.
     */
    private boolean isLocked = true;
    /**
     * Set by the stop receiver and cleared only after a correct password in the stop dialog; while
     * true, onResume neither initializes nor resumes the player.
     */
    private boolean isTimeout=false;
    //endregion

    //region=================== Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older devices use the window flag
        // instead.
        if(Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        Dlog.d(LOG_TAG,"onCreate");
        setContentView(R.layout.activity_play);

        mContainer = (RelativeLayout)findViewById(R.id.play_container);
        mContainer.setOnTouchListener(this);

        //region=================== Intent Param
        Intent intent = getIntent();

        mHour = intent.getIntExtra("hour",-1);
        mMinutes = intent.getIntExtra("minute",-1);
        mPwd = intent.getStringExtra("pwd");

        // Created even when hour or minute is -1; it is started only from onInitializationSuccess
        // and stopped in onDestroy.
        alarm = new StopAlarm(this,mHour, mMinutes);
        // A user-recoverable service error shows a dialog that comes back through
        // onActivityResult; any other non-success result only shows a toast.
        checkYouTubeApi();

        if(GlobalSetting.getAutoLock(this)) {
            isLocked=true;
        } else {
            isLocked=false;
        }

        mPlaymode = intent.getStringExtra("playmode");
        // Exactly one of mPlayListID, mVideos or mPlaylistItem is filled, chosen by playmode. An
        // unknown playmode leaves all three null, and nothing is loaded.
        if("youtubeplaylist".equals(mPlaymode)) {
            mPlayListID = intent.getStringExtra("playlistid");
        } else if("playlist".equals(mPlaymode)) {
            mVideos = (ArrayList<String>)intent.getSerializableExtra("videolist");
        } else if("video".equals(mPlaymode)) {
            mPlaylistItem = (PlayList)intent.getSerializableExtra("playlistitem");
        }
        //endregion

        mPlayerView = (YouTubePlayerView)findViewById(R.id.youtubeplayer);
        // Initialization is asynchronous and reports to onInitializationSuccess or
        // onInitializationFailure; onResume, which follows, may call initialize again while
        // mPlayer is still null.
        mPlayerView.initialize(GlobalValue.YOUTUBEKEY,this);
        mPlayerView.setOnTouchListener(this);

        //region Stop Video Listener
        intentfilter = new IntentFilter();
        intentfilter.addAction(StopAlarm.STOP_PLAY_ACTION);
        // On the stop broadcast, the lock overlay is dismissed so the password dialog can be
        // reached, rotation is freed, playback is paused and the dialog is shown.
        mStopVideoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(mLockDialog != null) {
                    mLockDialog.dismiss();
                    mLockDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                showStopVideoDialog();
                // Set after the dialog opens, so a later onResume leaves the player paused until
                // the password clears this flag.
                isTimeout = true;

            }
        };
        //endregion
    }
    //endregion

    //region Full Advertisting
    private void setFullAd() {
        // Loads an interstitial whose close handler requests the next ad. With replay on, it then
        // reloads the current content from its start, and otherwise it finishes the activity.
        // mPlayer must be initialized by then.
        interstitialAd = new InterstitialAd(PlayActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ads_full_id));
        AdRequest adRequest = AdsUtil.getAdRequest(PlayActivity.this);
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = AdsUtil.getAdRequest(PlayActivity.this);
                interstitialAd.loadAd(adRequest);

                if(GlobalSetting.getReplay(PlayActivity.this)) {
                    if ("youtubeplaylist".equals(mPlaymode)) {
                        mPlayer.loadPlaylist(mPlayListID);
                    } else if ("playlist".equals(mPlaymode)) {
                        mPlayer.loadVideos(mVideos);
                    } else if ("video".equals(mPlaymode)) {
                        mPlayer.loadVideo(mPlaylistItem.getmID());
                    }
                } else {
                    finish();
                }


            }
        });
    }

    /**
     * interstitialAd must already exist from setFullAd; if the ad hasn't finished loading, nothing
     * is shown.
     */
    public void displayAD() {
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    //endregion

    //region Stop Video Act
    @Override
    protected void onResume() {
        super.onResume();
        Dlog.d(LOG_TAG,"onResume seekTime : "+ seekTime);
        // Registering here and unregistering in onPause limits stop handling to the time the
        // activity is in the foreground.
        registerReceiver(mStopVideoReceiver, intentfilter);
        if(!isTimeout) {
            // mPlayer is null after onStop, so coming back from the background goes through
            // initialization, which reloads from curIdx and seekTime.
            if (mPlayer == null) {
                mPlayerView.initialize(GlobalValue.YOUTUBEKEY, this);
            } else {
                try {
                    // If the kept player handle can no longer be used, play throws and the view is
                    // initialized again instead.
                    mPlayer.play();
                } catch (Exception e) {
                    e.printStackTrace();
                    mPlayerView.initialize(GlobalValue.YOUTUBEKEY, this);
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(mPlayer != null) {
                // Read here because onStop releases the player right after; if reading fails, the
                // next load starts from 0.
                seekTime = mPlayer.getCurrentTimeMillis();
            }
        } catch (Exception e) {
            seekTime = 0;
            e.printStackTrace();
        }

        Dlog.d(LOG_TAG,"onResume seekTime : "+ seekTime);
        // Only unregistered, not dropped: onResume registers the same receiver again.
        if(mStopVideoReceiver != null) {
            unregisterReceiver(mStopVideoReceiver);
        }
    }
    //endregion
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dlog.d(LOG_TAG,"onDestroy ");

        // Stops the alarm so no stop broadcast arrives once the activity is gone.
        alarm.alarmStop();


        if(mPlayer!=null) {
            mPlayer.release();
        }
        mPlayer = null;
    }

    //region Lock
    private void lockDialog() {
        // Replaces any open lock overlay with a new PlayLockDialog whose button state, orientation
        // and touch mode are taken from isLocked. Called after initialization and when the stop
        // dialog is closed.
        try {
            if(mLockDialog != null) {
                mLockDialog.dismiss();
            }

            mLockDialog = new PlayLockDialog(PlayActivity.this,true);
            mLockDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Dlog.d(LOG_TAG,"keyCode : "+keyCode+"  event :"+event);
                    // Back while locked is consumed. Unlocked, it closes the overlay and finishes
                    // the activity. Every other key, and back after finishing, returns false.
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        if(isLocked) {
                            return true;
                        } else {
                            if(mLockDialog != null) {
                                mLockDialog.dismiss();
                            }
                            finish();
                        }
                    }
                    return false;
                }
            });
            mLockDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mLockDialog.show();
            mLockBtn = (ImageButton)mLockDialog.findViewById(R.id.lock_btn);

            // Unlocked: FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the player.
            // Locked: the flag is cleared so the overlay takes every touch and orientation is
            // fixed.
            if(!isLocked) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mLockBtn.setBackground(ContextCompat.getDrawable(PlayActivity.this,R.drawable.play_unlock));
                Animation mAnimation = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.fadein);
                mLockBtn.startAnimation(mAnimation);
                mLockDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                mLockBtn.setBackground(ContextCompat.getDrawable(PlayActivity.this,R.drawable.play_lock));
                Animation mAnimation = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.fadeout);
                mLockBtn.startAnimation(mAnimation);
                mLockDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }

            mLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles isLocked and applies the same orientation, icon, animation and
                    // touch-flag pairing as the setup above, so both paths must stay in step.
                    if(isLocked) {
                        isLocked= false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mLockBtn.setBackground(ContextCompat.getDrawable(PlayActivity.this, R.drawable.play_unlock));
                        Animation mAnimation = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.fadein);
                        mLockBtn.startAnimation(mAnimation);
                        mLockDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    } else {
                        isLocked=true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        mLockBtn.setBackground(ContextCompat.getDrawable(PlayActivity.this, R.drawable.play_lock));
                        Animation mAnimation = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.fadeout);
                        mLockBtn.startAnimation(mAnimation);
                        mLockDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    }




                }
            });
        } catch (WindowManager.BadTokenException e){
            // BadTokenException comes when the activity window can no longer host a dialog; both
            // handlers drop the overlay reference so a later call starts fresh.
            lockDialogClose();
            e.printStackTrace();
        }
        catch (Exception e) {
            lockDialogClose();
            e.printStackTrace();
        }

    }

    /**
     * Dismisses and forgets the overlay; safe to call when none exists.
     */
    private void lockDialogClose() {
        if(mLockDialog != null) {
            mLockDialog.dismiss();
        }

        mLockDialog = null;
    }
    //endregion

    //region YOUTUBE Player Setting

    private void checkYouTubeApi() {
        // Asks the YouTube service whether it is usable on this device before the player view is
        // initialized.
        YouTubeInitializationResult errorReason =
                YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this);
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else if (errorReason != YouTubeInitializationResult.SUCCESS) {
            Toast.makeText(this,
                    String.format(getString(R.string.error_player), errorReason.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            recreate();
        }
    }

    /*
    * Initialization Failure, Success
    * */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only a toast is shown; mPlayer stays null, so the next onResume tries initializing again
        // if isTimeout is false.
        Toast.makeText(this, "Initialization Fail", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
        Dlog.d(LOG_TAG,"onInitializationSuccess seekTime : "+ seekTime);
        // Listeners must be set on each new player, because onStop releases the old one.
        this.mPlayer = player;

        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        player.setPlaylistEventListener(playlistEventListener);

        // Starting the alarm here means it starts again after every reinitialization, not only on
        // the first launch.
        if(mHour != -1 && mMinutes!=-1) {
            alarm.alarmStart();
        }



        // When restored is true the player has restored its own state and nothing is loaded.
        // Otherwise autoplay chooses load, which starts playback, or cue, which only prepares it.
        // For example, onPause saved 73000 with curIdx 2, so loadVideos(mVideos, 2, 73000) resumes
        // the third video at 1:13.
        if("youtubeplaylist".equals(mPlaymode)) {
            if (!restored) {
                if (GlobalSetting.getAutoPlay(this)) {
                    mPlayer.loadPlaylist(mPlayListID, curIdx, seekTime);
                } else {
                    mPlayer.cuePlaylist(mPlayListID, curIdx, seekTime);
                }
            }
        } else if("playlist".equals(mPlaymode)) {
            if (!restored) {
                if (GlobalSetting.getAutoPlay(this)) {
                    mPlayer.loadVideos(mVideos, curIdx, seekTime);
                } else {
                    mPlayer.cueVideos(mVideos, curIdx, seekTime);
                }
            }
        } else if("video".equals(mPlaymode)) {
            if (!restored) {
                if (GlobalSetting.getAutoPlay(this)) {
                    mPlayer.loadVideo(mPlaylistItem.getmID(),seekTime);
                } else {
                    mPlayer.cueVideo(mPlaylistItem.getmID(),seekTime);
                }
            }
        }

        // The returned flags are not used.
        mPlayer.getFullscreenControlFlags();
        // Landscape is requested first; lockDialog below then sets SENSOR or LOCKED depending on
        // isLocked.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Without autoplay the screen starts unlocked
        if(!GlobalSetting.getAutoPlay(this)) {
            isLocked=false;
        }
        // Every successful initialization, including each one after a return from the background,
        // rebuilds the lock overlay.
        lockDialog();
    }
    //endregion

    //region YouTube Listener
    YouTubePlayer.PlaylistEventListener playlistEventListener = new YouTubePlayer.PlaylistEventListener() {
        @Override
        public void onPrevious() {
            // curIdx follows the player's own navigation through these callbacks, and a replay in
            // onVideoEnded sets it back to 0, which keeps it equal to the player's current index.
            curIdx--;
            // Logged so the tracked index can be compared with the player's navigation.
            Dlog.d(LOG_TAG,"onPrevious  curIdx :"+curIdx);
        }

        @Override
        public void onNext() {
            curIdx++;
            Dlog.d(LOG_TAG,"onNext  curIdx :"+curIdx);
        }

        @Override
        public void onPlaylistEnded() {
            Dlog.d(LOG_TAG,"onPlaylistEnded  curIdx :"+curIdx);
        }
    };

    /**
     * Every callback is empty; the listener is registered only because the player accepts one.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onSeekTo(int i) {

        }

        @Override
        public void onStopped() {
        }
    };

    /**
     * Only onVideoEnded acts; replay logic lives there.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
            if("youtubeplaylist".equals(mPlaymode)) {
                // Replays only after the last item ends and the replay setting is on, restarting
                // from the first item and resetting curIdx to match.
                if(!mPlayer.hasNext() && GlobalSetting.getReplay(PlayActivity.this)) {
                    mPlayer.loadPlaylist(mPlayListID);
                    curIdx = 0;
                }

            } else if("playlist".equals(mPlaymode)) {
                if(!mPlayer.hasNext() && GlobalSetting.getReplay(PlayActivity.this)) {
                    mPlayer.loadVideos(mVideos);
                    curIdx = 0;
                }
            } else if("video".equals(mPlaymode)) {
                // With replay on, a single video reloads from its start each time it ends.
                if (GlobalSetting.getReplay(PlayActivity.this)) {
                     mPlayer.loadVideo(mPlaylistItem.getmID());
                }
            }

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };
    //endregion

    //region OnTouchListener
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the touch is only logged and then passed on to the view's normal
        // handling.
        Dlog.d(LOG_TAG,"view : "+view+"\r\n event : "+motionEvent);
        return false;
    }
    //endregion

    @Override
    public void onStop() {
        // Releasing here means any later use of the player needs a new initialization, which
        // onResume starts when it finds mPlayer null.
        Dlog.d(LOG_TAG,"onStop ");

        if(mPlayer != null)
        {
            mPlayer.release();
        }
        mPlayer = null;
        super.onStop();
    }



    /**
     * Does not call super, so nothing goes into outState; after a recreation curIdx and seekTime
     * start again at 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally saves nothing; the playback position is kept in seekTime
    }


    private void showStopVideoDialog(){

        // Shows a top-anchored password dialog with close and confirm footer buttons; both are
        // ignored until the typed text equals mPwd.
        ViewHolder holder = new ViewHolder(R.layout.dialog_stopvideo_content);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {

                // Exact match only: with pwd "1234", typing "123" or "12345" leaves the dialog
                // open and isTimeout set.
                if(!mEditPwd.getText().toString().equals(mPwd)) {
                    return;
                }
                isTimeout = false;
                switch (view.getId()) {


                    // Close resumes the locked session when the player still exists; if it was
                    // released in the meantime the activity finishes instead.
                    case R.id.footer_close_button:
                        hideSoftKeyboard();
                        dialog.dismiss();
                        if(mPlayer == null) {
                            finish();
                        } else {
                            lockDialog();
                        }


                        break;
                    case R.id.footer_confirm_button:
                        hideSoftKeyboard();
                        dialog.dismiss();
                        // Confirm finishes this activity and those below it in the task that share
                        // its affinity.
                        ActivityCompat.finishAffinity(PlayActivity.this);
                        break;
                }
            }
        };

        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

            }
        };
        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {

            }
        };
        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {

            }
        };
        // Not cancelable, so back or an outside touch can't dismiss it; only the password-checked
        // footer buttons close it.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setFooter(R.layout.dialog_stopvideo_footer)
                .setCancelable(false)
                .setGravity(Gravity.TOP)
                .setExpanded(false)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(clickListener)
                .setOnItemClickListener(itemClickListener)
                .setOnDismissListener(dismissListener)
                .setOnCancelListener(cancelListener)
                .setOverlayBackgroundResource(R.color.black_overlay)
                .setContentBackgroundResource(R.drawable.corner_background)
                .setOutMostMargin(0,0,0,0)
                .create();

        dialog.show();
        // mEditPwd is set only here, and onKey and hideSoftKeyboard use it, so they rely on this
        // dialog having been shown first.
        mEditPwd = (EditText)dialog.findViewById(R.id.diag_pwd);
        mEditPwd.setOnKeyListener(this);

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Every key-up is consumed; when the field then holds exactly 4 characters, the keyboard
        // is hidden.
        if (event.getAction() == KeyEvent.ACTION_UP){
            if(mEditPwd.getText().toString().length() == 4) {
                hideSoftKeyboard();
            }

            return true;
        }
        return false;
    }

    private void hideSoftKeyboard(){
        // Hides the keyboard for the password field's window, which ties this helper to mEditPwd
        // having been set.
        InputMethodManager inputMgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(mEditPwd.getWindowToken(),0);
    }
}
