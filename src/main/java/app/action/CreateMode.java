package app.action;

/**
 * How a file or folder is made in a document folder where the name may already be taken: replace
 * the existing entry, create a new one beside it, or keep the existing one.
 */
public enum CreateMode {
    REPLACE,
    CREATE_NEW,
    SKIP_IF_EXISTS
}
