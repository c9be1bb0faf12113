package text.collect;

import org.jsoup.internal.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.function.BinaryOperator;

public final class ChunkCombiner implements BinaryOperator 
{
  /** 
   * Combines two chunks together into a single chunk consisting of all their
   * current contents sequentially. This method IMMEDIATELY destroys the
   * string builder in chunk b.
   */
  @Override
  public final Object apply(Object left, Object right)
  {
    final Chunk a = (Chunk) left;
    final Chunk b = (Chunk) right;
    // The builder of b is released and nulled here, so b must not be accumulated into or combined
    // again; a holds the result.
    String content = StringUtil.releaseBuilder(b.builder);
    b.builder = null;
    Intrinsics.checkNotNull(a.builder);
    // The separator goes between the two parts only when both hold elements.
    if(!a.first && !b.first)
    {
      a.builder.append(a.separator);
    }
    a.builder.append(content);
    a.first = a.first && b.first;
    return a;
  }
}
