/*
 * Mutable record pairing a fixed key with a changeable value and timestamp.
 */
package app.storage;

public final class IdentifierHolder {
    public final String key;
    public long timestamp;
    public String value;

    public IdentifierHolder(String key) {
        this.key = key;
    }
}
