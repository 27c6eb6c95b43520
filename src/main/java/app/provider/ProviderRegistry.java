/*
 * Holds one process-wide map from authority string to ContentProvider instance, reached through a
 * lazily created singleton.
 */
package app.provider;

import android.content.ContentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册 ContentProvider 实例，每个 authority 只允许存在一个 ContentProvider 实例
 */
public class ProviderRegistry {

    public static ProviderRegistry instance;

    public final Map<String, ContentProvider> providers = new HashMap<>();

    public static ProviderRegistry getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry();
                }
            }
        }
        return instance;
    }

    public boolean hasProvider(String authority) {
        return providers.containsKey(authority);
    }

    public void addProvider(String authority, ContentProvider contentProvider) {
        providers.put(authority, contentProvider);
    }

    public ContentProvider getProvider(String authority) {
        return providers.get(authority);
    }
}
