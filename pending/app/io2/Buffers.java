package app.io2;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Options;
import okio.Segment;

/**
 * 类扩展
 */
public abstract class Buffers {

    /**
     * The lowercase hexadecimal digits 0..9 and a..f as bytes.
     */
    public static final byte[] DIGITS_HEX;

    static {
        // Index i holds the digit for value i, so a value from 0 to 15 indexes its hex digit
        // directly.
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        DIGITS_HEX = bytes;
    }

    /**
     * Returns true if the range within this buffer starting at {@code pos} in {@code segment} is
     * equal to {@code bytes[1..bytesLimit)}.
     */
    public static final boolean rangeEquals(
            Segment segment, int pos, byte[] bytes, int bytesLimit) {
        Segment s = segment;
        int p = pos;
        int sLimit = s.limit;
        byte[] sData = s.data;
        // Index 0 of bytes is never compared; matching starts at index 1.
        for (int i = 1; i < bytesLimit; i++) {
            // On reaching sLimit, reading continues from position s.b of the segment held in s.f.
            if (p == sLimit) {
                s = s.next;
                Intrinsics.checkNotNull(s);
                sData = s.data;
                p = s.pos;
                sLimit = s.limit;
            }
            if (sData[p] != bytes[i]) return false;
            p++;
        }
        return true;
    }

    /**
     * Walks the trie of {@code options} over the bytes of {@code source} and returns the index of
     * the selected option, or the last prefix index seen if no option matched. Returns -2 if
     * {@code selectTruncated} and the source ran out before a choice could be made.
     */
    public static final int selectPrefix(
            Buffer source, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(options, "options");

        Segment head = source.head;
        if (head == null) {
            // With no segment there is no input, so nothing can match: -2 when truncation is
            // requested, else -1.
            return selectTruncated ? -2 : -1;
        }

        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;

        int[] trie = options.getTrie$okio();
        int triePos = 0;
        int prefixIndex = -1;

        Segment node = head;
        navigateTrie:
        while (true) {
            int byteCount = trie[triePos++];
            int maxPrefixIndex = trie[triePos++];
            // -1 means this trie node completes no option; any other value replaces the best
            // prefix found so far.
            if (maxPrefixIndex != -1) {
                prefixIndex = maxPrefixIndex;
            }
            // This is checked after the prefix index is read, so an option ending exactly at the
            // end of input is still returned.
            if (node == null) break;

            int nextPos;
            int scanOrSelect;
            if (byteCount < 0) {
                // Scan: every following input byte must equal the next trie byte.
                int trieLimit = -byteCount + triePos;
                while (true) {
                    nextPos = pos + 1;
                    // The & 0xff mask maps the byte to 0..255 so that bytes above 0x7f equal their
                    // trie values.
                    int b = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (b != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(node);
                        node = node.next;
                        Intrinsics.checkNotNull(node);
                        nextPos = node.pos;
                        data = node.data;
                        limit = node.limit;
                        // Coming back around to head means every input byte has been read.
                        if (node == head) {
                            if (!scanComplete) {
                                // The input ended in the middle of a scan.
                                break navigateTrie;
                            }
                            // The scan finished exactly at the end of input, so the next pass
                            // records that node's prefix index and stops.
                            node = null;
                        }
                    }
                    if (scanComplete) {
                        scanOrSelect = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: look up one input byte among the trie's choices.
                nextPos = pos + 1;
                int c = data[pos] & 0xff;
                // The byteCount choice bytes are followed by byteCount results, so the result for
                // trie[i] sits at trie[i + byteCount].
                int selectLimit = triePos + byteCount;
                while (true) {
                    // No choice matches this byte, so the best prefix seen so far is returned.
                    if (triePos == selectLimit) return prefixIndex;
                    if (c == trie[triePos]) {
                        scanOrSelect = trie[triePos + byteCount];
                        if (nextPos == limit) {
                            node = node.next;
                            Intrinsics.checkNotNull(node);
                            nextPos = node.pos;
                            data = node.data;
                            limit = node.limit;
                            if (node == head) {
                                node = null;
                            }
                        }
                        break;
                    }
                    ++triePos;
                }
            }
            // A non-negative value is the selected index, a negative one the next trie position.
            if (scanOrSelect >= 0) return scanOrSelect;
            // Negating the value gives the trie offset of the next node.
            triePos = -scanOrSelect;
            pos = nextPos;
        }

        // Reached only when the input ran out before the trie made a choice.
        return selectTruncated ? -2 : prefixIndex;
    }

    /**
     * Reads the line that ends at {@code newline} and consumes it together with its line break,
     * which is "\r\n" or "\n". The returned text has no line break.
     *
     * @param newline the index of the first "\n" in this buffer.
     */
    public static final String readUtf8LineStrict(Buffer source, long newline) {
        // The newline > 0 check keeps the lookup off index -1 when the line break is the first
        // byte.
        if (newline > 0 && source.getByte(newline - 1) == ((byte) '\r')) {
            // Read everything until '\r\n', then skip the '\r\n'.
            String result = source.readString(newline - 1, Charsets.UTF_8);
            // For "ab\r\n", newline is 3: the result is "ab" and 2 bytes are skipped.
            source.skip(2L);
            return result;

        } else {
            // Read everything until '\n', then skip the '\n'.
            String result = source.readString(newline, Charsets.UTF_8);

            source.skip(1L);
            return result;
        }
    }

}
