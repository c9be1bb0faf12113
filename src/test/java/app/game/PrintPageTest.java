package app.game;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: the print page draws the record that the print entry hands it (the moves up to the current one). */
@RunWith(RobolectricTestRunner.class)
public class PrintPageTest {

    @Test
    public void thePrintShowsTheGameInfoAndEveryMoveOfTheLine() throws Exception {
        SgfGame game = SgfConverter.parseSgf("(;GM[1]SZ[9]KM[7.5]PB[Lee]PW[Cho]C[Round 2; notes]AB[ee]AW[gg]"
                + ";W[cc]C[a (b) (c)];B[dd];W[cd])");
        SgfNode2 current = game.getRootNode().getFirstChild().getFirstChild();
        // What GameController.printGame hands the page (its menu entry first reports an analytics event).
        String data = URLEncoder.encode(game.exportMoves(current).toSgfString(), StandardCharsets.UTF_8.name());
        try (WebClient browser = new WebClient()) {
            HtmlPage page = browser.getPage(new File("src/main/assets/print/index.html").toURI() + "?data=" + data);
            List<String> info = new ArrayList<>();
            for (DomElement cell : page.getElementById("info").getElementsByTagName("td")) {
                info.add(cell.getTextContent());
            }
            assertEquals(List.of("黑方", "Lee", "白方", "Cho", "贴目", "7.5"), info);
            // The two setup stones, and the two moves numbered: a comment's brackets and semicolons cut nothing.
            assertEquals(4, page.querySelectorAll("#board circle").size());
            assertEquals(2, page.querySelectorAll("#board text").size());
            // White's first move, C7 (2, 2), is a white stone.
            String fill = null;
            for (DomNode circle : page.querySelectorAll("#board circle")) {
                DomElement stone = (DomElement) circle;
                if (stone.getAttribute("cx").equals("80") && stone.getAttribute("cy").equals("80")) fill = stone.getAttribute("fill");
            }
            assertEquals("#fff", fill);
        }
    }
}
