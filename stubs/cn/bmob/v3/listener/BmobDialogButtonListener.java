/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.listener;

/**
 * The button chosen in the update dialog of {@code BmobUpdateAgent}:
 * 6 = update now (the download page is opened), 7 = later (this version is not offered again by
 * {@code update}).
 */
public interface BmobDialogButtonListener {
    void onClick(int status);
}
