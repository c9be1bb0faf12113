/*
 * Contract for turning a WebKifu into text and parsing text back into a WebKifu; encoding may
 * throw IOException.
 */
package app.elsavel;


import java.io.IOException;

public interface KifuCodec {
    String encode(WebKifu kifu) throws IOException;

    WebKifu parse(String kifu);
}
