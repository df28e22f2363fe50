/*
 * Wraps a BufferedReader so that every character returned is recorded in a 256-slot ring buffer,
 * counted into line and column, and can be pushed back once. read() and unread() share idx, the
 * pending unread value and the position counters, so an unread rewinds all of them by one step.
 * getLastSnippet() walks the ring from the oldest slot to the newest to rebuild recent input.
 */
package com.cedarsoftware.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Fast custom Reader that supports retaining the last 256 characters, and supports limited pushback. Note that the
 * pushback buffer does not affect the "last 256 characters" retained.
 */
public class FastPushbackBufferedReader extends BufferedReader implements FastPushbackReader {
    /**
     * Ring of recent characters, where idx is the next slot to write; after 300 reads it holds the
     * last 256, with the oldest at idx.
     */
    private final int[] buf = new int[256];
    private int idx = 0;
    /**
     * Integer.MAX_VALUE means no pushed-back character is pending.
     */
    private int unread = Integer.MAX_VALUE;
    protected int line = 1;
    protected int col = 0;

    FastPushbackBufferedReader(Reader reader) {
        super(reader);
    }

    public String getLastSnippet() {
        StringBuilder s = new StringBuilder();
        // Starting at idx reads the oldest entries first, then wraps to slot 0, and a zero slot
        // stops each walk; if only slots 0 to 9 are filled, the first loop stops at slot 10 and
        // the second appends those ten.
        for (int i = idx; i < buf.length; i++) {
            if (appendChar(s, i)) break;
        }
        for (int i = 0; i < idx; i++) {
            if (appendChar(s, i)) break;
        }
        return s.toString();
    }

    /**
     * @return true for end-of-buffer, false otherwise
     */
    private boolean appendChar(StringBuilder s, int index) {
        try {
            // Values that are not valid code points, such as -1 stored at end of input, make
            // appendCodePoint throw and are treated as the end.
            int ix = buf[index];
            if (ix == 0) {
                return true;
            }
            s.appendCodePoint(ix);
        } catch (Exception ignored) {
            return true;
        }
        return false;
    }

    public int read() throws IOException {
        int c;
        // A pending character is returned without touching the stream and is stored back into the
        // slot that unread() stepped over.
        if (unread == Integer.MAX_VALUE) {
            c = super.read();
        } else {
            c = unread;
            unread = Integer.MAX_VALUE;
        }
        buf[idx++] = c;

        if ('\n' == c) {
            line++;
            col = 0;
        } else {
            col++;
        }
        if (idx >= buf.length) {
            idx = 0;
        }
        return c;
    }

    /**
     * This can only be called once between reads.
     */
    public void unread(int c) throws IOException {
        // Rewinding idx lets the next read overwrite the same slot; after reading into slot 255,
        // idx wraps to 0 and unread moves it back to 255.
        unread = c;
        if ('\n' == c) {
            line--;
        } else {
            col--;
        }
        if (idx < 1) {
            idx = buf.length - 1;
        } else {
            idx--;
        }
    }

    public int getCol() {return col;}

    public int getLine() {return line;}
}
