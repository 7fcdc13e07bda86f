/*
 * Stand-in for the KakaoTalk SDK: collects the text of one KakaoTalk message.
 */
package com.kakao.kakaolink;

import com.kakao.util.KakaoParameterException;

public class KakaoTalkLinkMessageBuilder {

    private final StringBuilder mText = new StringBuilder();

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (text == null || text.trim().length() == 0)
            throw new KakaoParameterException("text is empty");
        if (mText.length() > 0)
            mText.append('\n');
        mText.append(text);
        return this;
    }

    String build() throws KakaoParameterException {
        if (mText.length() == 0)
            throw new KakaoParameterException("nothing to send");
        return mText.toString();
    }
}
