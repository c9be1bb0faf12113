/* Properties of the markdown node being rendered, handed to the span factories. */
package com.bumptech.glide;

import java.util.HashMap;

public final class h extends HashMap<Object, Object> {
}
