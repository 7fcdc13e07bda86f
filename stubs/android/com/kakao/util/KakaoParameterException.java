/*
 * Stand-in for the KakaoTalk SDK, which no package registry serves: the error a KakaoLink call
 * raises when it is given something it can't send.
 */
package com.kakao.util;

public class KakaoParameterException extends Exception {

    public KakaoParameterException(String message) {
        super(message);
    }
}
