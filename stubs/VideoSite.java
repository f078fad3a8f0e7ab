/*
 * Stand-in for the video site, on this machine: for each NAME.mp4 of a folder, in name order, it
 * serves the list (/videos), the video's JSON (/NAME.json, after delayMillis) and the folder's
 * files; 404 for the rest. Run on its own: java stubs/VideoSite.java FOLDER [PORT], by default
 * port 8765.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

public class VideoSite {
    private final HttpServer server;

    public volatile long delayMillis;

    public VideoSite(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(folder, name.replaceAll("\\.json$", ".mp4"));
            String text = null;
            if (name.equals("videos")) {
                File[] videos = folder.listFiles((dir, each) -> each.endsWith(".mp4"));
                Arrays.sort(videos);
                StringBuilder list = new StringBuilder();
                for (File video : videos) {
                    String title = video.getName().replaceAll("\\.mp4$", "");
                    list.append(list.length() > 0 ? "," : "").append("{\"title\":").append(quote(title))
                            .append(",\"thumbnail_url\":").append(quote(address(title + ".jpg")))
                            .append(",\"url\":").append(quote(address(title + ".json"))).append("}");
                }
                text = "{\"list\":[" + list + "]}";
            } else if (name.endsWith(".json") && file.isFile()) {
                LockSupport.parkNanos(delayMillis * 1_000_000);
                text = "{\"stream_h264_ld_url\":" + quote(address(file.getName())) + "}";
            }
            byte[] body = text != null ? text.getBytes(StandardCharsets.UTF_8)
                    : !name.contains("/") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public String address(String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/"
                + URLEncoder.encode(file, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving " + new VideoSite(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765).address("videos"));
    }
}
