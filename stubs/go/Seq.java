/* Stand-in for the Go mobile binding runtime (go.Seq) of the rented-engine Go client, which is not rebuilt: it keeps the reference counts of objects handed across. */
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
	public interface Proxy {
		int incRefnum();
	}

	private static final Map<Integer, Object> objects = new HashMap<>();
	private static final Map<Integer, Integer> counts = new HashMap<>();
	private static boolean loaded;

	private Seq() {
	}

	public static synchronized void touch() {
		if(!loaded) {
			System.loadLibrary("gojni");
			loaded = true;
		}
	}

	public static synchronized void trackGoRef(int refnum, Proxy proxy) {
		objects.put(refnum, proxy);
		counts.merge(refnum, 1, Integer::sum);
	}

	public static synchronized void incGoRef(int refnum, Proxy proxy) {
		objects.put(refnum, proxy);
		counts.merge(refnum, 1, Integer::sum);
	}
}
