/*
 * Holds the mutable state of one separator-joined text: its pooled builder, whether anything has
 * been appended, and the separator.
 */
package text.collect;

import org.jsoup.internal.StringUtil;

public final class Chunk 
{
  public boolean first;

  public StringBuilder builder;

  public final String separator;

  public Chunk(String separator)
  {
		this.builder = StringUtil.borrowBuilder();
		this.first = true;
		this.separator = separator;
  }

	
}
