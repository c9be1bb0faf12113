/* Span factories of the markdown renderer, by node class. */
package markdown;

import java.util.HashMap;
import java.util.Map;

import nodes.Node;
import spans.ElementHandler;

public final class SpanRegistry {
    public final Map<Class<? extends Node>, ElementHandler> factories = new HashMap<>();
}
