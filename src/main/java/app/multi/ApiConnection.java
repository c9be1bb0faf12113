package app.multi;

import api.ApiClient;

/** The connection of one API client, told when the client has connected and when its connection is suspended. */
public abstract class ApiConnection {
    public ApiClient client;

    public abstract void onConnected();

    public abstract void onConnectionSuspended(int cause);
}
