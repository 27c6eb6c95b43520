// Stands in for the SDK plug-in's Application: it keeps the host Application it is inserted into.
package sdkplugin.stub;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.sq.mobile.standard.component.IApplicationInterface;

public class PluginApplication implements IApplicationInterface {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void insertApplication(Application app) {
        application = app;
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.i("PluginApplication", "attachBaseContext, host=" + application);
    }

    @Override
    public void onCreateBefore() {
    }

    @Override
    public void onCreate() {
        Log.i("PluginApplication", "onCreate, host=" + application);
    }

    @Override
    public void onCreateAfter() {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
