// Stands in for the SDK plug-in's service: it keeps the commands it is started with.
package sdkplugin.stub;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.sq.mobile.standard.component.IServiceInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class PluginService implements IServiceInterface {
    private static final List<Intent> commands = new ArrayList<>();
    private Service service;
    private final IBinder binder = new Binder();

    public static List<Intent> getCommands() {
        return commands;
    }

    @Override
    public void insertContext(Service service) {
        this.service = service;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        commands.add(intent);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebindBefore(Intent intent) {
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onRebindAfter(Intent intent) {
    }

    @Override
    public void onDestroyBefore() {
    }

    @Override
    public void onDestroy() {
        service = null;
    }

    @Override
    public void onDestroyAfter() {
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

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("PluginService commands=" + commands.size());
    }
}
