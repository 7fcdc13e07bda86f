/*
 * Runs the main screen. onCreate gives every button the same listener, and onClick routes each
 * tap. A category tap passes the matching fragment class and the button's label to
 * BaseFragment.startFragment. A search tap sends the typed text to FindResultActivity as "key",
 * and the other three taps open their screens. The cartoon category is chosen by calling onClick
 * directly, so the first launch takes the same path as a tap.
 */
package com.obravik.kidsvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obravik.kidsvideo.fragment.BaseFragment;
import com.obravik.kidsvideo.fragment.CartoonListFragment;
import com.obravik.kidsvideo.fragment.EnglishListFragment;
import com.obravik.kidsvideo.fragment.MusicListFragment;
import com.obravik.kidsvideo.fragment.StoryListFragment;
import com.obravik.kidsvideo.fragment.TvListFragment;

/**
 * Main screen: one category grid at a time in R.id.container (cartoons first), the channel
 * search, and the ways to favourites, settings and help.
 */
public class ChannelListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each id here gets this activity as its listener. A new button needs an entry here and a case
     * in onClick, or its taps do nothing.
     */
    private static final int[] BUTTONS = {R.id.category_cartoon, R.id.category_english, R.id.category_music,
            R.id.category_story, R.id.category_tv, R.id.search_button, R.id.favorite_button,
            R.id.settings_button, R.id.help_button};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        for (int id : BUTTONS)
            findViewById(id).setOnClickListener(this);
        // This runs only on a fresh start. After recreation the saved state is left alone, and the
        // cartoon category is not started again.
        if (savedInstanceState == null)
            onClick(findViewById(R.id.category_cartoon));
    }

    private void showCategory(Class<? extends BaseFragment> cls, View button) {
        // The view is cast to Button to read its label, so only Button views may be passed. The
        // new BaseFragment serves only as the caller of startFragment.
        new BaseFragment().startFragment(getSupportFragmentManager(), cls, ((Button) button).getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_cartoon:
                showCategory(CartoonListFragment.class, v);
                break;
            case R.id.category_english:
                showCategory(EnglishListFragment.class, v);
                break;
            case R.id.category_music:
                showCategory(MusicListFragment.class, v);
                break;
            case R.id.category_story:
                showCategory(StoryListFragment.class, v);
                break;
            case R.id.category_tv:
                showCategory(TvListFragment.class, v);
                break;
            case R.id.search_button:
                Intent search = new Intent(this, FindResultActivity.class);
                // The text is read at tap time, so an empty field sends an empty string.
                search.putExtra("key", ((EditText) findViewById(R.id.search_text)).getText().toString());
                startActivity(search);
                break;
            case R.id.favorite_button:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.settings_button:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.help_button:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }
}
