/*
 * Three public string fields, starting null, with value equality and a matching hash. Null fields
 * compare equal to null, and only another PositionHash can be equal.
 */
package game.go;

import java.io.Serializable;
import java.util.Objects;

public final class PositionHash implements Serializable
{
	public String boardState;
	public String colorToMove;
	public String koState;

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		final PositionHash that = (PositionHash) o;
		return Objects.equals(boardState, that.boardState) && Objects.equals(colorToMove, that.colorToMove) && Objects.equals(koState, that.koState);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(boardState, colorToMove, koState);
	}
}
