package com.cedarsoftware.util.io;

import java.io.IOException;

/**
 * A reader that retains the last characters read and supports limited pushback; FastPushbackBufferedReader is its
 * buffered form.
 */
public interface FastPushbackReader {
    int read() throws IOException;

    void unread(int c) throws IOException;

    String getLastSnippet();

    int getLine();

    int getCol();
}
