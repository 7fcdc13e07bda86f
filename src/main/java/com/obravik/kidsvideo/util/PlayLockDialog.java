/*
 * Shows the lock layout as a full-screen, non-cancelable dialog in a transparent, undimmed window
 * anchored to the top-left corner. All window setup happens in onCreate.
 */
package com.obravik.kidsvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obravik.kidsvideo.R;

public class PlayLockDialog extends Dialog {

    private boolean mLock = true;
    private RelativeLayout mContainer;


    public PlayLockDialog(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
    public PlayLockDialog(Context context, boolean lock) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mLock = lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Below API 16 the window fullscreen flag hides the status bar. From API 16 on, the decor
        // view's system UI visibility flag is used.
        if(Build.VERSION.SDK_INT < 16){

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{

            // hide status bar
            getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                        );

        }



        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.dimAmount = 1.0f;

        lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;


        this.setContentView(R.layout.lock);
        // Wrap-content params size the window to the lock layout. Clearing the dim flag on the
        // next line removes the dimming that these params request.
        getWindow().setAttributes(lpWindow);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With both cancel paths off, neither the back key nor an outside touch closes the dialog,
        // so it stays until it is dismissed from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


    }

}
