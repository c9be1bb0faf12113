/* Makes the span (or spans) for one kind of markdown node. */
package spans;

import com.bumptech.glide.h;

import markdown.AppRegistry;

public interface ElementHandler {
    Object create(AppRegistry registry, h props);
}
