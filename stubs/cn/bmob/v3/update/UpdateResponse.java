/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.update;

/** The newer version an update check found. */
public final class UpdateResponse {
    /** MD5 of the download address: the name (without ".apk") the downloaded APK gets. */
    public final String path_md5;

    UpdateResponse(String pathMd5) {
        this.path_md5 = pathMd5;
    }
}
