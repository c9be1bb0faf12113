package talmetro;

import go.Seq;

// Go API bindings for managing a client/runner.
public abstract class Talmetro {
	static {
		Seq.touch(); // for loading the native library
		// _init is native, so it must follow Seq.touch.
		_init();
	}

	private Talmetro() {
	} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {
	}

	private static native void _init();

	/**
	 * Create a new client and runner from command line arguments.
	 *
	 * @param batchMainArgs command line args.
	 * @return A new client/runner.
	 */
	public static native ClientRunner newClientRunnerFromArgs(String batchMainArgs);

	public static native Client newClient(String bin, String model, String humanModel, String sgfPath);

	/**
	 * Wraps a callback held on the native side, identified by refnum; each method forwards to
	 * native code.
	 */
	public static final class proxyDataCallback implements Seq.Proxy, DataCallback {
		private final int refnum;

		@Override
		public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		public proxyDataCallback(int refnum) {
			this.refnum = refnum;
			Seq.trackGoRef(refnum, this);
		}

		@Override
		public native void callback(byte[] bs);

		@Override
		public native void onReady();

		@Override
		public native void stderrCallback(byte[] bs);

	}
}
