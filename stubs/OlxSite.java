/*
 * Stand-in for the OLX India search site, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 that serves the search pages Recherche reads. The listings come from a plain data file,
 * one a line, oldest first, as region|type|price|area|title; it is read again at each request.
 * Run: java stubs/OlxSite.java stubs/listings.txt 8080
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OlxSite {
    public static final String MARKER = "<span class=\"fright icon i2-verified-icon-list\">";

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("OLX India stand-in on http://127.0.0.1:" + args[1] + "/");
    }

    /**
     * Serves /REGION/TYPE/?search[filter_float_price%3Ato]=MAX&search[filter_float_ft%3Afrom]=MIN
     * until the returned socket is closed. A plain socket, since an empty REGION gives "//TYPE/",
     * which the JDK's HTTP server refuses.
     */
    public static ServerSocket start(Path data, int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String request = in.readLine();
                    for (String header = request; header != null && !header.isEmpty(); header = in.readLine()) { }
                    byte[] body = page(data, request.split(" ")[1]).getBytes(StandardCharsets.UTF_8);
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\n"
                            + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    socket.getOutputStream().write(body);
                } catch (IOException | RuntimeException e) { // one bad request ends only its connection
                    if (!server.isClosed()) e.printStackTrace();
                }
            }
        }).start();
        return server;
    }

    /** The search page for a request target: the matching listings, newest first. */
    static String page(Path data, String target) throws IOException {
        String[] parts = target.split("\\?", 2);
        String[] path = parts[0].split("/");
        Map<String, String> query = new HashMap<>();
        for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? kv[1] : "");
        }
        String max = query.getOrDefault("search[filter_float_price:to]", "");
        String min = query.getOrDefault("search[filter_float_ft:from]", "");
        StringBuilder page = new StringBuilder("<html><body>\n");
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] l = lines.get(i).split("\\|");
            if (l.length == 5 && path.length > 2
                    && (path[1].isEmpty() || path[1].equals(l[0])) && path[2].equals(l[1])
                    && (max.isEmpty() || Long.parseLong(l[2]) <= Long.parseLong(max))
                    && (min.isEmpty() || Long.parseLong(l[3]) >= Long.parseLong(min))) {
                page.append(MARKER).append('\n').append(l[4]).append("</span>\n");
            }
        }
        return page.append("</body></html>\n").toString();
    }
}
