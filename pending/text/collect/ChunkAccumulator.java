package text.collect;

import check.Checks;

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
    Checks.notNull(a.builder);
    // The separator goes only between elements, never before the first one.
    if(!a.first)
    {
      a.builder.append(a.separator);
    }
    a.builder.append((Object) b);
    a.first = false;
  }
}
