/* Settings the markdown renderer shares between nodes. */
package markdown;

public final class AppRegistry {
    public final SpanRegistry spanRegistry = new SpanRegistry();
}
