/*
 * Every result carries an int status except the order callback, which carries only the new order
 * number; login also passes uid, token and a login string.
 */
package com.tortetro.joinutil;

/**
 * Results of the platform layer, reported back to the game.
 */
public interface SnailAnySDKListener {

    void onInitFinished(int status);

    void onLoginFinished(int status, String uid, String token, String loginString);

    void onLogoutFinished(int status, String desc);

    void onSwitchAccountFinished(int status, String desc);

    void onPaymentCreateNoOrderCallback(String orderNo);
}
