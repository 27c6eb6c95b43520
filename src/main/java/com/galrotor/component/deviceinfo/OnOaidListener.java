/*
 * Callback that receives the OAID from DeviceInfo.getOAID, which never passes null.
 */
package com.galrotor.component.deviceinfo;

public interface OnOaidListener {
    void onSuccess(String oaid);
}
