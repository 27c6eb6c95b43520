/*
 * Reports login: a Bundle of results, or a code and message.
 */
package com.sq.mobile.standard.listener;

import android.os.Bundle;

public interface SQPluginLoginListener {
    void loginSuccess(Bundle bundle);

    void loginFail(int code, String msg);
}
