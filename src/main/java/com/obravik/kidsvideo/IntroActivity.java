/*
 * Runs the startup screen: with no connection it shows a blocking dialog that only closes the
 * activity; otherwise a worker thread calls VersionUpdater.isUpdate with mVersionCheckHandler.
 * When arg1 is 1, an update popup offers the store page or continuing; any other value, the close
 * button, or a cancel leads to initDB. initDB either opens ChannelListActivity at once or starts
 * DBUtils.copyDB on a worker thread, whose progress messages drive the progress views until 100
 * opens the channel list. The three handlers are fields built with the activity on the main
 * thread, so their messages run there and may touch views.
 */
package com.obravik.kidsvideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obravik.kidsvideo.util.DBUtils;
import com.obravik.kidsvideo.util.NetworkUtil;
import com.obravik.kidsvideo.util.VersionUpdater;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

public class IntroActivity extends AppCompatActivity {
    private static final String LOG_TAG = IntroActivity.class.getSimpleName();
    private static final int REQUEST_CODE_LOCATION = 42;

    private TextView mTv;
    private LinearLayout mProgressArea;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // These views are only used by initDB and mProgressHandler, which show and update the
        // database copy progress.
        mProgressArea       = (LinearLayout) findViewById(R.id.progressArea);
        mProgressBar        = (ProgressBar) findViewById(R.id.circularProgressBar);
        mTv                 = (TextView) findViewById(R.id.textView1);

        // With no connection the version check is skipped entirely; the handler ignores the
        // message contents and just shows the blocking dialog.
        if(NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            mNetworkCheckHandler.sendMessage(mNetworkCheckHandler.obtainMessage());
        }
        else {
            // The version check runs off the main thread, and its answer comes back through
            // mVersionCheckHandler on the main thread.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    VersionUpdater.isUpdate(IntroActivity.this, mVersionCheckHandler);
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Continues startup after the version check. When DBUtils.isCheckDB reports false, the
     * progress area is shown and the copy runs on a worker thread reporting to mProgressHandler;
     * otherwise the channel list is started from a new thread and this activity finishes.
     */
    private void initDB() {
        if(!DBUtils.isCheckDB(this)) {
            mProgressArea.setVisibility(View.VISIBLE);

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    DBUtils.copyDB(IntroActivity.this, mProgressHandler);
                }
            };
            new Thread(r).start();
        }
        else {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    Intent i    = new Intent(IntroActivity.this, ChannelListActivity.class);
                    startActivity(i);
                    finish();
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Takes the copy progress as a percentage in arg1 and mirrors it in the label and the bar;
     * only arg1 exactly 100 hides the progress area, opens ChannelListActivity and finishes this
     * activity.
     */
    private final Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.arg1;
            mTv.setText(progress+"%");
            // The bar gets 60 percent of the reported value, with the multiplication done before
            // the integer division: 50 gives 50*60/100 = 30, and 100 gives 60.
            mProgressBar.setProgress(progress * 60/100);
            if(progress == 100) {
                mProgressArea.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(IntroActivity.this, ChannelListActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Any arg1 other than 1, including 0 from a message with no arg set, skips the popup and goes
     * straight to initDB.
     */
    private final Handler mVersionCheckHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            int version = msg.arg1;

            if(version == 1) {
                showUpdatePopup();
            }else {
                initDB();
            }
        }
    };

    /**
     * The dialog is not cancelable, so back presses do not dismiss it; its single button finishes
     * the activity, and startup never continues from here.
     */
    private final Handler mNetworkCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new AlertDialog.Builder(new ContextThemeWrapper(IntroActivity.this, R.style.AlertDialogCustom))
                    .setTitle(R.string.network_disconnected_dialog_title)
                    .setMessage(R.string.network_disconnected_dialog_desc)
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            return;
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showUpdatePopup() {
        // The market scheme URI is opened with ACTION_VIEW by whichever installed app handles
        // store links.
        final String update_url = "market://details?id=com.obravik.kidsvideo";

        final ViewHolder holder = new ViewHolder(R.layout.dialog_update_content);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Only the two footer buttons react. Opening the store finishes this activity
                // without calling initDB, while closing continues startup; any other view id falls
                // through the switch.
                switch (view.getId()) {
                    case R.id.footer_update_button:
                        Intent i    = new Intent(Intent.ACTION_VIEW, Uri.parse(update_url));
                        startActivity(i);
                        finish();
                        break;
                    case R.id.footer_close_button:
                        initDB();
                        break;
                }
            }
        };
        OnItemClickListener itemClick = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
            }
        };
        OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {

            }
        };
        OnCancelListener onCancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                initDB();
            }
        };

        SimpleAdapter adapter = new SimpleAdapter(this, false);
        // The dialog is cancelable. A cancel or outside tap continues startup as closing does.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setFooter(R.layout.update_footer)
                .setCancelable(true)
                .setGravity(Gravity.TOP)
                .setAdapter(adapter)
                .setOnClickListener(clickListener)
                .setOnItemClickListener(itemClick)
                .setOnDismissListener(onDismissListener)
                .setExpanded(false)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(onCancelListener)
                .setOverlayBackgroundResource(R.color.black_overlay)
                .setContentBackgroundResource(R.drawable.corner_background)
                .setOutMostMargin(0, 0, 0, 0)
                .create();

        dialog.show();

    }

}
