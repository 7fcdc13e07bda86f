/*
 * Tests four small screens. RecommendActivity's share buttons each start the intent for their
 * target. ApplistActivity lists three apps, each opening its store page. HelpActivity's ad banner
 * follows its AdListener, and OpenLicenseActivity shows its licence texts. Each screen is built
 * fresh and checked through the activity its clicks start, or through its views.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    @Test
    public void recommendButtonsHandTheMessageToSmsMailKakaoTalkAndBand() throws Exception {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        String message = app().getString(R.string.Setting_item_recommend_message);
        String message2 = app().getString(R.string.Setting_item_recommend_message2);

        // The SMS button uses an smsto: URI with the message as sms_body. Mail sends plain text
        // with the recommend title as subject.
        recommend.findViewById(R.id.img_message).performClick();
        Intent sms = shadowOf(recommend).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(message, sms.getStringExtra("sms_body"));

        recommend.findViewById(R.id.img_email).performClick();
        Intent mail = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals(app().getString(R.string.Setting_item_recommend_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(message, mail.getStringExtra(Intent.EXTRA_TEXT));

        // This button targets the package named in the assertion and carries the second message,
        // not the first.
        recommend.findViewById(R.id.img_kakaotalk).performClick();
        Intent kakao = shadowOf(recommend).getNextStartedActivity();
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertEquals(message2, kakao.getStringExtra(Intent.EXTRA_TEXT));

        // While that package is not installed, the button opens its store page. After
        // installPackage makes it visible, the same button builds an app link with the second
        // message URL-encoded in UTF-8.
        recommend.findViewById(R.id.img_band).performClick();
        assertEquals("market://details?id=com.nhn.android.band", shadowOf(recommend).getNextStartedActivity().getDataString());

        PackageInfo band = new PackageInfo();
        band.packageName = "com.nhn.android.band";
        shadowOf(app().getPackageManager()).installPackage(band);
        recommend.findViewById(R.id.img_band).performClick();
        assertEquals("bandapp://create/post?text=" + URLEncoder.encode(message2, "UTF-8") + "&route=www.bloter.net",
                shadowOf(recommend).getNextStartedActivity().getDataString());
    }

    @Test
    public void appListShowsThreeAppsEachOpeningItsStorePage() {
        ApplistActivity applist = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        ListView list = (ListView) applist.findViewById(R.id.applist);
        // The package and name arrays are matched by index to the rows, so row i must show
        // names[i] and open the store page for packages[i].
        String[] packages = {"com.obravik.language", "com.obravik.certificate", "com.obravik.playground"};
        int[] names = {R.string.Setting_app_language, R.string.Setting_app_certificate, R.string.Setting_app_playground};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.id);
            assertEquals(app().getString(names[i]), name.getText().toString());
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals("market://details?id=" + packages[i], shadowOf(applist).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void adBannerShowsOnlyWhileAnAdIsLoaded() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AdView banner = (AdView) help.findViewById(R.id.adView);
        // The banner starts GONE, shows after onAdLoaded, and hides again on a load failure.
        assertEquals(View.GONE, banner.getVisibility());
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void openLicenseShowsTheThreeLicenceTexts() {
        OpenLicenseActivity licences = Robolectric.buildActivity(OpenLicenseActivity.class).setup().get();
        // Only substrings are checked, so each text view must contain its licence name anywhere in
        // the text.
        assertTrue(((TextView) licences.findViewById(R.id.use_opensrc)).getText().toString().contains("Cube SDK"));
        assertTrue(((TextView) licences.findViewById(R.id.apache)).getText().toString().contains("Apache License, Version 2.0"));
        assertTrue(((TextView) licences.findViewById(R.id.mit)).getText().toString().contains("The MIT License"));
    }
}
