package app.storage;

/**
 * The kind of storage volume a document tree lives on, from its volume name: "primary" is the
 * shared external storage, "data" the app's data volume, a removable card id an SD card (see
 * KifuSource.storageTypeOf); any other name is UNKNOWN.
 */
public enum StorageType {
    EXTERNAL,
    DATA,
    SD_CARD,
    UNKNOWN
}
