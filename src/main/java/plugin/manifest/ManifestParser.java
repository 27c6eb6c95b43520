/*
 * Reads a plugin's AndroidManifest.xml through an asset cookie, collects its receiver and provider
 * entries into a ManifestInfo, and then hands them to the host. parseManifest walks the
 * pull-parser events and matches each start tag against the element names of two shared static
 * loaders. registerComponents then uses those same loaders to register each collected entry. The
 * result of parseManifest is the input of registerComponents, so parsing must come first.
 */
package plugin.manifest;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import app.provider.PluginProviderInfo;
import app.provider.ProviderLoader;
import app.receiver.ReceiverInfo;
import app.receiver.ReceiverLoader;

import java.util.ArrayList;

public final class ManifestParser {
    /**
     * Shared by both methods: its element name selects tags during parsing, and it registers the
     * parsed entries afterwards.
     */
    public static final ReceiverLoader receiverParser = new ReceiverLoader();
    public static final ProviderLoader providerParser = new ProviderLoader();

    public static ManifestInfo parseManifest(Context context, int cookie) {
        ManifestInfo manifestInfo = new ManifestInfo();
        // The cookie selects which added asset path the manifest is read from, such as the one
        // PluginAssets records. The parser is closed when the block exits.
        try (XmlResourceParser parser = context.getAssets().openXmlResourceParser(cookie, "AndroidManifest.xml")) {
            int type;
            while (true) {
                // The current event is inspected before advancing, so the first event is checked
                // too.
                type = parser.getEventType();
                // Each start tag is checked against both loaders' element names.
                if (type == XmlPullParser.START_TAG) {
                    if (receiverParser.getElementName().equals(parser.getName())) {
                        ReceiverInfo receiverInfo = receiverParser.parseReceiver(parser);
                        if (receiverInfo != null) {
                            // Lists are created only on the first hit, so a manifest with no
                            // receivers leaves receivers null, which registerComponents checks
                            // for.
                            if (manifestInfo.receivers == null)
                                manifestInfo.receivers = new ArrayList<ReceiverInfo>();
                            manifestInfo.receivers.add(receiverInfo);
                        }
                    }

                    // Not an else-if, so the provider check also runs on a receiver tag.
                    if (providerParser.getElementName().equals(parser.getName())) {
                        PluginProviderInfo providerInfo = providerParser.parseProvider(parser);
                        if (providerInfo != null) {
                            if (manifestInfo.providers == null)
                                manifestInfo.providers = new ArrayList<PluginProviderInfo>();
                            manifestInfo.providers.add(providerInfo);
                        }
                    }
                }
                // The loop ends only when next() reports END_DOCUMENT. Entries a loader returns as
                // null are skipped.
                type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
        } catch (Throwable e) {
            // Any failure, including checked parser or IO exceptions, reaches the caller
            // unwrapped, and no partial ManifestInfo is returned.
            throw rethrow(e);
        }
        return manifestInfo;
    }

    /**
     * Null lists are treated as empty and null entries are skipped. All receivers are registered
     * before any provider is installed.
     */
    public static void registerComponents(Context hostContext, ClassLoader classLoader, ManifestInfo androidManifestInfo) {
        if (androidManifestInfo.receivers != null) {
            for (int i = 0; i < androidManifestInfo.receivers.size(); i++) {
                ReceiverInfo info = androidManifestInfo.receivers.get(i);
                if (info != null)
                    receiverParser.registerReceiver(hostContext, classLoader, info);
            }
        }
        if (androidManifestInfo.providers != null) {
            for (int i = 0; i < androidManifestInfo.providers.size(); i++) {
                PluginProviderInfo info = androidManifestInfo.providers.get(i);
                if (info != null)
                    providerParser.installProvider(hostContext, classLoader, info);
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(e), so the compiler
        // sees the branch end. This line always throws, so nothing is ever returned.
        throw (T) thrown;
    }
}
