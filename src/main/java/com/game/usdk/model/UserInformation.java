/*
 * Keeps the device and app fields in a lazily created singleton. initCellPhoneInfo fills them in
 * one pass, and GameUInitParams reads them for every request. Until initCellPhoneInfo runs, the
 * strings are empty and versionCode is 0, so it needs to be called before the first request is
 * built.
 */
package com.game.usdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

/**
 * 设备与应用信息, gathered once by initCellPhoneInfo and sent with the SDK requests.
 */
public class UserInformation {
    private static UserInformation instance;
    private String deviceId = "";
    private String brand = "";
    private String model = "";
    private String osVersion = "";
    private String screen = "";
    private String packageName = "";
    private String versionName = "";
    private int versionCode;

    private UserInformation() {
    }

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public void initCellPhoneInfo(Context context) {
        deviceId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current display metrics, so a screen 1080 wide and 2340 tall gives "1080x2340"
        // when read in portrait and "2340x1080" when read in landscape.
        screen = dm.widthPixels + "x" + dm.heightPixels;
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getScreen() {
        return screen;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
