package analyser;

/**
 * An engine that can run KataGo's JSON analysis protocol, which flash analysis needs. prepare() is
 * called before the engine is started, and makes the start use analysis mode instead of GTP.
 */
public interface FlashEngine {
    void prepare();
}
