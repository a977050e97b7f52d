/*
 * Stand-in for the IPTV panel the app logs in to (an Xtream-style server: player_api.php, xmltv.php,
 * the stream paths), for the app's server list (/app/servers.json) and for the Remote Config document
 * (/remote-config.json). Every answer is computed from a catalogue JSON file that its user passes in
 * (format: see Catalogue below and stubs/panel/catalogue.json), with real user/password checks.
 * JDK only (com.sun.net.httpserver and a small JSON reader/writer below), so that it runs as a
 * single-file program:
 *     java stubs/panel/PanelServer.java --port 8089 --catalogue stubs/panel/catalogue.json
 * and tests start it in-process: PanelServer.start(0, path), port(), baseUrl(), requests(), stop().
 *
 * Refusals, decided from the callers: AccountInfoActivity and the phone HomeActivity read
 * server_info as soon as a body has user_info, so a refused login must not carry user_info; and
 * ServerChecker takes a 2xx JSON only with user_info.auth 1. A wrong user or password therefore gets HTTP 401
 * with {"auth":0,"error":"..."} on player_api.php (and 401 on xmltv.php and the streams): the host
 * checker moves on and reports that no server answered, Volley reports an error. An account whose
 * status is not Active (or whose exp_date has passed: status "Expired") still gets its user_info from
 * the plain player_api.php call, so the account screen shows that status, but every catalogue
 * action, the EPG and the streams answer 403.
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PanelServer {

    /** One request the server received: method, raw path with query, and the User-Agent header. */
    public static final class Hit {
        public final String method;
        public final String target;
        public final String userAgent;

        Hit(String method, String target, String userAgent) {
            this.method = method;
            this.target = target;
            this.userAgent = userAgent;
        }

        @Override
        public String toString() {
            return method + " " + target + " [" + userAgent + "]";
        }
    }

    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path cataloguePath;
    private final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    private final boolean verbose;
    private Catalogue catalogue;

    private PanelServer(String host, int port, Path cataloguePath, boolean verbose) throws IOException {
        this.cataloguePath = cataloguePath.toAbsolutePath().normalize();
        this.verbose = verbose;
        reloadIfChanged();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "panel-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a panel on 127.0.0.1 (port 0 = a free port) serving the given catalogue. */
    public static PanelServer start(int port, Path catalogue) throws IOException {
        return new PanelServer("127.0.0.1", port, catalogue, false);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The requests received so far, oldest first. */
    public List<Hit> requests() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    /** The newest request whose path starts with the prefix (null: any), or null. */
    public Hit lastRequest(String pathPrefix) {
        synchronized (hits) {
            for (int i = hits.size() - 1; i >= 0; i--) {
                if (pathPrefix == null || hits.get(i).target.startsWith(pathPrefix)) return hits.get(i);
            }
        }
        return null;
    }

    public void clearRequests() {
        hits.clear();
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        String host = "127.0.0.1";
        Path file = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--host": host = args[i + 1]; break;
                case "--catalogue": file = Paths.get(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (file == null) {
            System.err.println("usage: java PanelServer.java [--host 127.0.0.1] [--port 8089] --catalogue FILE");
            System.exit(2);
        }
        PanelServer server = new PanelServer(host, port, file, true);
        System.out.println("panel serving " + file + " at http://" + host + ":" + server.port());
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws IOException {
        String rawQuery = ex.getRequestURI().getRawQuery();
        String target = ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery);
        Hit hit = new Hit(ex.getRequestMethod(), target, ex.getRequestHeaders().getFirst("User-Agent"));
        hits.add(hit);
        try {
            Catalogue c = reloadIfChanged();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(rawQuery);
            if (path.equals("/player_api.php")) {
                playerApi(ex, c, q);
            } else if (path.equals("/xmltv.php")) {
                xmltv(ex, c, q);
            } else if (path.equals("/app/servers.json")) {
                send(ex, 200, JSON, Json.write(servers(c)));
            } else if (path.equals("/remote-config.json")) {
                send(ex, 200, JSON, Json.write(remoteConfig(c)));
            } else if (path.startsWith("/files/")) {
                Path f = c.file(path.substring("/files/".length()));
                if (f == null) send(ex, 404, "text/plain", "not found");
                else sendFile(ex, f);
            } else {
                stream(ex, c, path);
            }
        } catch (IOException e) {
            // the client went away (players close streams early)
        } catch (RuntimeException e) {
            try {
                send(ex, 500, "text/plain", "panel error: " + e);
            } catch (IOException ignored) {
            }
            if (verbose) e.printStackTrace();
        } finally {
            ex.close();
            if (verbose) System.out.println(hit + " -> " + ex.getResponseCode());
        }
    }

    private void playerApi(HttpExchange ex, Catalogue c, Map<String, String> q) throws IOException {
        Map<String, Object> acc = c.account(q.get("username"), q.get("password"));
        if (acc == null) {
            // A real IPTV panel commonly answers a wrong login with HTTP 200 and user_info.auth 0;
            // this stub sends 401 and no user_info instead.
            send(ex, 401, JSON, Json.write(obj("auth", 0, "error", "Invalid username or password")));
            return;
        }
        String action = q.get("action");
        if (action == null || action.isEmpty()) {
            send(ex, 200, JSON, Json.write(obj("user_info", userInfo(c, acc), "server_info", serverInfo(c))));
            return;
        }
        if (!c.status(acc).equals("Active")) {
            send(ex, 403, JSON, Json.write(obj("auth", 0, "error", "Account " + c.status(acc))));
            return;
        }
        String user = q.get("username"), pass = q.get("password"), cat = q.get("category_id");
        Object body;
        switch (action) {
            case "get_live_categories": body = categories(c.list("live_categories")); break;
            case "get_vod_categories": body = categories(c.list("vod_categories")); break;
            case "get_series_categories": body = categories(c.list("series_categories")); break;
            case "get_live_streams": body = liveStreams(c, user, pass, cat); break;
            case "get_vod_streams": body = vodStreams(c, user, pass, cat); break;
            case "get_series": body = seriesList(c, cat); break;
            case "get_vod_info": body = vodInfo(c, q.get("vod_id")); break;
            case "get_series_info": body = seriesInfo(c, q.get("series_id")); break;
            // Other panel actions, such as get_short_epg or get_simple_data_table, get an empty
            // list here rather than their data.
            default: body = new ArrayList<>();
        }
        send(ex, 200, JSON, Json.write(body));
    }

    // ------------------------------------------------------------------ player_api answers

    private Map<String, Object> userInfo(Catalogue c, Map<String, Object> acc) {
        Long exp = c.time(acc.get("exp_date"));
        List<Object> formats = acc.get("allowed_output_formats") instanceof List
                ? c.cast(acc.get("allowed_output_formats")) : List.of("m3u8", "ts");
        // active_cons is echoed from the catalogue, and max_connections is never enforced. Any
        // number of clients can stream at once on one account, where a real panel counts open
        // connections and limits them.
        return obj("username", str(acc.get("username")), "password", str(acc.get("password")),
                "message", str(c.root.getOrDefault("message", "")), "auth", 1,
                "status", c.status(acc), "exp_date", exp == null ? null : String.valueOf(exp),
                "is_trial", truthy(acc.get("is_trial")) ? "1" : "0",
                "active_cons", str(acc.getOrDefault("active_cons", 0)),
                "created_at", String.valueOf(c.timeOr(acc.get("created_at"), c.loaded)),
                "max_connections", str(acc.getOrDefault("max_connections", 1)),
                "allowed_output_formats", formats);
    }

    private Map<String, Object> serverInfo(Catalogue c) {
        ZoneId zone = ZoneId.of(c.timezone());
        long now = System.currentTimeMillis() / 1000;
        return obj("url", "127.0.0.1", "port", String.valueOf(port()), "https_port", "",
                "server_protocol", "http", "rtmp_port", "", "timezone", zone.getId(), "timestamp_now", now,
                "time_now", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        .format(Instant.ofEpochSecond(now).atZone(zone)));
    }

    private static List<Object> categories(List<Map<String, Object>> cats) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : cats) {
            out.add(obj("category_id", str(m.get("category_id")), "category_name", str(m.get("category_name")),
                    "parent_id", m.getOrDefault("parent_id", 0)));
        }
        return out;
    }

    private List<Object> liveStreams(Catalogue c, String user, String pass, String cat) {
        List<Object> out = new ArrayList<>();
        int num = 0;
        for (Map<String, Object> ch : c.list("live")) {
            num++;
            if (cat != null && !cat.equals(str(ch.get("category_id")))) continue;
            String id = str(ch.get("stream_id"));
            // Every channel reports tv_archive 0, and no timeshift path is routed, so this stub
            // offers no catch-up TV.
            out.add(obj("num", num, "name", str(ch.get("name")), "stream_type", "live",
                    "stream_id", number(id), "stream_icon", c.url(ch.get("stream_icon"), baseUrl()),
                    "epg_channel_id", ch.get("epg_channel_id"), "added", str(c.timeOr(ch.get("added"), c.loaded)),
                    "category_id", str(ch.get("category_id")), "custom_sid", "", "tv_archive", 0,
                    "direct_source", "", "tv_archive_duration", 0,
                    "stream_url", baseUrl() + "/live/" + user + "/" + pass + "/" + id + ".ts"));
        }
        return out;
    }

    private List<Object> vodStreams(Catalogue c, String user, String pass, String cat) {
        List<Object> out = new ArrayList<>();
        int num = 0;
        for (Map<String, Object> m : c.list("movies")) {
            num++;
            if (cat != null && !cat.equals(str(m.get("category_id")))) continue;
            String id = str(m.get("stream_id"));
            out.add(obj("num", num, "name", str(m.get("name")), "stream_type", "movie",
                    "stream_id", number(id), "stream_icon", c.url(m.get("stream_icon"), baseUrl()),
                    "rating", str(m.getOrDefault("rating", "")), "added", str(c.timeOr(m.get("added"), c.loaded)),
                    "category_id", str(m.get("category_id")), "container_extension", c.extension(m),
                    "custom_sid", "", "direct_source", "",
                    "stream_url", baseUrl() + "/movie/" + user + "/" + pass + "/" + id + "." + c.extension(m)));
        }
        return out;
    }

    private List<Object> seriesList(Catalogue c, String cat) {
        List<Object> out = new ArrayList<>();
        int num = 0;
        for (Map<String, Object> s : c.list("series")) {
            num++;
            if (cat != null && !cat.equals(str(s.get("category_id")))) continue;
            Map<String, Object> row = obj("num", num);
            row.putAll(seriesHead(c, s));
            out.add(row);
        }
        return out;
    }

    private Map<String, Object> seriesHead(Catalogue c, Map<String, Object> s) {
        String backdrop = c.url(s.get("backdrop"), baseUrl());
        return obj("name", str(s.get("name")), "series_id", number(str(s.get("series_id"))),
                "cover", c.url(s.get("cover"), baseUrl()), "plot", str(s.getOrDefault("plot", "")),
                "cast", str(s.getOrDefault("cast", "")), "director", str(s.getOrDefault("director", "")),
                "genre", str(s.getOrDefault("genre", "")), "releaseDate", str(s.getOrDefault("release_date", "")),
                "last_modified", str(c.timeOr(s.get("last_modified"), c.loaded)),
                "rating", str(s.getOrDefault("rating", "")),
                "backdrop_path", backdrop.isEmpty() ? List.of() : List.of(backdrop),
                "category_id", str(s.get("category_id")));
    }

    private Object vodInfo(Catalogue c, String id) {
        Map<String, Object> m = c.find("movies", "stream_id", id);
        if (m == null) return new ArrayList<>();
        int secs = durationSecs(m);
        String backdrop = c.url(m.get("backdrop"), baseUrl());
        Map<String, Object> info = obj("name", str(m.get("name")), "movie_image", c.url(m.get("stream_icon"), baseUrl()),
                "plot", str(m.getOrDefault("plot", "")), "cast", str(m.getOrDefault("cast", "")),
                "director", str(m.getOrDefault("director", "")), "genre", str(m.getOrDefault("genre", "")),
                "releasedate", str(m.getOrDefault("release_date", "")), "duration_secs", secs,
                "duration", hms(secs), "rating", str(m.getOrDefault("rating", "")),
                "backdrop_path", backdrop.isEmpty() ? List.of() : List.of(backdrop),
                "youtube_trailer", str(m.getOrDefault("youtube_trailer", "")));
        Map<String, Object> data = obj("stream_id", number(str(m.get("stream_id"))), "name", str(m.get("name")),
                "added", str(c.timeOr(m.get("added"), c.loaded)), "category_id", str(m.get("category_id")),
                "container_extension", c.extension(m), "custom_sid", "", "direct_source", "");
        return obj("info", info, "movie_data", data);
    }

    private Object seriesInfo(Catalogue c, String id) {
        Map<String, Object> s = c.find("series", "series_id", id);
        if (s == null) return new ArrayList<>();
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Map<String, Object> season : c.<List<Map<String, Object>>>cast(s.getOrDefault("seasons", List.of()))) {
            String n = str(season.get("season_number"));
            List<Map<String, Object>> eps = c.cast(season.getOrDefault("episodes", List.of()));
            seasons.add(obj("season_number", number(n), "name", str(season.getOrDefault("name", "Temporada " + n)),
                    "episode_count", eps.size(), "air_date", str(season.getOrDefault("air_date", "")),
                    "cover", c.url(season.getOrDefault("cover", s.get("cover")), baseUrl())));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : eps) {
                Map<String, Object> ei = c.cast(e.getOrDefault("info", Map.of()));
                int secs = (int) num(ei.get("duration_secs"));
                list.add(obj("id", str(e.get("id")), "episode_num", e.get("episode_num"),
                        "title", str(e.get("title")), "container_extension", c.extension(e),
                        "info", obj("plot", str(ei.getOrDefault("plot", "")), "duration_secs", secs,
                                "duration", hms(secs), "movie_image", c.url(ei.get("movie_image"), baseUrl())),
                        "custom_sid", "", "added", str(c.timeOr(e.get("added"), c.loaded)),
                        "season", number(n), "direct_source", ""));
            }
            episodes.put(n, list);
        }
        return obj("seasons", seasons, "info", seriesHead(c, s), "episodes", episodes);
    }

    private static int durationSecs(Map<String, Object> m) {
        if (m.get("duration_secs") != null) return (int) num(m.get("duration_secs"));
        String d = str(m.getOrDefault("duration", ""));
        int secs = 0;
        for (String part : d.split(":")) {
            if (!part.isBlank()) secs = secs * 60 + Integer.parseInt(part.trim());
        }
        return secs;
    }

    private static String hms(int secs) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    // ------------------------------------------------------------------ EPG, servers, remote config

    private void xmltv(HttpExchange ex, Catalogue c, Map<String, String> q) throws IOException {
        Map<String, Object> acc = c.account(q.get("username"), q.get("password"));
        if (acc == null || !c.status(acc).equals("Active")) {
            send(ex, acc == null ? 401 : 403, "text/plain", acc == null ? "invalid credentials" : "account " + c.status(acc));
            return;
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss xx").withZone(ZoneOffset.UTC);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"panel\">\n");
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> ch : c.list("live")) {
            String id = str(ch.get("epg_channel_id"));
            if (!id.isEmpty() && ids.add(id)) {
                sb.append("  <channel id=\"").append(xml(id)).append("\"><display-name>").append(xml(str(ch.get("name"))))
                        .append("</display-name></channel>\n");
            }
        }
        for (Map<String, Object> p : c.list("epg")) {
            String ch = str(p.get("channel"));
            if (!ids.contains(ch)) continue;
            sb.append("  <programme start=\"").append(f.format(Instant.ofEpochSecond(c.time(p.get("start")))))
                    .append("\" stop=\"").append(f.format(Instant.ofEpochSecond(c.time(p.get("stop")))))
                    .append("\" channel=\"").append(xml(ch)).append("\"><title>").append(xml(str(p.get("title"))))
                    .append("</title><desc>").append(xml(str(p.getOrDefault("desc", "")))).append("</desc></programme>\n");
        }
        send(ex, 200, "application/xml; charset=utf-8", sb.append("</tv>\n").toString());
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private List<Object> servers(Catalogue c) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> server = c.cast(c.root.getOrDefault("server", Map.of()));
        out.add(obj("serverName", str(server.getOrDefault("name", "Servidor Local")), "serverHost", baseUrl()));
        for (Map<String, Object> s : c.list("extra_servers")) {
            out.add(obj("serverName", str(s.get("serverName")), "serverHost", str(s.get("serverHost"))));
        }
        return out;
    }

    private Map<String, Object> remoteConfig(Catalogue c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("servers", Json.write(servers(c)));
        if (c.root.get("update") instanceof Map) {
            Map<String, Object> update = new LinkedHashMap<>(c.cast(c.root.get("update")));
            if (update.containsKey("url")) update.put("url", c.url(update.get("url"), baseUrl()));
            out.put("update", Json.write(update));
        }
        for (Map.Entry<String, Object> e : c.<Map<String, Object>>cast(c.root.getOrDefault("remote_config", Map.of())).entrySet()) {
            out.put(e.getKey(), e.getValue() instanceof String ? e.getValue() : Json.write(e.getValue()));
        }
        return out;
    }

    // ------------------------------------------------------------------ streams and files

    private static final Pattern STREAM = Pattern.compile("/(live|movie|series)/([^/]+)/([^/]+)/([^/.]+)\\.([A-Za-z0-9]+)");

    private void stream(HttpExchange ex, Catalogue c, String path) throws IOException {
        Matcher m = STREAM.matcher(path);
        if (!m.matches()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String kind = m.group(1), user = m.group(2), pass = m.group(3), id = m.group(4), ext = m.group(5);
        Map<String, Object> acc = c.account(user, pass);
        if (acc == null || !c.status(acc).equals("Active")) {
            send(ex, acc == null ? 401 : 403, "text/plain", acc == null ? "invalid credentials" : "account " + c.status(acc));
            return;
        }
        Map<String, Object> item = kind.equals("live") ? c.find("live", "stream_id", id)
                : kind.equals("movie") ? c.find("movies", "stream_id", id) : c.episode(id);
        Path media = item == null ? null : c.file(str(item.get("media")));
        if (media == null) {
            send(ex, 404, "text/plain", "no such stream");
        } else if (ext.equalsIgnoreCase("m3u8")) {
            String segExt = kind.equals("live") ? "ts" : c.extension(item);
            double secs = item.get("duration_secs") != null ? num(item.get("duration_secs")) : mediaSeconds(media);
            // Live channels get the same single-segment playlist as movies, closed with
            // EXT-X-ENDLIST, so players treat it as a finished clip. A live HLS playlist from a
            // real panel has no end tag and keeps adding segments.
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + (int) Math.ceil(secs)
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:" + String.format(Locale.ROOT, "%.3f", secs) + ",\n"
                    + baseUrl() + "/" + kind + "/" + user + "/" + pass + "/" + id + "." + segExt + "\n#EXT-X-ENDLIST\n";
            send(ex, 200, "application/vnd.apple.mpegurl", playlist);
        } else {
            // A live .ts request gets the media file once, with Range honoured, and the response
            // then ends, unlike a real live stream, which keeps sending.
            sendFile(ex, media);
        }
    }

    /** Length of an MPEG-TS file (an HLS segment) from its first and last PCR; else 10 s. */
    private static double mediaSeconds(Path media) throws IOException {
        if (media.toString().toLowerCase(Locale.ROOT).endsWith(".ts")) {
            byte[] b = Files.readAllBytes(media);
            long first = -1, last = -1;
            for (int p = 0; p + 12 <= b.length; p += 188) {
                if (b[p] == 0x47 && (b[p + 3] & 0x20) != 0 && (b[p + 4] & 0xff) >= 7 && (b[p + 5] & 0x10) != 0) {
                    long pcr = ((b[p + 6] & 0xffL) << 25) | ((b[p + 7] & 0xffL) << 17) | ((b[p + 8] & 0xffL) << 9)
                            | ((b[p + 9] & 0xffL) << 1) | ((b[p + 10] & 0xffL) >> 7);
                    if (first < 0) first = pcr;
                    last = pcr;
                }
            }
            if (last > first) return (last - first) / 90000.0;
        }
        return 10;
    }

    private static String contentType(Path f) {
        String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = n.substring(n.lastIndexOf('.') + 1);
        switch (ext) {
            case "ts": return "video/mp2t";
            case "mp4": case "m4v": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** Sends a file, honouring a single "Range: bytes=a-b" (also "a-" and "-n"). */
    private static void sendFile(HttpExchange ex, Path f) throws IOException {
        long size = Files.size(f), from = 0, to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to || from >= size) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", "range not satisfiable");
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long count = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(f));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count);
        try (InputStream in = Files.newInputStream(f); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buf = new byte[16384];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private synchronized Catalogue reloadIfChanged() throws IOException {
        long stamp = Files.getLastModifiedTime(cataloguePath).toMillis();
        if (catalogue == null || catalogue.stamp != stamp) {
            catalogue = new Catalogue(cataloguePath, stamp);
        }
        return catalogue;
    }

    // ------------------------------------------------------------------ small helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        String s = str(o).trim();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** An id as a JSON number when it is one, as panels send stream and series ids. */
    static Object number(String id) {
        return id.matches("\\d{1,18}") ? (Object) Long.parseLong(id) : id;
    }

    static boolean truthy(Object o) {
        return o instanceof Boolean ? (Boolean) o : !str(o).isEmpty() && !str(o).equals("0") && !str(o).equals("false");
    }

    /**
     * The catalogue file. Top-level keys (all optional but accounts):
     * server {name, timezone}, message, extra_servers [{serverName, serverHost}],
     * accounts [{username, password, status, is_trial, active_cons, max_connections, created_at, exp_date}],
     * live_categories / vod_categories / series_categories [{category_id, category_name, parent_id}],
     * live [{stream_id, name, stream_icon, category_id, epg_channel_id, added, media}],
     * movies [{stream_id, name, stream_icon, category_id, added, container_extension, media, plot, cast,
     * director, genre, release_date, duration ("HH:MM:SS") or duration_secs, rating, backdrop}],
     * series [{series_id, name, cover, category_id, last_modified, plot, cast, director, genre, rating,
     * backdrop, seasons [{season_number, name, episodes [{id, episode_num, title, container_extension,
     * media, info {plot, duration_secs, movie_image}}]}]}],
     * epg [{channel, start, stop, title, desc}], update {latestVersionCode, latestVersionInfo,
     * releaseNotes, url, codeDownloader}, remote_config {more Remote Config keys}.
     * Times: unix seconds (number or digits), "yyyy-MM-dd HH:mm[:ss]" (UTC), "yyyyMMddHHmmss +0000",
     * or relative to when the catalogue was loaded: "now", "now-90m", "+5d", "hour+2h" ("hour" = that
     * moment rounded down to the hour; units s m h d w). media, stream_icon, cover, backdrop,
     * movie_image and update.url that are not http(s) URLs are paths relative to the catalogue file,
     * served under /files/. container_extension defaults to the media file's extension.
     */
    static final class Catalogue {
        final Map<String, Object> root;
        final Path dir;
        final long stamp;
        final long loaded = System.currentTimeMillis() / 1000;

        Catalogue(Path file, long stamp) throws IOException {
            Object parsed = Json.parse(Files.readString(file, StandardCharsets.UTF_8));
            if (!(parsed instanceof Map)) throw new IOException("catalogue must be a JSON object: " + file);
            this.root = cast(parsed);
            this.dir = file.getParent();
            this.stamp = stamp;
        }

        @SuppressWarnings("unchecked")
        <T> T cast(Object o) {
            return (T) o;
        }

        List<Map<String, Object>> list(String key) {
            Object o = root.get(key);
            return o instanceof List ? cast(o) : List.of();
        }

        Map<String, Object> find(String list, String key, String id) {
            for (Map<String, Object> m : list(list)) {
                if (id != null && id.equals(str(m.get(key)))) return m;
            }
            return null;
        }

        Map<String, Object> episode(String id) {
            for (Map<String, Object> s : list("series")) {
                for (Map<String, Object> season : this.<List<Map<String, Object>>>cast(s.getOrDefault("seasons", List.of()))) {
                    for (Map<String, Object> e : this.<List<Map<String, Object>>>cast(season.getOrDefault("episodes", List.of()))) {
                        if (str(e.get("id")).equals(id)) return e;
                    }
                }
            }
            return null;
        }

        Map<String, Object> account(String user, String pass) {
            for (Map<String, Object> a : list("accounts")) {
                if (user != null && pass != null && user.equals(str(a.get("username"))) && pass.equals(str(a.get("password")))) return a;
            }
            return null;
        }

        /** The catalogue's status; an Active account whose exp_date has passed is "Expired". */
        String status(Map<String, Object> acc) {
            String status = str(acc.getOrDefault("status", "Active"));
            Long exp = time(acc.get("exp_date"));
            return status.equals("Active") && exp != null && exp < System.currentTimeMillis() / 1000 ? "Expired" : status;
        }

        String timezone() {
            Map<String, Object> server = cast(root.getOrDefault("server", Map.of()));
            return str(server.getOrDefault("timezone", "UTC"));
        }

        String extension(Map<String, Object> item) {
            String ext = str(item.get("container_extension"));
            if (!ext.isEmpty()) return ext;
            String media = str(item.get("media"));
            return media.contains(".") ? media.substring(media.lastIndexOf('.') + 1) : "mp4";
        }

        /** A file under the catalogue's folder, or null if missing or outside it. */
        Path file(String rel) {
            if (rel == null || rel.isEmpty()) return null;
            Path f = dir.resolve(rel).normalize();
            return f.startsWith(dir) && Files.isRegularFile(f) ? f : null;
        }

        String url(Object value, String base) {
            String s = str(value);
            return s.isEmpty() || s.matches("(?i)https?://.*") ? s : base + "/files/" + s;
        }

        long timeOr(Object value, long fallback) {
            Long t = time(value);
            return t == null ? fallback : t;
        }

        Long time(Object value) {
            if (value == null) return null;
            if (value instanceof Number) return ((Number) value).longValue();
            String s = value.toString().trim();
            if (s.isEmpty()) return null;
            if (s.matches("\\d+")) return Long.parseLong(s);
            Matcher rel = Pattern.compile("(now|hour)?((?:\\s*[+-]\\s*\\d+\\s*[smhdw])*)").matcher(s);
            if (rel.matches() && (rel.group(1) != null || !rel.group(2).isBlank())) {
                long t = "hour".equals(rel.group(1)) ? loaded - Math.floorMod(loaded, 3600) : loaded;
                Matcher part = Pattern.compile("([+-])\\s*(\\d+)\\s*([smhdw])").matcher(rel.group(2));
                while (part.find()) {
                    long unit = "smhdw".indexOf(part.group(3).charAt(0));
                    long secs = new long[]{1, 60, 3600, 86400, 604800}[(int) unit] * Long.parseLong(part.group(2));
                    t += part.group(1).equals("-") ? -secs : secs;
                }
                return t;
            }
            if (s.matches("\\d{14}\\s*[+-]\\d{4}")) {
                return ZonedDateTime.parse(s.replaceAll("\\s+", " "), DateTimeFormatter.ofPattern("yyyyMMddHHmmss xx")).toEpochSecond();
            }
            String iso = s.replace('T', ' ').replace("Z", "");
            return LocalDateTime.parse(iso.length() == 16 ? iso + ":00" : iso, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .toEpochSecond(ZoneOffset.UTC);
        }
    }

    /** A small JSON reader (objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.error("trailing text");
            return v;
        }

        private RuntimeException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at offset " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    if (s.charAt(i) != '"') throw error("expected a key");
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw error("expected ':'");
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') return m;
                    if (d != ',') throw error("expected ',' or '}'");
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') return l;
                    if (d != ',') throw error("expected ',' or ']'");
                }
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("unexpected '" + c + "'");
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) {
                    if (k > 0) b.append(',');
                    write(((List<?>) v).get(k), b);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(str(v));
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c == '\r') b.append("\\r");
                    else if (c == '\t') b.append("\\t");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
