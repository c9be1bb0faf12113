/*
 * Holds the SSH login for an engine run on another machine: user name, password, host, port and
 * the command to start there, each under a fixed JSON key. All five fields take part in equality
 * and hashing, and toString renders them as an ssh command line that leaves out the password.
 */
package cn.garlavik.aq.core.engine.leela.remote;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import cn.garlavik.aq.core.IConfig;

import java.util.Objects;

@Keep
public class RemoteLeelaConfig implements IConfig {

    private static final long serialVersionUID = 42L;

    @SerializedName("UserName")
    public String mUserName;

    @SerializedName("Password")
    public String mPassword;

    @SerializedName("Host")
    public String mHost;

    @SerializedName("Port")
    public int mPort;

    @SerializedName("Command")
    public String mCommand;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RemoteLeelaConfig that = (RemoteLeelaConfig) o;

        if (mPort != that.mPort) return false;
        if (!Objects.equals(mUserName, that.mUserName)) return false;
        if (!Objects.equals(mPassword, that.mPassword)) return false;
        if (!Objects.equals(mHost, that.mHost)) return false;
        return Objects.equals(mCommand, that.mCommand);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUserName, mPassword, mHost, mPort, mCommand);
    }

    @Override
    @NonNull
    public String toString() {
        // For example, port 22, user "go", host "box" and command "leelaz -g" give "ssh -p 22
        // go@box leelaz -g"; a null field prints as "null".
        return "ssh -p " + mPort + " " + mUserName + "@" + mHost + " " + mCommand;
    }

    @NonNull
    @Override
    public RemoteLeelaConfig clone() throws CloneNotSupportedException {
        return (RemoteLeelaConfig) super.clone();
    }
}
