package game.go;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The SGF RE[] notation of a result. */
public class GameResultTest {
    @Test
    public void scoreAndSpecialResults() {
        assertEquals("B+3.5", new GameResult('B', 3.5f).toString());
        assertEquals("W+R", new GameResult('W', -1).toString());
        assertEquals("B+T", new GameResult('B', -2).toString());
        assertEquals("W+F", new GameResult('W', -3).toString());
        assertEquals("B+", new GameResult('B', 0).toString());
        assertEquals("0", new GameResult('0', 0).toString());
        assertEquals("Void", new GameResult('V', 0).toString());
        assertEquals("?", new GameResult('?', 5).toString());
    }
}
