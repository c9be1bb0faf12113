/*
 * A single Function class whose behaviour is set by the kind number given at construction. Each
 * case casts the input to its own type: maps, a finished Chunk string, read-only lists, node text,
 * rendered HTML, or query wrappers.
 */
package text.collect;

import org.jsoup.internal.StringUtil;

import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import query.Condition;
import query.ConditionHolder;
import query.RequestResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.Function;

public final class MultiFunction implements Function 
{
    @Override
    public final Object apply(Object obj)
    {
        switch (kind) {
        case 0:
			return new IdentityHashMap();
		case 1:
			Chunk chunk = (Chunk) obj;
			
			// Releasing returns the builder's text and gives the builder back to jsoup's pool. The
			// builder is then set to null, so a later append or combine on this chunk fails its
			// checkNotNull.
			String string = StringUtil.releaseBuilder(chunk.builder);
			chunk.builder = null;
			return string;
		case 2:
			return Collections.unmodifiableList((List) obj);
		case 3:
			Node node = (Node) obj;
            // A text node gives its text, a br element gives a newline, and any other node gives
            // an empty string, so joining the results keeps the line breaks.
            if(node instanceof TextNode)
            {
                return ((TextNode) node).getText();
            }
            if(node.hasName("br"))
            {
                return "\n";
            }
            return "";
		case 4:
            String tagName = (String) obj;
            return new HashMap();
		case 5:
            return ((Node) obj).render();
		case 6:
            return new RequestResult((Condition) obj, 1);
		// Any kind that is not 0 to 6 wraps the condition in a ConditionHolder.
		default:
            return new ConditionHolder((Condition) obj);
        }
    }

    public final int kind;

    public MultiFunction(int kind)
    {
        this.kind = kind;
    }
	
	
}
