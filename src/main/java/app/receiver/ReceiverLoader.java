/*
 * Reads a manifest receiver element into a ReceiverInfo, then instantiates that receiver and
 * registers it dynamically with a Context. parseReceiver expects the parser to sit on the receiver
 * start tag and moves the parser forward from there. registerReceiver uses the name, priority and
 * actions it collected.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public final class ReceiverLoader {

    public String getElementName() {
        return "receiver";
    }

    public ReceiverInfo parseReceiver(XmlResourceParser parser) throws XmlPullParserException, IOException {
        ReceiverInfo receiverInfo = new ReceiverInfo();
        String androidSchemas = "http://schemas.android.com/apk/res/android";

        receiverInfo.name = parser.getAttributeValue(androidSchemas, "name");

        // Collecting stops at the end of the document or at any non-start event named receiver or
        // intent-filter. Closing the first intent-filter therefore ends parsing, and actions in a
        // later filter are not read.
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }

            String currentElement = parser.getName();
            if (parser.getEventType() == XmlPullParser.START_TAG) {

                if ("intent-filter".equals(currentElement)) {
                    receiverInfo.priority = parser.getAttributeIntValue(androidSchemas, "priority", 0);
                }

                // Action elements whose name attribute is missing or empty are skipped.
                if ("action".equals(currentElement)) {
                    if (null == receiverInfo.actions) {
                        receiverInfo.actions = new ArrayList<>();
                    }
                    String action = parser.getAttributeValue(androidSchemas, "name");
                    if (!TextUtils.isEmpty(action)) {
                        receiverInfo.actions.add(action);
                    }
                }
            } else if (getElementName().equals(currentElement) || "intent-filter".equals(currentElement)) {
                break;
            }
        }

        return receiverInfo;
    }

    public void registerReceiver(Context context, ClassLoader classLoader, ReceiverInfo receiverInfo) {

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(receiverInfo.priority);
            // A receiver with no actions is never instantiated or registered.
            if (null == receiverInfo.actions || receiverInfo.actions.isEmpty()) {
                return;
            }

            for (String action : receiverInfo.actions) {
                intentFilter.addAction(action);
            }

            // Class loading, the cast and the no-argument construction all fall into the catch,
            // which prints the error and swallows it.
            Class<?> receiverClazz = classLoader.loadClass(receiverInfo.name);

            BroadcastReceiver broadcastReceiver = (BroadcastReceiver) receiverClazz.newInstance();

            context.registerReceiver(broadcastReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
