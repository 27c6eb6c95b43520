// Stands in for the SDK plug-in's broadcast receiver: it keeps the actions it receives.
package sdkplugin.stub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PluginReceiver extends BroadcastReceiver {
    public static final String ACTION_PING = "sdkplugin.stub.action.PING";
    private static final List<String> received = new ArrayList<>();

    public static List<String> getReceived() {
        return received;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        received.add(intent.getAction());
    }
}
