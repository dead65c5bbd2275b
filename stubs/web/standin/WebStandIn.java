// Stand-in for the web services that can't be had here: the app's control panel page, the
// SoundCloud API and the QQ Music search API, as one small HTTP server on 127.0.0.1. The test JVM
// and the start reach the addresses that the code names through it as an HTTP proxy
// (http.proxyHost/http.proxyPort), so it routes by path. It answers from the catalogue beside it
// (stubs/catalogue.json), serves stubs/silence.mp3 as every track's audio and stubs/cover.jpg as
// every cover; the panel page holds stubs/panel.json unless its caller hands it another.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All state is static, so a single server, catalogue and panel serve every test in the JVM.
 */
public class WebStandIn {

    /** The port that url_pagina_settings names. */
    public static final int PORT = 18089;
    /**
     * The base address written into the URLs that the API answers hand out, so that artwork and
     * audio fetches come back to this same server.
     */
    private static final String SELF = "http://localhost:" + PORT;

    private static HttpServer server;
    /**
     * Volatile because the test thread writes it through setPanel while the server's handler
     * threads read it.
     */
    private static volatile String panel;
    private static JsonArray tracks;
    private static JsonArray clients;

    /** Starts the server once for the whole JVM. */
    public static synchronized void start() throws IOException {
        // Later calls return at once and do not reset the panel, so a panel set through setPanel
        // stays in place until the next setPanel.
        if (server != null) {
            return;
        }
        JsonObject catalogue = JsonParser.parseString(read("catalogue.json")).getAsJsonObject();
        tracks = catalogue.getAsJsonArray("tracks");
        clients = catalogue.getAsJsonArray("clients");
        panel = defaultPanel();

        // Binds only the loopback address on the fixed port; a backlog of 0 leaves the queue
        // length to the system default, and a port already in use makes create throw.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // The page wraps the panel JSON between two #JSON# markers inside the HTML body; the panel
        // is read on each request, so a setPanel call is seen by the next download.
        server.createContext("/panel", exchange -> send(exchange, 200, "text/html",
                ("<html><body>#JSON#" + panel + "#JSON#</body></html>").getBytes(StandardCharsets.UTF_8)));
        // Both SoundCloud paths go through the client id check; the QQ Music search does not.
        server.createContext("/tracks.json", withClient(WebStandIn::searchSoundCloud));
        server.createContext("/i1/tracks/", withClient(WebStandIn::streams));
        server.createContext("/audio/", exchange -> {
            String id = fileId(exchange);
            // Any extension is accepted, so /audio/1004.mp3 and /audio/1004.m4a both give id 1004
            // and the same silent file; an unknown id gives 404.
            byte[] audio = track(id) == null ? null : Files.readAllBytes(dir().resolve("silence.mp3"));
            send(exchange, audio == null ? 404 : 200, "audio/mpeg", audio);
        });
        server.createContext("/artwork/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/artwork/".length());
            // Both accepted suffixes contain '-', so once the endsWith test passes, indexOf never
            // returns -1; "1004-t500x500.jpg" gives id "1004".
            boolean known = (name.endsWith("-large.jpg") || name.endsWith("-t500x500.jpg"))
                    && track(name.substring(0, name.indexOf('-'))) != null;
            send(exchange, known ? 200 : 404, "image/jpeg", known ? Files.readAllBytes(dir().resolve("cover.jpg")) : null);
        });
        server.createContext("/fcgi-bin/fcg_weixin_music_search.fcg", WebStandIn::searchQQMusic);
        server.start();
    }

    /** The panel that the page serves from now on. */
    public static void setPanel(String panelJson) {
        // Takes effect on the next panel request; no check is made on the JSON.
        panel = panelJson;
    }

    public static String defaultPanel() throws IOException {
        return read("panel.json");
    }

    private static void searchSoundCloud(HttpExchange exchange, Map<String, String> query) throws IOException {
        String text = query.getOrDefault("q", "");
        // The limit defaults to 50 and caps the result, which keeps the catalogue's order.
        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        JsonArray found = new JsonArray();
        for (JsonElement element : tracks) {
            JsonObject t = element.getAsJsonObject();
            if (found.size() < limit && matches(t, text)) {
                // Renames the catalogue's fields to the names the SoundCloud API uses, for example
                // size to original_content_size and playbacks to playback_count, and nests the
                // artist as user.username.
                JsonObject user = new JsonObject();
                user.addProperty("username", t.get("artist").getAsString());
                JsonObject track = new JsonObject();
                track.add("id", t.get("id"));
                track.add("title", t.get("title"));
                track.add("genre", t.get("genre"));
                track.add("duration", t.get("duration"));
                track.add("original_content_size", t.get("size"));
                track.add("playback_count", t.get("playbacks"));
                track.add("download_count", t.get("downloads"));
                // Uses the -large.jpg suffix, one of the two that the /artwork/ context accepts.
                track.addProperty("artwork_url", SELF + "/artwork/" + t.get("id").getAsString() + "-large.jpg");
                track.addProperty("permalink_url", SELF + "/tracks/" + t.get("id").getAsString());
                track.add("user", user);
                found.add(track);
            }
        }
        send(exchange, 200, "application/json", found.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void streams(HttpExchange exchange, Map<String, String> query) throws IOException {
        // /i1/tracks/<id>/streams
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length != 5 || !parts[4].equals("streams") || track(parts[3]) == null) {
            send(exchange, 404, "text/plain", "404 - Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Both stream kinds point to the same mp3 address.
        String audio = SELF + "/audio/" + parts[3] + ".mp3";
        JsonObject streams = new JsonObject();
        streams.addProperty("http_mp3_128_url", audio);
        streams.addProperty("preview_mp3_128_url", audio);
        send(exchange, 200, "application/json", streams.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void searchQQMusic(HttpExchange exchange) throws IOException {
        // QQ Music sends its text in w; unlike the SoundCloud search, no limit applies.
        String text = query(exchange).getOrDefault("w", "");
        JsonArray list = new JsonArray();
        for (JsonElement element : tracks) {
            JsonObject t = element.getAsJsonObject();
            if (matches(t, text)) {
                JsonObject song = new JsonObject();
                song.add("songname", t.get("title"));
                song.add("id", t.get("id"));
                song.add("singername", t.get("artist"));
                song.addProperty("m4a", SELF + "/audio/" + t.get("id").getAsString() + ".m4a");
                list.add(song);
            }
        }
        JsonObject result = new JsonObject();
        // Both counts equal the number of matches, while perpage 50 and curpage 1 stay fixed
        // whatever that number is.
        result.addProperty("totalnum", list.size());
        result.addProperty("curnum", list.size());
        result.addProperty("retcode", 0);
        result.addProperty("perpage", 50);
        result.addProperty("curpage", 1);
        result.addProperty("keyword", text);
        result.add("list", list);
        // The answer is JSONP: the JSON sits inside MusicJsonCallback( ... ), so a reader has to
        // strip that wrapper before parsing.
        send(exchange, 200, "text/javascript",
                ("MusicJsonCallback( " + result + " )").getBytes(StandardCharsets.UTF_8));
    }

    private interface ApiHandler {
        void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    /** The API answers only the client ids on the catalogue's list. */
    private static HttpHandler withClient(ApiHandler handler) {
        // The id must equal a listed one exactly, case included; a missing client_id is null,
        // matches no entry and gets the 404, as every request does when the list is empty.
        return exchange -> {
            Map<String, String> query = query(exchange);
            String client = query.get("client_id");
            boolean accepted = false;
            for (JsonElement c : clients) {
                accepted |= c.getAsString().equals(client);
            }
            if (accepted) {
                handler.handle(exchange, query);
            } else {
                send(exchange, 404, "text/plain", "404 - Not Found".getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static boolean matches(JsonObject track, String text) {
        // Trimmed and lower-cased with the root locale, then checked as a substring of the title
        // or the artist; blank text matches nothing, so "" or "  " finds no track.
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        return !wanted.isEmpty()
                && (track.get("title").getAsString().toLowerCase(Locale.ROOT).contains(wanted)
                || track.get("artist").getAsString().toLowerCase(Locale.ROOT).contains(wanted));
    }

    /**
     * Linear scan that compares ids as strings, so a numeric id 1004 in the catalogue matches
     * "1004"; it returns the first match or null.
     */
    private static JsonObject track(String id) {
        for (JsonElement element : tracks) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of /audio/<id>.<ext>. */
    private static String fileId(HttpExchange exchange) {
        String name = exchange.getRequestURI().getPath().substring("/audio/".length());
        // Cuts only at the last dot, so "a.b.mp3" gives "a.b" and a name without a dot is taken
        // whole.
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are dropped, and a repeated name keeps its
                // last value.
                if (eq > 0) {
                    // Values are decoded as UTF-8, so '+' becomes a space and "ke$ha" stays as it
                    // is; names are not decoded, and a malformed '%' escape makes decode throw.
                    values.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // A null body is replaced by the 404 text, but the status stays the one the caller passed.
        byte[] bytes = body == null ? "404 - Not Found".getBytes(StandardCharsets.UTF_8) : body;
        exchange.getResponseHeaders().set("Content-Type", type);
        // The body length is known in advance, so a fixed Content-Length is sent.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Path dir() {
        // The data folder comes from the standin.dir system property and defaults to "stubs",
        // relative to the working directory.
        return Paths.get(System.getProperty("standin.dir", "stubs"));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(dir().resolve(name)), StandardCharsets.UTF_8);
    }
}
