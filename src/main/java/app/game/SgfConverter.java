/*
 * Turns game-record text into an SgfGame and writes games back out as UTF-8 SGF. The static
 * readers funnel into the constructor with dispatch 1, which first rewrites several loose or
 * bare-move formats into full SGF. Text whose first four characters contain \HS then goes to
 * convertLegacyFormat through a second instance built with dispatch 0, which just keeps the raw
 * string; all other text goes to TaggedState's parser. A parse failure yields an empty game, the
 * parsed game is initialized before being stored, and the writers stamp a CA property on the game
 * before serializing.
 */
package app.game;

import app.client.CommonUtilsKt;
import app.multi.TaggedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;

public final class SgfConverter {
    /**
     * Holds the parsed SgfGame after dispatch 1 and the unchanged input String for any other
     * dispatch, so callers must cast to the matching type.
     */
    public final Serializable content;
    /** The same object as content. */
    public final Serializable result;

    /**
     * Handicap points in placement order: the four entries combining 3 and 15 first, then the four
     * with a single 9, then (9,9). convertLegacyFormat takes a prefix of this table.
     */
    public static final int[][] HANDICAP_POINTS = new int[][]{
            {3, 15}, {15, 3}, {15, 15}, {3, 3}, {3, 9}, {15, 9}, {9, 3}, {9, 15}, {9, 9}
    };

    public SgfConverter(String content, int dispatch) {
        switch (dispatch) {
            case 1:
                // Inserts the missing node separator after an opening parenthesis, e.g. "(B[dd])"
                // becomes "(;B[dd])", which the next step turns into "(;FF[4];B[dd])". A following
                // ';', space or line break means a separator is already present.
                if (content.length() > 1 && content.charAt(0) == '(' && content.charAt(1) != ';' && content.charAt(1) != ' ' && content.charAt(1) != '\n' && content.charAt(1) != '\r') {
                    content = content.replaceFirst("\\(", "(;");
                }
                if (content.startsWith("(;B[") || content.startsWith("(;W[")) {
                    content = content.replaceFirst("\\(", "(;FF[4]");
                }
                // Bare move sequences with no enclosing parentheses are wrapped, e.g. ";B[dd]"
                // becomes "(;FF[4];B[dd])".
                if (content.startsWith(";B[") || content.startsWith(";W[")) {
                    content = "(;FF[4]" + content + ")";
                }
                // Text beginning directly with "B[" or "W[" is read as ';'-separated nodes with
                // uppercase letter coordinates and rebuilt as SGF moves.
                if (content.startsWith("B[") || content.startsWith("W[")) {
                    String[] nodes = content.split(";");
                    StringBuilder moves = new StringBuilder();
                    boolean isAbTag = false;
                    for (String node : nodes) {
                        // A five-character node such as "B[DD]" is one move: the color letter,
                        // then the column and row letters.
                        if (node.length() == 5) {
                            // A 'Z' column is not a move. "Z2" places two black setup stones at
                            // (3,3) and (15,15), and any other 'Z' node is dropped.
                            if (node.charAt(2) == 'Z') {
                                if (node.charAt(3) == '2') {
                                    moves.append("AB[").append(SgfNode2.toCoordinate(new int[]{3, 3})).append("][").append(SgfNode2.toCoordinate(new int[]{15, 15})).append("];");
                                    isAbTag = true;
                                }
                            } else {
                                // Letters after 'I' are shifted down by one, as the letter 'I' is skipped
                                int x0 = node.charAt(2) - 65;
                                int y0 = node.charAt(3) - 65;
                                // Example: 'J' gives 74-65 = 9, which is above 8, so it becomes
                                // 74-66 = 8, the column right after 'H' at 7.
                                int x = x0 > 8 ? node.charAt(2) - 66 : x0;
                                int y = y0 > 8 ? node.charAt(3) - 66 : y0;
                                moves.append(node.charAt(0)).append("[").append(SgfNode2.toCoordinate(new int[]{x, y})).append("];");
                            }
                        } else if (node.length() > 5 && node.charAt(0) == 'B') {
                            String[] stones = node.substring(2, node.length() - 1).split("B");
                            moves.append("AB");
                            for (String stone : stones) {
                                int x0 = stone.charAt(0) - 65;
                                int y0 = stone.charAt(1) - 65;
                                int x = x0 > 8 ? stone.charAt(0) - 66 : x0;
                                int y = y0 > 8 ? stone.charAt(1) - 66 : y0;
                                moves.append("[").append(SgfNode2.toCoordinate(new int[]{x, y})).append("]");
                            }
                            moves.append(";");
                            isAbTag = true;
                        }
                    }
                    // When any AB setup was written, the moves go straight into the root node
                    // after FF[4]. Otherwise a ';' opens a separate node, so the root holds only
                    // FF[4].
                    if (isAbTag) {
                        content = "(;FF[4]" + moves + ")";
                    } else {
                        content = "(;FF[4];" + moves + ")";
                    }
                }
                Serializable parsed;
                try {
                    // Only the first four characters are searched for the \HS marker. The
                    // dispatch-0 instance keeps the string so that convertLegacyFormat can read it
                    // from content.
                    if (content.length() > 4 && content.substring(0, 4).contains("\\HS")) {
                        parsed = new SgfConverter(content, 0).convertLegacyFormat();
                    } else {
                        parsed = new TaggedState(content).parseSgf();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    SgfGame empty = new SgfGame();
                    parsed = empty;
                    empty.root = new SgfNode2(null);
                }
                this.content = parsed;
                ((SgfGame) this.content).initialize();
                break;
            default:
                // Any other dispatch keeps the string untouched, which convertLegacyFormat relies
                // on.
                this.content = content;
                break;
        }
        this.result = this.content;
    }

    public static SgfGame readSgf(InputStream inputStream, String charset) {
        // A null stream gives an empty, initialized game rather than an exception.
        if (inputStream == null) {
            SgfGame sgf = new SgfGame();
            sgf.root = new SgfNode2(null);
            sgf.initialize();
            return sgf;
        }
        // The input stream is declared as a resource, so it is closed together with the buffer
        // even when reading fails.
        try (InputStream stream = inputStream;
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1, then decodes everything at once,
            // so multi-byte characters split across chunks still decode correctly.
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) break;
                output.write(buffer, 0, read);
            }
            SgfConverter converter = new SgfConverter(output.toString(charset), 1);
            return (SgfGame) converter.content;
        } catch (IOException e) {
            // I/O failures surface as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    public static SgfGame parseSgf(String content) {
        SgfConverter converter = new SgfConverter(content, 1);
        return (SgfGame) converter.content;
    }

    public static SgfGame parse(String content) {
        return parseSgf(content);
    }

    public static SgfGame createFromInputStream(InputStream inputStream, String charset) {
        return readSgf(inputStream, charset);
    }

    /**
     * Adds CA=UTF-8 to the passed game itself before writing, so the caller's game is changed, and
     * any existing file content is replaced with the UTF-8 text.
     */
    public static void saveToFile(SgfGame sgf, File outputFile) {
        sgf.addProperty("CA", "UTF-8");
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8")) {
            writer.write(sgf.toSgfString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void writeToStream(SgfGame sgf, OutputStream outputStream) {
        sgf.addProperty("CA", "UTF-8");
        // Closing the writer also closes the caller's stream, so it cannot be written to
        // afterwards.
        try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8")) {
            writer.write(sgf.toSgfString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the raw text in content line by line and builds a single chain of move nodes under a
     * fresh root. Header lines fill in game info, and the first line starting with \GE ends the
     * scan.
     */
    public SgfGame convertLegacyFormat() {
        SgfGame sgf = new SgfGame();
        SgfNode2 root = new SgfNode2(null);
        sgf.root = root;
        SgfNode2 node = root;
        String[] lines = ((String) this.content).trim().split("\n");
        // 1 for black, -1 for white
        int color = 1;
        int moveNum = 0;
        for (String line : lines) {
            if (line.startsWith("\\GE")) {
                break;
            }
            if (line.startsWith("\\[GIBOKIND=")) {
                // The value sits between the 11-character prefix and the last three characters of
                // the line; only "China" selects chinese rules.
                if ("China".equals(line.substring(11, line.length() - 3))) {
                    sgf.setRules("chinese");
                } else {
                    sgf.setRules("japanese");
                }
            } else if (!sgf.hasProperty("RU")) {
                sgf.setRules("japanese");
            }
            if (line.startsWith("\\[GAMERESULT=")) {
                sgf.setResult(line.substring(13, line.length() - 3));
            }
            if (line.startsWith("\\[GAMEINFOMAIN=")) {
                int gongjeIndex = line.indexOf("GONGJE:");
                if (gongjeIndex != -1) {
                    // Character 44 is ','. The text after GONGJE: up to the next comma is read as
                    // tenths, e.g. "GONGJE:65," gives 6.5, and an unparsable value also gives 6.5.
                    sgf.setKomi(CommonUtilsKt.parseFloatOr(line.substring(gongjeIndex + "GONGJE:".length(), line.indexOf(44, gongjeIndex + "GONGJE:".length())), 65.0f) / 10.0f);
                }
            }
            if (line.startsWith("\\[GAMEBLACKNAME=")) {
                sgf.setBlackName(line.substring(16, line.length() - 3));
            }
            if (line.startsWith("\\[GAMEWHITENAME=")) {
                sgf.setWhiteName(line.substring(16, line.length() - 3));
            }
            if (line.startsWith("\\[BUSERINFO=")) {
                // The black name is the text after BID: up to the first comma of the whole line;
                // whichever black-name line comes later wins.
                sgf.setBlackName(line.substring(line.indexOf("BID:") + "BID:".length(), line.indexOf(",")));
            }
            if (line.startsWith("\\[WUSERINFO=")) {
                sgf.setWhiteName(line.substring(line.indexOf("WID:") + "WID:".length(), line.indexOf(",")));
            }
            if (line.startsWith("INI")) {
                // The fourth space-separated token is the handicap. Values below 2 place no
                // stones, and values above 9 are capped at 9.
                int hcp = CommonUtilsKt.parseIntOr(line.split(" ")[3], 0);
                if (hcp >= 2) {
                    if (hcp > 9) {
                        hcp = 9;
                    }
                    sgf.setHandicap(hcp);
                    // Counts of 5 and 7 put a stone on the center first and then take one fewer
                    // point from the table, e.g. 5 gives the center plus the first four entries.
                    // Other counts take the first hcp entries, so 9 ends with (9,9) itself.
                    if (hcp == 5 || hcp == 7) {
                        int[] center = {9, 9};
                        sgf.addProperty("AB", SgfNode2.toCoordinate(center));
                        hcp--;
                    }
                    for (int i = 0; i < hcp; i++) {
                        sgf.addProperty("AB", SgfNode2.toCoordinate(HANDICAP_POINTS[i]));
                    }
                }
            }
            if (line.startsWith("STO")) {
                // Tokens 3 to 5 are the color (2 means white, anything else black) and the x and y
                // coordinates; unparsable coordinates become 0.
                String[] tokens = line.trim().split(" ");
                if (tokens[3].equals("2")) {
                    color = -1;
                } else {
                    color = 1;
                }
                // The counter starts at 0 and is incremented first, so the first move gets
                // moveNumber 1.
                moveNum++;
                int x = CommonUtilsKt.parseIntOr(tokens[4], 0);
                int y = CommonUtilsKt.parseIntOr(tokens[5], 0);
                // Each move is added as a child of the current node and then becomes the current
                // node, so the result is one line of play with no variations.
                SgfNode2 newNode = new SgfNode2(node);
                if (color == 1) {
                    newNode.addProperty("B", SgfNode2.toCoordinate(new int[]{x, y}));
                } else {
                    newNode.addProperty("W", SgfNode2.toCoordinate(new int[]{x, y}));
                }
                newNode.moveNumber = moveNum;
                node.addChild(newNode);
                node = newNode;
            }
            // A pass flips the color of the last move, e.g. after a black STO the pass is white's,
            // and it is stored as an empty B or W value.
            if (line.startsWith("SKI")) {
                if (color == 1) {
                    color = -1;
                } else {
                    color = 1;
                }
                moveNum++;
                SgfNode2 newNode = new SgfNode2(node);
                if (color == 1) {
                    newNode.addProperty("B", "");
                } else {
                    newNode.addProperty("W", "");
                }
                newNode.moveNumber = moveNum;
                node.addChild(newNode);
                node = newNode;
            }
        }
        return sgf;
    }
}
