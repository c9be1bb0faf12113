/*
 * Wraps an Appendable so strings and chars can be appended in a chain. Mode 0 appends to any
 * Appendable and rethrows IOException as ParcelRuntimeException; any other mode casts to
 * StringBuilder. It also offers helpers that lowercase and trim, with null turned into an empty
 * string.
 */
package text.collect;

import java.io.IOException;
import java.util.Locale;

import parcel.ParcelRuntimeException;

public final class TextAppender 
{
  public static final String[] LABELABLE_TAGS = {"input", "keygen", "object", "select", "textarea"};
  
  // 0 appends to any Appendable and wraps IOExceptions; any other value appends to a StringBuilder directly
  public final int which;
  public final Appendable appendable;
  
  public TextAppender(Appendable appendable, int which) 
  {
    this.which = which;
    this.appendable = appendable;
  }

  /**
   * Null becomes "", then the text is lowercased and trimmed; for example, " Input " gives
   * "input".
   */
  public static String normalize(String string) 
  {
    return lowerCase(string).trim();
  }

	public static String lowerCase(String string)
	{
		return string == null ? "" : string.toLowerCase(Locale.ROOT);
	}

  /**
   * Both branches wrap the same builder; a boolean check on sb picks mode 1 or mode 0.
   */
  public static TextAppender forStringBuilder(StringBuilder sb) {
    if (androidx.activity.result.c.C(sb)) {
      return new TextAppender(sb, 1);
    }
    return new TextAppender(sb, 0);
  }

  public final TextAppender appendString(String value) 
  {
		switch (which) 
		{
			case 0:
				try 
				{
					appendable.append(value);
					return this;
				} 
				catch (IOException e) 
				{
					throw new ParcelRuntimeException(0, e);
				}
			default:
				// Every mode other than 0 needs the Appendable to be a StringBuilder, or this cast
				// throws ClassCastException.
				StringBuilder sb = (StringBuilder) appendable;
				sb.append(value);
				return this;
		}
  }
  
  public final TextAppender appendChar(char value) 
  {
		switch (which) 
		{
			case 0:
				try 
				{
					appendable.append(value);
					return this;
				} catch (IOException e) 
				{
					throw new ParcelRuntimeException(0, e);
				}
			default:
				StringBuilder sb = (StringBuilder) appendable;
				sb.append(value);
				return this;
		}
  }

  @Override
  public String toString() {
    switch (which) {
      case 1:
        // Only mode 1 returns the built text; other modes fall back to Object.toString.
        return ((StringBuilder) appendable).toString();
      default:
        return super.toString();
    }
  }
}
