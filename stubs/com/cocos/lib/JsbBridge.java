// Stands in for the Cocos engine's JsbBridge: carries (name, argument) messages between script and native.
package com.cocos.lib;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback nativeCallback;
    private static ICallback scriptCallback;

    public static void setCallback(ICallback callback) {
        nativeCallback = callback;
    }

    public static void setScriptCallback(ICallback callback) {
        scriptCallback = callback;
    }

    public static void sendToScript(String arg0, String arg1) {
        // A Java callback or nothing gets it; the engine hands it to native code.
        if (scriptCallback != null) {
            scriptCallback.onScript(arg0, arg1);
        }
    }

    public static void sendToScript(String arg0) {
        sendToScript(arg0, null);
    }

    public static void sendToNative(String arg0, String arg1) {
        if (nativeCallback != null) {
            nativeCallback.onScript(arg0, arg1);
        }
    }
}
