package talmetro;

import go.Seq;

import java.util.Arrays;

/**
 * A simple type which holds client and runner objects.
 *
 */
public final class ClientRunner implements Seq.Proxy {
	static {
		// Forces Talmetro's static block, which loads the native library, before any native
		// method here runs.
		Talmetro.touch();
	}

	private final int refnum;

	/**
	 * Build a client with runner from command line args.
	 *
	 * @param args command line args.
	 */
	public ClientRunner(String args) {
		// The native side creates the object and returns its refnum; tracking ties this wrapper to
		// it.
		this.refnum = __NewClientRunnerFromArgs(args);
		Seq.trackGoRef(refnum, this);
	}

	private static native int __NewClientRunnerFromArgs(String args);

	@Override
	public int hashCode() {
		// Built from the same getters as equals, so equal wrappers hash alike.
		return Arrays.hashCode(new Object[]{getClient(), getRunner()});
	}

	/**
	 * Wrappers with different refnums are equal when client and runner match; two nulls count as a
	 * match.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ClientRunner)) {
			return false;
		}
		ClientRunner that = (ClientRunner)o;
		java.lang.Object this_Client = this.getClient();
		java.lang.Object that_Client = that.getClient();
		if (this_Client == null) {
			if (that_Client != null) {
				return false;
			}
		} else {
			if (!this_Client.equals(that_Client)) {
				return false;
			}
		}
		java.lang.Object this_None = this.getRunner();
		java.lang.Object that_None = that.getRunner();
		if (this_None == null) {
			if (that_None != null) {
				return false;
			}
		} else {
			if (!this_None.equals(that_None)) {
				return false;
			}
		}
		return true;
	}

	public final native Client getClient();
	public final native KatagoRunner getRunner();
	public final native void setClient(Client v);
	public final native void setRunner(KatagoRunner v);

	/**
	 * Raises the Go-side reference count before the refnum is handed across.
	 */
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ClientRunner").append("{");
		b.append("Client:").append(getClient()).append(",");
		b.append("Runner:").append(getRunner()).append(",");
		return b.append("}").toString();
	}

	/**
	 * Wraps an object the native side already owns.
	 */
	public ClientRunner(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

}
