/*
 * Lazily builds one shared AppClient and hands it out: getInstance locks the single ClientProvider
 * instance, so concurrent first callers get the same client.
 */
package app.client;

import android.content.Context;

import client.AppClient;

public final class ClientProvider {
  public static final ClientProvider instance;
  public AppClient client;

  static {
    ClientProvider provider = new ClientProvider();
    provider.client = null;
    instance = provider;
  }

  public static AppClient getInstance(Context context) {
    ClientProvider provider = instance;
    AppClient result;
    synchronized (provider) {
      if (provider.client == null) {
        // Prefers the application context so the cached client outlives the calling component,
        // falling back to the given context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        provider.client = new AppClient(appContext, 1);
      }
      result = provider.client;
    }
    return result;
  }
}
