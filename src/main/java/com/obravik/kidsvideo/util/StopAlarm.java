package com.obravik.kidsvideo.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedules a STOP_PLAY_ACTION broadcast at a stored hour and minute on the day the alarm was
 * created, or on the next day when that minute had already passed then, as after midnight.
 */
public class StopAlarm {

    private Context context;

    private PendingIntent sender;
    private int mHour;
    private int mMinute;

    private boolean isStart;
    private long mCreated = System.currentTimeMillis();

    private static final String LOG_TAG = "StopAlarm";
    public static final String STOP_PLAY_ACTION = "com.obravik.kidsvideo.STOP_PLAY";

    public StopAlarm(Context context) {
        this.context = context;
        isStart = false;
    }

    public StopAlarm(Context context, int time_m) {
        this.context = context;
        isStart = false;

        Calendar calendar = Calendar.getInstance();


        // time_m * 60 * 1000 is int arithmetic and overflows once time_m exceeds about 35791
        // minutes. Only the hour and minute are kept, so the date part is lost.
        Date d = new Date(System.currentTimeMillis() + (time_m * 60 * 1000));



        mHour = d.getHours();
        mMinute = d.getMinutes();



        Dlog.i(LOG_TAG, "시간 = "+mHour+":"+mMinute);


    }

    public StopAlarm(Context context, int hour, int minute) {
        this.context = context;
        isStart = false;

        mHour = hour;
        mMinute = minute;
    }

    public void alarmStart(){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(STOP_PLAY_ACTION);

        // Request code 0 with no flags means each instance shares, and reuses, the same
        // PendingIntent.
        sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCreated);

        // The time is set on the creation day, or the day after when it lies before the creation
        // minute. A time that passes later, while the screen was away, fires immediately.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mHour, mMinute, 0 );
        if (mCreated - calendar.getTimeInMillis() >= 60 * 1000) calendar.add(Calendar.DAY_OF_MONTH, 1);

        isStart = true;

        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);


    }

    public int getmHour() {
        return mHour;
    }

    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    public int getmMinute() {
        return mMinute;
    }

    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    /**
     * sender is only assigned in alarmStart(). If setStart(true) is called without alarmStart(), this cancel
     * hits a null sender.
     */
    public void alarmStop(){

        if(isStart){

            sender.cancel();
        }

    }
}
