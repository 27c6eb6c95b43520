/*
 * Stands in for plugin content providers. Each query, insert, bulkInsert, delete and update call
 * removes the proxy's own authority from the uri. It then looks up a provider in ProviderRegistry
 * by the authority that remains and forwards the call with the rewritten uri. When no provider is
 * registered, the selection-based query, insert, bulkInsert, delete and update return null or
 * zero. The Bundle overloads and the cancellable query instead fall back to the ContentProvider
 * defaults. The proxy keeps no state of its own.
 */
package com.sq.plugin.core.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.provider.ProviderRegistry;
import app.util.Logger;

public class ProxyContentProvider extends ContentProvider {

    public static final String TAG = ProxyContentProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        // Nothing is set up at creation; the plugin provider is looked up again on every call.
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {

        Logger.info(TAG, "query(), uri=" + uri);
        // The Bundle form of query exists only from O. When no plugin provider matches, the
        // superclass default turns the Bundle into selection arguments and calls the cancellable
        // query below, so the lookup runs again there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
            if (provider != null) {
                return provider.query(toPluginUri(uri), projection, queryArgs, cancellationSignal);
            }
            return super.query(uri, projection, queryArgs, cancellationSignal);
        }
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Logger.info(TAG, "query2(), uri=" + uri);
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
        if (provider != null) {
            return provider.query(toPluginUri(uri), projection, selection, selectionArgs, sortOrder);
        }
        // Unlike the cancellable query, an unmatched uri here yields null rather than the
        // superclass result.
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        Logger.info(TAG, "query3(), uri=" + uri);
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
        if (provider != null) {
            return provider.query(toPluginUri(uri), projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
        // The superclass default for this overload drops the signal and calls the selection-based
        // query above.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // getType is not forwarded, so no uri gets a type, not even one a plugin provider would
        // recognise.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Logger.info(TAG, "insert(), uri=" + uri);
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
        if (provider != null) {
            return provider.insert(toPluginUri(uri), values);
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values, @Nullable Bundle extras) {
        Logger.info(TAG, "insert2(), uri=" + uri);
        // The Bundle insert, delete and update overloads exist from R. On a miss they defer to the
        // superclass, whose default calls the matching overload above, so the lookup repeats and
        // ends in null or zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
            if (provider != null) {
                return provider.insert(toPluginUri(uri), values, extras);
            }
            return super.insert(uri, values, extras);
        }
        return super.insert(uri, values, extras);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        Logger.info(TAG, "bulkInsert(), uri=" + uri);
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
        if (provider != null) {
            return provider.bulkInsert(toPluginUri(uri), values);
        }
        // An unmatched uri reports zero rows inserted, as insert inserts none.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Logger.info(TAG, "delete(), uri=" + uri);
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
        if (provider != null) {
            return provider.delete(toPluginUri(uri), selection, selectionArgs);
        }
        // Zero rows count as deleted when no plugin provider matches.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable Bundle extras) {
        Logger.info(TAG, "delete2(), uri=" + uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
            if (provider != null) {
                return provider.delete(toPluginUri(uri), extras);
            }
            return super.delete(uri, extras);
        }
        return super.delete(uri, extras);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        Logger.info(TAG, "update(), uri=" + uri);
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
        if (provider != null) {
            return provider.update(toPluginUri(uri), values, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable Bundle extras) {
        Logger.info(TAG, "update2(), uri=" + uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(toPluginUri(uri).getAuthority());
            if (provider != null) {
                return provider.update(toPluginUri(uri), values, extras);
            }
            return super.update(uri, values, extras);
        }
        return super.update(uri, values, extras);
    }
    // Removes the proxy's own authority segment so the rest of the uri is the plugin's real uri.
    public final Uri toPluginUri(Uri uri) {
        String authority = uri.getAuthority();
        String uriString = uri.toString().replaceAll(authority + "/", "");
        return Uri.parse(uriString);
    }
}
