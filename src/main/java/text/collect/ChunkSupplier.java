/*
 * Makes a new Chunk on each get call; every chunk borrows its own builder and shares the
 * configured separator.
 */
package text.collect;

import java.util.function.Supplier;

public final class ChunkSupplier implements Supplier 
{
  @Override
  public final Object get()
  {
    final String separator = this.value;
    return new Chunk(separator);
  }

	public final String value;

  public ChunkSupplier(String separator)
  {
		this.value = separator;
  }
	
	
}
