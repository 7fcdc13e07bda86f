/*
 * A single Robolectric test runs start-up against the stub server on a wifi connection and checks
 * that the intro screen hands over to ChannelListActivity. It then builds that screen from the
 * same intent and prints a text outline of its content view. print walks the view tree depth first
 * and writes one line per visible text view or channel.
 */
package com.obravik.kidsvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obravik.kidsvideo.db.AllVideoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: a fresh install launched in Robolectric, start-up run to the main
 * screen, and what that screen shows printed. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
        Intent next = shadowOf(TestSupport.startUp()).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), next.getComponent().getClassName());
        ChannelListActivity main = Robolectric.buildActivity(ChannelListActivity.class, next).setup().get();
        StringBuilder screen = new StringBuilder("\n=== " + main.getTitle() + " (ChannelListActivity) ===\n");
        print(main.findViewById(android.R.id.content), screen);
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // GridView is tested before ViewGroup because it is one; its channels come from the
        // adapter, which holds every item, not only the rows laid out. A TextView with no text
        // prints its hint, and a hidden view hides its whole subtree.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
                out.append("  channel: ").append(((AllVideoList) grid.getAdapter().getItem(i)).getTitle()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), out);
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("  [").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append("]\n");
        }
    }
}
