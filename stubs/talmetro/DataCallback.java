/* Stand-in for the rented-engine Go client (talmetro), which is not rebuilt: receives the engine's output. */
package talmetro;

public interface DataCallback {
	void callback(byte[] bs);

	void onReady();

	void stderrCallback(byte[] bs);
}
