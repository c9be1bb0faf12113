/*
 * One class serves five roles, and the constructor that runs records the role in a: 0 supplies a
 * Glide registry, 1 watches network callbacks, 2 turns a remote process's output into lines and
 * responses, 3 holds values that toString prints, and 4 edits a DiskLruCache entry. The fields
 * c_3, d and e hold different types in each role, so each method works only in the role whose
 * constructor filled the fields it casts. The flag b also changes meaning by role: a recursion
 * guard, the last known connectivity, an open multi-line response, or isLive.
 */
package com.bumptech.glide;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;
import android.util.Pair;

import androidx.tracing.Trace;

import app.util.LibraryAccess;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.util.GlideSuppliers;
import com.bumptech.glide.util.Util;

import talmetro.DataCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import remote.RemoteKataClient;

// The role of an instance is selected by a and set up by the constructors.
public class m_2 implements GlideSuppliers.GlideSupplier<Object>, DataCallback {
    public boolean b;
    public final int a;
    public Object c_3;
    public Object d;
    public Object e;

    /**
     * Role 3 starts with the kifuUrl, kifuSource and ajaxUrl that toString prints all set to empty
     * strings.
     */
    public m_2() {
        a = 3;
        c_3 = "";
        d = "";
        e = "";
    }

    /**
     * Role 0 stores what get needs to build the registry on demand.
     */
    public m_2(Glide glide, List modules, AppGlideModule appModule) {
        a = 0;
        this.c_3 = glide;
        this.d = modules;
        this.e = appModule;
    }

    public m_2(GlideSuppliers.GlideSupplier<ConnectivityManager> connectivityManager, ConnectivityMonitor.ConnectivityListener listener) {
        a = 1;
        // The callback sends true from onAvailable and false from onLost, and both pass through
        // onConnectivityChange.
        e = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                onConnectivityChange(true);
            }

            @Override
            public void onLost(Network network) {
                onConnectivityChange(false);
            }
        };
        this.d = connectivityManager;
        this.c_3 = listener;
    }

    public boolean a() {
        // Records the current state before registering, so the first callback is compared against
        // real connectivity rather than the default false.
        b = ((ConnectivityManager) ((GlideSuppliers.GlideSupplier) d).get()).getActiveNetwork() != null;
        try {
            ((ConnectivityManager) ((GlideSuppliers.GlideSupplier) d).get()).registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback) e);
            return true;
        } catch (RuntimeException ex) {
            // A registration that throws RuntimeException is logged only when the WARN level (5)
            // is enabled, and the false result tells the caller that no callback is active.
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", ex);
            }
            return false;
        }
    }

    /**
     * Unregisters the same callback object held in e, so it assumes a() earlier registered that
     * object.
     */
    public void b() {
        ((ConnectivityManager) ((GlideSuppliers.GlideSupplier) d).get()).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) e);
    }

    // Tells the listener on the main thread when the connection comes or goes.
    private void onConnectivityChange(boolean connected) {
        Util.postOnUiThread(() -> {
            boolean wasConnected = b;
            b = connected;
            // Only a change is reported. If b is true and onAvailable arrives, nothing happens,
            // and a later onLost flips b to false and notifies the listener with false.
            if (wasConnected != connected) {
                ((ConnectivityMonitor.ConnectivityListener) c_3).onConnectivityChanged(connected);
            }
        });
    }

    /**
     * Role 2: c_3 buffers a partial line until its newline arrives, and d accumulates the text of
     * the response being read.
     */
    public m_2(RemoteKataClient client) {
        a = 2;
        this.e = client;
        c_3 = new StringBuilder();
        d = new StringBuilder();
    }

    @Override
    public String toString() {
        switch (a) {
            case 3:
                return "WebKifu(kifuUrl='" + (String) c_3 + "', kifuSource='" + (String) d + "', ajaxUrl='" + (String) e + "', isLive=" + b + ")";
            default:
                return super.toString();
        }
    }

    /**
     * d is null for an entry that is already readable; otherwise it holds one flag per index,
     * the cache's valueCount in all.
     */
    public m_2(DiskLruCache cache, Object entry) {
        a = 4;
        this.e = cache;
        this.c_3 = entry;
        d = (boolean) LibraryAccess.get(entry, "readable") ? null : new boolean[(int) LibraryAccess.get(cache, "valueCount")];
    }

    public void c() throws IOException {
        // Abandons the edit by passing the entry's current editor to completeEdit with success set
        // to false.
        LibraryAccess.call(this.e, "completeEdit", LibraryAccess.get(this.c_3, "currentEditor"), false);
    }

    public File d() {
        File file;
        // Works under the cache's lock, and only the entry's current editor may obtain the file.
        synchronized (e) {
            Object entry = this.c_3;
            if (LibraryAccess.get(entry, "currentEditor") != this) {
                throw new IllegalStateException();
            }
            if (!(boolean) LibraryAccess.get(entry, "readable")) {
                ((boolean[]) d)[0] = true;
            }
            file = ((File[]) LibraryAccess.get(entry, "dirtyFiles"))[0];
            ((DiskLruCache) e).getDirectory().mkdirs();
        }
        return file;
    }

    @Override
    public Object get() {
        // b is true only while createAndInitRegistry runs, so a nested get fails fast. The finally
        // block resets b even when building the registry throws.
        if (b) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        Trace.beginSection("Glide registry");
        b = true;
        try {
            return RegistryFactory.createAndInitRegistry((Glide) c_3, (List) d, (AppGlideModule) e);
        } finally {
            b = false;
            Trace.endSection();
        }
    }

    @Override
    public void callback(byte[] bs) {
        // Standard output is decoded as UTF-8 and parsed only while the client is not yet ready.
        if (bs != null && !((RemoteKataClient) e).ready.get()) {
            e(new String(bs, Charsets.UTF_8));
        }
    }

    @Override
    public void stderrCallback(byte[] bs) {
        RemoteKataClient client = (RemoteKataClient) this.e;
        if (bs != null && !client.ready.get()) {
            String s = new String(bs, Charsets.UTF_8);
            Log.e("RemoteKataClient", ": ".concat(s));
            // Error output is posted with tag 3, the same tag used for ordinary non-response
            // lines.
            client.postLog(new Pair<>(s, 3));
            client.setLastOutput(s);
        }
    }

    @Override
    public void onReady() {
        RemoteKataClient client = (RemoteKataClient) this.e;
        synchronized (client.connectLock) {
            // Wakes threads waiting on connectLock once the remote side is ready.
            client.connectLock.notifyAll();
        }
    }

    // Collects output into whole lines and hands each completed line on.
    public void e(String s) {
        // Trace for "=ok\n\nrest": line "=ok" opens a multi-line response because its second
        // character is 'o'. The recursive call sees an empty line, which publishes "=ok" as
        // lastResponse2. "rest" is then kept in c_3.
        if (StringsKt.contains(s, '\n', false)) {
            ((StringBuilder) this.c_3).append(StringsKt.substringBefore(s, '\n', s));
            String line = ((StringBuilder) this.c_3).toString();
            Intrinsics.checkNotNullExpressionValue(line, "toString(...)");
            // Tag 2 marks lines that belong to a response, and tag 3 marks other output.
            Integer integer = 2;
            StringBuilder pending = (StringBuilder) this.c_3;
            // The buffer is emptied before parsing, so the next chunk starts a new line.
            pending.delete(0, pending.length());
            try {
                int length = line.length();
                char charAt;
                if (length > 0) {
                    charAt = line.charAt(0);
                } else {
                    charAt = '\0';
                }
                // A line starting with '=' or '?' opens a response; a blank line ends a multi-line one.
                if (!StringsKt.startsWith(line, "=", false) && !StringsKt.startsWith(line, "?", false)) {
                    if (b) {
                        // A trailing '\r' counts as blank, so CRLF output ends responses too.
                        if (charAt != '\0' && charAt != '\r' && charAt != '\n') {
                            Log.i("RemoteKataClient", "> ".concat(line));
                            ((StringBuilder) this.d).append('\n').append(line);
                            ((RemoteKataClient) this.e).postLog(new Pair<>(line, integer));
                            ((RemoteKataClient) this.e).setLastOutput(line);
                        } else {
                            b = false;
                            Log.i("RemoteKataClient", "> ".concat(line));
                            String response = ((StringBuilder) this.d).toString();
                            Intrinsics.checkNotNullExpressionValue(response, "toString(...)");
                            ((RemoteKataClient) this.e).postLog(new Pair<>(line, integer));
                            ((RemoteKataClient) this.e).setLastOutput(line);
                            RemoteKataClient client = (RemoteKataClient) this.e;
                            synchronized (client.responseLock) {
                                client.lastResponse2 = response;
                                client.responseLock.notifyAll();
                            }
                        }
                    } else {
                        Log.d("RemoteKataClient", ": ".concat(line));
                        ((RemoteKataClient) this.e).postLog(new Pair<>(line, 3));
                        ((RemoteKataClient) this.e).setLastOutput(line);
                    }
                } else {
                    // A bare "=" or "?", or one followed only by '\r', is a complete one-line
                    // response and is published at once. Any other character opens a multi-line
                    // response.
                    b = length > 1 && line.charAt(1) != '\r' && line.charAt(1) != '\n';
                    Log.i("RemoteKataClient", "> ".concat(line));
                    StringBuilder response = (StringBuilder) this.d;
                    response.delete(0, response.length());
                    ((StringBuilder) this.d).append(line);
                    ((RemoteKataClient) this.e).postLog(new Pair<>(line, integer));
                    ((RemoteKataClient) this.e).setLastOutput(line);
                    if (!b) {
                        RemoteKataClient client = (RemoteKataClient) this.e;
                        synchronized (client.responseLock) {
                            client.lastResponse2 = line;
                            client.responseLock.notifyAll();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Handles the rest of the chunk after the first newline, which may hold further lines.
            e(StringsKt.substringAfter(s, '\n', s));
            return;
        }
        ((StringBuilder) this.c_3).append(s);
    }

    /**
     * Sets ajaxUrl for role 3, the value that toString prints.
     */
    public void f(String ajaxUrl) {
        Intrinsics.checkNotNullParameter(ajaxUrl, "<set-?>");
        this.e = ajaxUrl;
    }
}
