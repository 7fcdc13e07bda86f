/*
 * Stand-in for the KakaoTalk SDK's KakaoLink: it hands the message text to the KakaoTalk app
 * with a plain share intent addressed to that app's package.
 */
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;

import com.kakao.util.KakaoParameterException;

public class KakaoLink {

    public static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null)
            throw new KakaoParameterException("context is null");
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) throws KakaoParameterException {
        // This sends a plain text share, where the SDK opens a kakaolink URI.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(KAKAOTALK_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, builder.build());
        context.startActivity(intent);
    }
}
