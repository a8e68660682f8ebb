package com.vivo.aisdk.http.decoder;

/**
 * 解析Multipart每部分的头部Header,以Key value (HeaderName,HeaderValue)格式存储
 */
public final class HeaderParser {
    /**
     * 解析Multipart 每部分的头部Header
     */
    public static FileItemHeaders parseHeaders(final String headerPart) {
        // Every header line must end in CRLF, and the block must end with an empty line. Otherwise
        // findHeaderEnd throws IllegalStateException.
        int end;
        final int len = headerPart.length();
        FileItemHeadersImpl headers = new FileItemHeadersImpl();
        int start = 0;
        for (; ; ) {
            end = findHeaderEnd(headerPart, start);
            // A CRLF at the current position is the empty line that ends the header block.
            if (start == end) {
                break;
            }
            StringBuilder header = new StringBuilder(headerPart.substring(start, end));
            start = end + 2;
            while (start < len) {
                // support header of multiple lines
                int nextNonWs = start;
                while (nextNonWs < len) {
                    char ch = headerPart.charAt(nextNonWs);
                    if (ch == ' ' || ch == '\t') {
                        nextNonWs++;
                    } else {
                        break;
                    }
                }
                // Continuation lines start with a space or tab and are joined with one space. For
                // example, "A: x\r\n  y\r\n" yields value "x y".
                if (nextNonWs == start) {
                    break;
                }
                end = findHeaderEnd(headerPart, nextNonWs);
                header.append(" ");
                header.append(headerPart.substring(nextNonWs, end));
                start = end + 2;
            }
            String headerString = header.toString();
            int index = headerString.indexOf(':');
            // Lines without a colon are dropped. The value starts after the first colon, so "Host:
            // a:b" gives "a:b".
            if (index != -1) {
                String headerName = headerString.substring(0, index).trim();
                String headerValue = headerString.substring(headerString.indexOf(':') + 1).trim();
                headers.addHeader(headerName, headerValue);
            }
        }
        return headers;
    }


    /**
     * Finds the end of the header line that starts at the given offset.
     *
     * @param header Buffer of header data.
     * @param end    Offset to start searching from.
     *
     * @return Offset of the CR of the line's terminating CRLF.
     */
    private static int findHeaderEnd(String header, int end) {
        int offset = end;
        do {
            end = header.indexOf('\r', offset);
            // A CR as the last character cannot be followed by LF, so it also counts as
            // unterminated. A CR without LF elsewhere is skipped and the search continues.
            if (end == -1 || end == header.length() - 1) {
                throw new IllegalStateException(
                        "Expected headers to be terminated by an empty line.");
            }
            offset = end + 1;
        } while (header.charAt(offset) != '\n');
        return end;
    }

}
