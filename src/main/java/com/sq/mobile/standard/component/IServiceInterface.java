/*
 * Declares the platform Service callbacks a host proxy service forwards to a plug-in service, with
 * insertContext handing over the proxy and Before and After variants for rebind and destroy.
 */
package com.sq.mobile.standard.component;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * A plug-in service, run inside the host's ProxyService.
 */
public interface IServiceInterface {
    void insertContext(Service service);

    void onCreate();

    void onStart(Intent intent, int startId);

    /**
     * Returns a platform start mode such as START_STICKY or START_NOT_STICKY.
     */
    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onRebindBefore(Intent intent);

    void onRebind(Intent intent);

    void onRebindAfter(Intent intent);

    void onDestroyBefore();

    void onDestroy();

    void onDestroyAfter();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onTaskRemoved(Intent rootIntent);

    void dump(FileDescriptor fd, PrintWriter writer, String[] args);
}
