package text.collect;

import kotlin.jvm.internal.Intrinsics;

import java.util.function.BiConsumer;

public final class ChunkAccumulator implements BiConsumer 
{
  /**
   * Appends a sequence to the chunk, preceded by the separator unless it is the first one.
   */
  @Override
  public final void accept(Object left, Object right)
  {
    final Chunk a = (Chunk) left;
    final CharSequence b = (CharSequence) right;
    Intrinsics.checkNotNull(a.builder);
    // The separator goes only between elements, never before the first one.
    if(!a.first)
    {
      a.builder.append(a.separator);
    }
    a.builder.append((Object) b);
    a.first = false;
  }
}
