/*
 * The calls fall into three groups: game actions such as login, pay and role reports; activity
 * lifecycle relays, mostly without arguments; and application hooks for create, terminate and
 * attachBaseContext. All of them return nothing except channelhasSwitchAccount, so any other
 * outcome has to reach the game some other way.
 */
package com.tortetro.sdk;

/**
 * What a channel's platform layer offers to SnailAnySDKMain. Arguments arrive as positional
 * Object[] slots.
 */
public interface IPlatformSupport {

    void init(Object[] objects);

    void createOrderNo(Object[] objects);

    void login(Object[] objects);

    void logout(Object[] objects);

    void payProduct(Object[] objects);

    void submitLogin(Object[] objects);

    void onResume();

    void onStart();

    void onRestart();

    void onStop();

    void onPause();

    void onDestroy();

    void exitGame(Object[] objects);

    void onActivityResult(Object[] objects);

    void switchAccount();

    /**
     * The one query here; PlatformSupportTest expects it to be false for the channel built here.
     */
    boolean channelhasSwitchAccount();

    void appOnCreate(Object[] objects);

    void appOnTerminate(Object[] objects);

    void appAttachBaseContext(Object[] objects);

    void enterUserCenter(Object[] objects);

    void enterBBS(Object[] objects);

    void onNewIntent(Object[] objects);

    void onCreate(Object[] objects);

    void roleLevelUp(Object[] objects);

    void roleSubmitTask(Object[] objects);

    void costSubmit(Object[] objects);

    void refreshRank(Object[] objects);

    void friendNum(Object[] objects);

    void createRole(Object[] objects);
}
