/*
 * Stand-in backend (see Backend): the front on the stand-in's socket. It passes each connection on to the JDK
 * HttpServer behind it byte for byte, except the request-target of each request line, where it percent-encodes
 * what may not stand there raw (quotes, braces, spaces, other bytes), as a lenient server takes such a request:
 * the JVM's HttpURLConnection sends a URL as the app built it, and the JDK server would answer 400 before any
 * handler runs. Requests on a kept-alive connection are told apart by their Content-Length or chunks.
 */
package com.jalrivik.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class Front {

    /** What may stand raw in a request-target besides letters, digits and "%XX" (RFC 3986 pchar, "/" and "?"). */
    private static final String RAW = "-._~!$&'()*+,;=:@/?";

    private final ServerSocket socket;
    private final InetSocketAddress behind;

    Front(InetSocketAddress behind) throws IOException {
        this.behind = behind;
        socket = new ServerSocket(0, 50, behind.getAddress());
        daemon(this::accept, "backend-front");
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    Socket server = new Socket(behind.getAddress(), behind.getPort());
                    daemon(() -> requests(client, server), "backend-front-in");
                    daemon(() -> replies(server, client), "backend-front-out");
                } catch (IOException e) {
                    client.close();
                }
            } catch (IOException closed) {
                // the front was closed
            }
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** Client to server: each request's head with its target encoded, then its body as it came. */
    private static void requests(Socket client, Socket server) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = server.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                StringBuilder head = new StringBuilder(requestLine(line)).append("\r\n");
                long length = 0;
                boolean chunked = false;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    head.append(line).append("\r\n");
                    int colon = line.indexOf(':');
                    String name = colon < 0 ? "" : line.substring(0, colon).trim();
                    String value = colon < 0 ? "" : line.substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("Content-Length")) {
                        length = Long.parseLong(value);
                    } else if (name.equalsIgnoreCase("Transfer-Encoding")) {
                        chunked = value.toLowerCase().contains("chunked");
                    }
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                if (chunked) {
                    chunks(in, out);
                } else {
                    copy(in, out, length);
                }
            }
            server.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            closeBoth(client, server);
        }
    }

    /** Server to client: the replies as they are; when the server closes, so does the client's connection. */
    private static void replies(Socket server, Socket client) {
        try {
            InputStream in = server.getInputStream();
            OutputStream out = client.getOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side went away
        }
        closeBoth(client, server);
    }

    private static void closeBoth(Socket a, Socket b) {
        for (Socket s : new Socket[] {a, b}) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** "METHOD TARGET VERSION", the target (all between the first and last space) percent-encoded where needed. */
    static String requestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return line;
        }
        byte[] target = line.substring(first + 1, last).getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(line.substring(0, first + 1));
        for (int i = 0; i < target.length; i++) {
            int c = target[i] & 0xff;
            boolean escape = c == '%' && i + 2 < target.length && hex(target[i + 1]) && hex(target[i + 2]);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || RAW.indexOf(c) >= 0 || escape)) {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return sb.append(line.substring(last)).toString();
    }

    private static boolean hex(byte b) {
        return Character.digit(b, 16) >= 0;
    }

    /** A chunked body: each size line and its chunk, then the trailer lines up to the empty one. */
    private static void chunks(InputStream in, OutputStream out) throws IOException {
        for (long n = -1; n != 0; ) {
            String size = readLine(in);
            if (size == null) {
                throw new EOFException();
            }
            out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            int semi = size.indexOf(';');
            n = Long.parseLong((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
            copy(in, out, n == 0 ? 0 : n + 2); // the chunk and its CRLF
        }
        String line;
        do {
            line = readLine(in);
            if (line == null) {
                throw new EOFException();
            }
            out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        } while (!line.isEmpty());
        out.flush();
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[16384];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, r);
            out.flush();
            n -= r;
        }
    }

    /** One line without its CR LF, its bytes as ISO-8859-1 chars; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            line.write(c);
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        String s = line.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
