/*
 * Copies the bundled category database from the app assets into the app's database path. It
 * records in GlobalSetting whether the copy finished and which asset version it holds. isCheckDB
 * reads those same stored values together with the file's existence, so it stays false until
 * copyDB has completed without an IOException. copyDB reports progress to the given Handler as
 * Message.arg1 percentages, sending one message each time the integer value changes.
 */
package com.obravik.kidsvideo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.setting.GlobalValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBUtils {

    private static final String LOG_TAG = "DBUtils";


    /**
     * True only when the database file exists, the stored state marks a finished copy and the
     * stored version is at least 13, the version that copyDB writes.
     */
    public static boolean isCheckDB(Context context) {

        boolean result = false;

        if( context.getDatabasePath(GlobalValue.G_ASSET_DB_NAME).exists()
                && GlobalSetting.getDBState(context) == GlobalSetting.DB_CREATE_DONE
                && GlobalSetting.getDbVersion(context) >= GlobalValue.G_ASSET_DB_VERSION){

            result = true;

        }

        return result;
    }

    public static void copyDB(final Context context, final Handler handler) {

        AssetManager am = context.getAssets();

        File dbfile = context.getDatabasePath(GlobalValue.G_ASSET_DB_NAME);
        File dir = dbfile.getParentFile();


        try {

            InputStream  in 	= am.open("databases/category.db");
            // The value from available() is taken as the asset's total size and becomes the
            // denominator of the progress percentage below.
            long filesize = in.available();
            Dlog.i(LOG_TAG, "filesize = "+filesize);
            BufferedInputStream bin = new BufferedInputStream(in);


            if(!dir.exists()){

                dir.mkdirs();

            }


            // An existing file is replaced, not appended to; the FileOutputStream opened below
            // would also truncate it.
            if (dbfile.exists()) {
                dbfile.delete();
                dbfile.createNewFile();
            }


            FileOutputStream fout = new FileOutputStream(dbfile);

            BufferedOutputStream bout = new BufferedOutputStream(fout);


            byte buffer[] 	= 	new byte[1024];
            int  bufferLength 	= 	0;
            long total = 0;
            int percent = 0;
            int before_percent = 0;

            while ((bufferLength = bin.read(buffer, 0, 1024)) != -1) {

                bout.write(buffer, 0, bufferLength);
                // total counts reads, not bytes. With a 10240-byte asset each read adds 10 points,
                // so the tenth read reports 100.
                total += 1;

                // progress estimated from the number of full-size chunks read
                percent = (int) (100*buffer.length*total/filesize);

                // Sending only on a change keeps the handler from getting a message for every 1 KB
                // chunk of a large file.
                if(before_percent != percent){

                    Message msg = handler.obtainMessage();
                    msg.arg1 = percent;
                    handler.sendMessage(msg);
                    before_percent = percent;

                }


            }



            bout.flush();

            bout.close();
            fout.close();

            bin.close();
            in.close();

            // The done state and the version are written only after all streams close without an
            // IOException. Any failure sets the suspended state instead.
            GlobalSetting.setDBState(context, GlobalSetting.DB_CREATE_DONE);
            GlobalSetting.setDbVersion(context, GlobalValue.G_ASSET_DB_VERSION);

        } catch (IOException e) {
            GlobalSetting.setDBState(context, GlobalSetting.DB_CREATE_SUSPEND);
           Dlog.e(LOG_TAG, e.getMessage());
        }


    }

}
