package api;

/** A client of one remote API that can be told to drop its connection, with the reason. */
public interface ApiClient {
    void disconnect(String reason);
}
