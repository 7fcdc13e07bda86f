/*
 * Stand-in for the YouTube Android Player API, which no package registry serves and which
 * needs the YouTube app: a plain Activity base for screens that hold a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Unlike the library's class, this passes no lifecycle to its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
