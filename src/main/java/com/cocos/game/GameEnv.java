/*
 * Process-wide static state: ENV, which selects AppActivity's log detail, and initState, which
 * onInitFinish moves from none to success or fail.
 */
package com.cocos.game;

public class GameEnv {

    public static String ENV = "release";


    public static final String INIT_SUCCESS = "success";
    public static final String INIT_FAIL = "fail";
    public static final String INIT_NONE = "none";
    public static String initState = INIT_NONE;
    private static String mInitErr = "";
    private static Boolean mFinishInit = false;

    public static void onInitFinish(String state, String err) {
        initState =state;
        mInitErr = err;
    }
}
