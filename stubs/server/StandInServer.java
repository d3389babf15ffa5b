/*
 * StandInServer: a stand-in for TMDB's API (api.themoviedb.org), TMDB's image host
 * (image.tmdb.org), the YouTube Data API search (www.googleapis.com) and YouTube's thumbnail host
 * (i.ytimg.com), serving answers computed from each request and the movies in
 * stubs/server/movies.txt, so that the app can run with no network.
 *
 * It listens with HTTPS on 127.0.0.1:443. The JVM that runs the app reaches it through its own
 * https URLs when given -Djdk.net.hosts.file (the four names mapped to 127.0.0.1) and
 * -Djavax.net.ssl.trustStore (this server's self-signed certificate); stubs/server/start.sh makes
 * both and starts this program.
 *
 * Run (single-file source launch, JDK only):
 *   java stubs/server/StandInServer.java <dataFile> <keystore> <password> <parentPid>
 * It exits when process <parentPid> ends, and after two hours in any case. One line per request
 * goes to stdout.
 */

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class StandInServer {

    static final String TMDB_API = "api.themoviedb.org";
    static final String TMDB_IMAGES = "image.tmdb.org";
    static final String GOOGLE_APIS = "www.googleapis.com";
    static final String YOUTUBE_IMAGES = "i.ytimg.com";

    static final int PAGE_SIZE = 20;
    /** TMDB accepts pages 1 to 500. */
    static final int MAX_PAGE = 500;
    /** now_playing covers releases of the last six weeks up to today. */
    static final int NOW_PLAYING_DAYS = 42;
    static final long LIFETIME_MILLIS = 2L * 60 * 60 * 1000;

    static final Map<Integer, String> genres = new LinkedHashMap<>();
    static final List<Movie> movies = new ArrayList<>();
    static final Set<String> backdropPaths = new HashSet<>();
    /** Every poster, backdrop and profile path of movies.txt: the only images the image host holds. */
    static final Set<String> imagePaths = new HashSet<>();
    static final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length != 4) {
            System.err.println("usage: java StandInServer.java <dataFile> <keystore> <password> <parentPid>");
            System.exit(2);
        }
        load(Path.of(args[0]));

        long parentPid = Long.parseLong(args[3].trim());
        if (!alive(parentPid)) {
            System.err.println("parent process " + parentPid + " is not running; exiting");
            System.exit(1);
        }
        Thread timer = new Thread(() -> {
            try {
                Thread.sleep(LIFETIME_MILLIS);
            } catch (InterruptedException ignored) {
            }
            System.out.println("time limit reached; exiting");
            System.exit(0);
        }, "lifetime");
        timer.setDaemon(true);
        timer.start();

        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        SSLServerSocket serverSocket = (SSLServerSocket) ssl.getServerSocketFactory()
                .createServerSocket(443, 64, InetAddress.getByName("127.0.0.1"));
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "connection");
            t.setDaemon(true);
            return t;
        });
        Thread watcher = new Thread(() -> {
            while (alive(parentPid)) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
            // Close first, so that a caller probing from now on starts a new server.
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            System.out.println("parent process ended; exiting");
            System.exit(0);
        }, "parent");
        watcher.setDaemon(true);
        watcher.start();
        System.out.println("stand-in serving " + movies.size() + " movies on https://127.0.0.1:443 for "
                + TMDB_API + ", " + TMDB_IMAGES + ", " + GOOGLE_APIS + ", " + YOUTUBE_IMAGES
                + " (parent pid " + parentPid + ")");
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                if (serverSocket.isClosed())
                    Thread.sleep(Long.MAX_VALUE);
                continue;
            }
            pool.execute(() -> serve(socket));
        }
    }

    static boolean alive(long pid) {
        return ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
    }

    // ---------------------------------------------------------------- data

    static final class Movie {
        int id;
        String title = "";
        String originalTitle = "";
        String language = "";
        String overview = "";
        String status = "";
        /** yyyy-MM-dd, today+N, today-N, or null for none. */
        String date;
        String poster;
        String backdrop;
        List<Integer> genreIds = new ArrayList<>();
        int runtime;
        long budget;
        long revenue;
        double vote;
        double popularity;
        double trendingWeek;
        double trendingDay;
        /** profile path (or null), name, character. */
        List<String[]> cast = new ArrayList<>();
        /** id, key, name, site, type, size. */
        List<String[]> videos = new ArrayList<>();

        LocalDate releaseDate(LocalDate today) {
            if (date == null)
                return null;
            if (date.startsWith("today"))
                return today.plusDays(Long.parseLong(date.substring(5).replace("+", "")));
            return LocalDate.parse(date);
        }

        /** TMDB sends "" for a movie without a release date. */
        String releaseDateString(LocalDate today) {
            LocalDate d = releaseDate(today);
            return d == null ? "" : d.toString();
        }
    }

    static void load(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        Movie m = null;
        Set<Integer> ids = new HashSet<>();
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            int colon = line.indexOf(':');
            if (colon < 0)
                throw new IllegalArgumentException(file + ":" + (n + 1) + ": no ':' in " + line);
            String key = line.substring(0, colon).strip();
            String value = line.substring(colon + 1).strip();
            try {
                if (key.equals("genre")) {
                    String[] p = value.split("\\s+", 2);
                    genres.put(Integer.parseInt(p[0]), p[1]);
                    continue;
                }
                if (key.equals("id")) {
                    m = new Movie();
                    m.id = Integer.parseInt(value);
                    if (!ids.add(m.id))
                        throw new IllegalArgumentException("duplicate id " + m.id);
                    movies.add(m);
                    continue;
                }
                if (m == null)
                    throw new IllegalArgumentException("'" + key + "' before the first id");
                switch (key) {
                    case "title" -> m.title = value;
                    case "original_title" -> m.originalTitle = value;
                    case "language" -> m.language = value;
                    case "overview" -> m.overview = value;
                    case "status" -> m.status = value;
                    case "date" -> {
                        m.date = none(value);
                        m.releaseDate(LocalDate.now());
                    }
                    case "poster" -> {
                        m.poster = none(value);
                        if (m.poster != null)
                            imagePaths.add(imageKey(m.poster));
                    }
                    case "backdrop" -> {
                        m.backdrop = none(value);
                        if (m.backdrop != null) {
                            backdropPaths.add(imageKey(m.backdrop));
                            imagePaths.add(imageKey(m.backdrop));
                        }
                    }
                    case "genres" -> {
                        for (String g : value.split("\\s+")) {
                            int gid = Integer.parseInt(g);
                            if (!genres.containsKey(gid))
                                throw new IllegalArgumentException("unknown genre " + gid);
                            m.genreIds.add(gid);
                        }
                    }
                    case "runtime" -> m.runtime = Integer.parseInt(value);
                    case "budget" -> m.budget = Long.parseLong(value);
                    case "revenue" -> m.revenue = Long.parseLong(value);
                    case "vote" -> m.vote = Double.parseDouble(value);
                    case "popularity" -> m.popularity = Double.parseDouble(value);
                    case "trending" -> {
                        String[] p = value.split("\\s+");
                        m.trendingWeek = Double.parseDouble(p[0]);
                        m.trendingDay = Double.parseDouble(p[1]);
                    }
                    case "cast" -> {
                        String[] p = fields(value, 3);
                        p[0] = none(p[0]);
                        if (p[0] != null)
                            imagePaths.add(imageKey(p[0]));
                        m.cast.add(p);
                    }
                    case "video" -> {
                        String[] p = fields(value, 6);
                        Integer.parseInt(p[5]);
                        m.videos.add(p);
                    }
                    default -> throw new IllegalArgumentException("unknown key '" + key + "'");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + (n + 1) + ": " + e.getMessage(), e);
            }
        }
    }

    static String none(String value) {
        return value.equals("-") || value.isEmpty() ? null : value;
    }

    static String[] fields(String value, int count) {
        String[] p = value.split("\\|", -1);
        if (p.length != count)
            throw new IllegalArgumentException("expected " + count + " fields separated by '|'");
        for (int i = 0; i < p.length; i++)
            p[i] = p[i].strip();
        return p;
    }

    static Movie movie(int id) {
        for (Movie m : movies)
            if (m.id == id)
                return m;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    /*
     * A small HTTP/1.1 server on the JDK's SSLServerSocket rather than com.sun.net.httpserver:
     * HttpURLConnection under a desktop JVM writes a space of a query unencoded into the request
     * line (the app does not encode its search query), and the JDK's HttpServer then keeps only
     * the part before that space. Here the target is everything between the first and the last
     * space of the request line, so the query arrives whole, as it would from Android, which
     * encodes the space.
     */

    record Request(String method, String host, String target, String path, Map<String, String> params) {
        String param(String name) {
            return params.get(name);
        }
    }

    record Response(int status, String contentType, byte[] body) {
    }

    static final int MAX_LINE = 64 * 1024;
    static final int IDLE_MILLIS = 60_000;

    static void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(IDLE_MILLIS);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (true) {
                String line = readLine(in, true);
                while (line != null && line.isEmpty())
                    line = readLine(in, true);
                if (line == null)
                    return;
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in, false); ; h = readLine(in, false)) {
                    if (h == null)
                        return;
                    if (h.isEmpty())
                        break;
                    int colon = h.indexOf(':');
                    if (colon > 0)
                        headers.putIfAbsent(h.substring(0, colon).strip().toLowerCase(Locale.ROOT),
                                h.substring(colon + 1).strip());
                }
                int first = line.indexOf(' ');
                int last = line.lastIndexOf(' ');
                if (first <= 0 || last <= first || !line.substring(last + 1).startsWith("HTTP/")) {
                    respond(out, "", "", line, text(400, "Bad Request"), false, false);
                    return;
                }
                String method = line.substring(0, first);
                String target = line.substring(first + 1, last).strip();
                String version = line.substring(last + 1);
                long bodyLength = 0;
                try {
                    bodyLength = Long.parseLong(headers.getOrDefault("content-length", "0"));
                } catch (NumberFormatException ignored) {
                }
                in.skipNBytes(Math.max(0, bodyLength));
                String host = host(headers.get("host"));
                Response response;
                try {
                    response = route(request(method, host, target));
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                    response = json(500, obj("success", false, "status_code", 11,
                            "status_message", "Internal error: Something went wrong, contact TMDB."));
                }
                boolean keepAlive = version.equals("HTTP/1.1")
                        && !"close".equalsIgnoreCase(headers.get("connection"));
                respond(out, method, host, target, response, method.equals("HEAD"), keepAlive);
                if (!keepAlive)
                    return;
            }
        } catch (IOException e) {
            // the client went away, timed out or failed the TLS handshake
        }
    }

    static void respond(OutputStream out, String method, String host, String target, Response response,
            boolean head, boolean keepAlive) throws IOException {
        byte[] body = response.body();
        String header = "HTTP/1.1 " + response.status() + " " + reason(response.status()) + "\r\n"
                + "Date: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\r\n"
                + "Content-Type: " + response.contentType() + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        if (!head)
            out.write(body);
        out.flush();
        System.out.println(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")) + " " + method
                + " https://" + host + target + " -> " + response.status() + " (" + body.length + " bytes)");
    }

    static String reason(int status) {
        return switch (status) {
            case 200 -> "OK";
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 403 -> "Forbidden";
            case 404 -> "Not Found";
            case 405 -> "Method Not Allowed";
            default -> "Internal Server Error";
        };
    }

    /**
     * One line up to LF, without its CR LF, or null at the end of the stream. The request line is
     * read as UTF-8 where its bytes are valid UTF-8 (the JDK client sends ISO-8859-1 bytes).
     */
    static String readLine(InputStream in, boolean utf8) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0)
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (line.size() >= MAX_LINE)
                throw new IOException("line too long");
            line.write(b);
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        if (utf8) {
            try {
                return StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes, 0, length))
                        .toString();
            } catch (CharacterCodingException ignored) {
            }
        }
        return new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
    }

    static String host(String header) {
        if (header == null)
            return "";
        String host = header.strip().toLowerCase(Locale.ROOT);
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(']') < colon)
            host = host.substring(0, colon);
        return host;
    }

    static Request request(String method, String host, String target) {
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q), false);
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq), true);
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
                params.putIfAbsent(name, value);
            }
        }
        return new Request(method, host, target, path, params);
    }

    /** Percent-decoding as UTF-8 that leaves a malformed escape as it is. */
    static String decode(String s, boolean plusAsSpace) {
        if (s.indexOf('%') < 0 && (!plusAsSpace || s.indexOf('+') < 0))
            return s;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                bytes.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusAsSpace) {
                bytes.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static int hex(char c) {
        return Character.digit(c, 16);
    }

    static Response route(Request r) {
        if (!r.method().equals("GET") && !r.method().equals("HEAD"))
            return json(405, obj("success", false, "status_code", 3,
                    "status_message", "Authentication failed: You do not have permissions to access the service."));
        String host = r.host();
        String path = r.path();
        if (host.equals(TMDB_API))
            return tmdb(r);
        if (host.equals(TMDB_IMAGES))
            return tmdbImage(r);
        if (host.equals(GOOGLE_APIS))
            return youtubeSearch(r);
        if (host.equals(YOUTUBE_IMAGES))
            return youtubeImage(r);
        // Any other name (localhost, 127.0.0.1): tell the hosts apart by path.
        if (path.startsWith("/3/"))
            return tmdb(r);
        if (path.startsWith("/t/p/"))
            return tmdbImage(r);
        if (path.startsWith("/youtube/"))
            return youtubeSearch(r);
        if (path.startsWith("/vi/"))
            return youtubeImage(r);
        return text(404, "Not Found");
    }

    // ---------------------------------------------------------------- TMDB API

    static final Pattern LIST = Pattern.compile("/3/movie/(now_playing|popular|upcoming|top_rated)/?");
    static final Pattern TRENDING = Pattern.compile("/3/trending/movie/(week|day)/?");
    static final Pattern MOVIE = Pattern.compile("/3/movie/(\\d{1,9})(/videos|/credits|/similar)?/?");
    static final Pattern SEARCH = Pattern.compile("/3/search/movie/?");

    static Response tmdb(Request r) {
        // Any non-blank api_key passes here. TMDB accepts only a key it has issued and answers any
        // other with this same 401 and status_code 7.
        String apiKey = r.param("api_key");
        if (apiKey == null || apiKey.isBlank())
            return json(401, obj("status_code", 7,
                    "status_message", "Invalid API key: You must be granted a valid key.", "success", false));
        LocalDate today = LocalDate.now();
        Matcher m;
        if ((m = LIST.matcher(r.path())).matches()) {
            Integer page = page(r);
            if (page == null)
                return invalidPage();
            // Each item here carries only the fields of listItem. TMDB's list items also hold
            // genre_ids, popularity, vote_count, adult, original_language and video. Its
            // now_playing and upcoming answers also add a dates object giving the window's bounds,
            // and none of that is sent here.
            return moviePage(list(m.group(1), today), page, mv -> listItem(mv, today));
        }
        if ((m = TRENDING.matcher(r.path())).matches()) {
            Integer page = page(r);
            if (page == null)
                return invalidPage();
            boolean week = m.group(1).equals("week");
            ToDoubleFunction<Movie> score = week ? mv -> mv.trendingWeek : mv -> mv.trendingDay;
            List<Movie> list = sorted(mv -> score.applyAsDouble(mv) > 0,
                    Comparator.comparingDouble(score).reversed());
            // TMDB's trending items also carry media_type, which this stub leaves out.
            return moviePage(list, page, mv -> listItem(mv, today));
        }
        if ((m = MOVIE.matcher(r.path())).matches()) {
            Movie movie = movie(Integer.parseInt(m.group(1)));
            if (movie == null)
                return notFound();
            String part = m.group(2) == null ? "" : m.group(2);
            switch (part) {
                case "/videos":
                    // TMDB's video entries also hold language and country codes, official and
                    // published_at. Here only the six fields read from movies.txt are sent.
                    return json(200, obj("id", movie.id, "results", videos(movie)));
                case "/credits":
                    // TMDB's credits answer also has a crew array and gives each cast entry more
                    // fields, such as id, order, credit_id and popularity. Here only cast is sent,
                    // with three fields per entry.
                    return json(200, obj("id", movie.id, "cast", cast(movie)));
                case "/similar": {
                    Integer page = page(r);
                    if (page == null)
                        return invalidPage();
                    // TMDB picks similar movies by its own ranking and returns full list items.
                    // Here the list is ranked by how many genres a movie shares with this one and
                    // then by popularity, and each item has only five fields.
                    return moviePage(similar(movie), page, mv -> obj(
                            "id", mv.id,
                            "title", mv.title,
                            "original_title", mv.originalTitle,
                            "poster_path", mv.poster,
                            "release_date", mv.releaseDateString(today)));
                }
                default:
                    // TMDB's details hold many more fields, such as imdb_id, tagline, vote_count,
                    // popularity, production_companies and spoken_languages, and none of them is
                    // sent here.
                    return json(200, details(movie, today));
            }
        }
        if (SEARCH.matcher(r.path()).matches()) {
            Integer page = page(r);
            if (page == null)
                return invalidPage();
            List<String> words = words(r.param("query"));
            List<Movie> list = words.isEmpty() ? List.of() : sorted(
                    mv -> containsAll(mv.title + " " + mv.originalTitle, words),
                    Comparator.comparingDouble((Movie mv) -> mv.popularity).reversed());
            return moviePage(list, page, mv -> obj(
                    "id", mv.id,
                    "title", mv.title,
                    "overview", mv.overview,
                    "poster_path", mv.poster,
                    "release_date", mv.releaseDateString(today)));
        }
        return notFound();
    }

    static List<Movie> list(String name, LocalDate today) {
        Comparator<Movie> byPopularity = Comparator.comparingDouble((Movie mv) -> mv.popularity).reversed();
        switch (name) {
            case "now_playing":
                return sorted(mv -> {
                    LocalDate d = mv.releaseDate(today);
                    return d != null && !d.isAfter(today) && !d.isBefore(today.minusDays(NOW_PLAYING_DAYS));
                }, byPopularity);
            case "upcoming":
                return sorted(mv -> {
                    LocalDate d = mv.releaseDate(today);
                    return d != null && d.isAfter(today);
                }, byPopularity);
            case "top_rated":
                return sorted(mv -> {
                    LocalDate d = mv.releaseDate(today);
                    return mv.vote > 0 && d != null && !d.isAfter(today);
                }, Comparator.comparingDouble((Movie mv) -> mv.vote).reversed().thenComparing(byPopularity));
            default:
                return sorted(mv -> true, byPopularity);
        }
    }

    static List<Movie> similar(Movie movie) {
        Map<Movie, Integer> shared = new LinkedHashMap<>();
        for (Movie mv : movies) {
            if (mv == movie)
                continue;
            int n = 0;
            for (Integer g : mv.genreIds)
                if (movie.genreIds.contains(g))
                    n++;
            if (n > 0)
                shared.put(mv, n);
        }
        List<Movie> list = new ArrayList<>(shared.keySet());
        list.sort(Comparator.comparingInt((Movie mv) -> shared.get(mv)).reversed()
                .thenComparing(Comparator.comparingDouble((Movie mv) -> mv.popularity).reversed()));
        return list;
    }

    static List<Movie> sorted(Predicate<Movie> filter, Comparator<Movie> order) {
        List<Movie> list = new ArrayList<>();
        for (Movie mv : movies)
            if (filter.test(mv))
                list.add(mv);
        list.sort(order);
        return list;
    }

    static Map<String, Object> listItem(Movie mv, LocalDate today) {
        return obj(
                "id", mv.id,
                "title", mv.title,
                "original_title", mv.originalTitle,
                "overview", mv.overview,
                "poster_path", mv.poster,
                "backdrop_path", mv.backdrop,
                "release_date", mv.releaseDateString(today),
                "vote_average", mv.vote);
    }

    static Map<String, Object> details(Movie mv, LocalDate today) {
        List<Object> genreList = new ArrayList<>();
        for (Integer g : mv.genreIds)
            genreList.add(obj("id", g, "name", genres.get(g)));
        return obj(
                "backdrop_path", mv.backdrop,
                "budget", mv.budget,
                "genres", genreList,
                "id", mv.id,
                "original_language", mv.language,
                "original_title", mv.originalTitle,
                "overview", mv.overview,
                "poster_path", mv.poster,
                "release_date", mv.releaseDateString(today),
                "revenue", mv.revenue,
                "runtime", mv.runtime,
                "status", mv.status,
                "title", mv.title,
                "video", false,
                "vote_average", mv.vote);
    }

    static List<Object> videos(Movie mv) {
        List<Object> list = new ArrayList<>();
        for (String[] v : mv.videos)
            list.add(obj("id", v[0], "key", v[1], "name", v[2], "site", v[3], "type", v[4],
                    "size", Integer.parseInt(v[5])));
        return list;
    }

    static List<Object> cast(Movie mv) {
        List<Object> list = new ArrayList<>();
        for (String[] c : mv.cast)
            list.add(obj("profile_path", c[0], "name", c[1], "character", c[2]));
        return list;
    }

    interface ItemMaker {
        Map<String, Object> make(Movie mv);
    }

    static Response moviePage(List<Movie> list, int page, ItemMaker item) {
        int totalPages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> results = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++)
            results.add(item.make(list.get(i)));
        return json(200, obj("page", page, "results", results,
                "total_pages", totalPages, "total_results", list.size()));
    }

    /** The page asked for (1 when none), or null when it is not a whole number from 1 to 500. */
    static Integer page(Request r) {
        String p = r.param("page");
        if (p == null || p.isBlank())
            return 1;
        try {
            int page = Integer.parseInt(p.strip());
            return page >= 1 && page <= MAX_PAGE ? page : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Response invalidPage() {
        return json(400, obj("success", false, "status_code", 22,
                "status_message", "Invalid page: Pages start at 1 and max at 500. They are expected to be an integer."));
    }

    static Response notFound() {
        return json(404, obj("success", false, "status_code", 34,
                "status_message", "The resource you requested could not be found."));
    }

    // ---------------------------------------------------------------- YouTube Data API search

    static final Pattern YOUTUBE_SEARCH = Pattern.compile("/youtube/v3/search/?");

    static Response youtubeSearch(Request r) {
        if (!YOUTUBE_SEARCH.matcher(r.path()).matches())
            return text(404, "Not Found");
        String key = r.param("key");
        if (key == null || key.isBlank())
            return googleError(403, "The request is missing a valid API key.", "forbidden", "PERMISSION_DENIED");
        String part = r.param("part");
        if (part == null || part.isBlank())
            return googleError(400, "Required parameter: part", "required", "INVALID_ARGUMENT");
        int max = 5;
        String maxParam = r.param("maxResults");
        if (maxParam != null && !maxParam.isBlank()) {
            try {
                max = Integer.parseInt(maxParam.strip());
            } catch (NumberFormatException e) {
                max = -1;
            }
            if (max < 0 || max > 50)
                return googleError(400, "Invalid value '" + maxParam + "'. Values must be within the range: [0, 50]",
                        "invalid", "INVALID_ARGUMENT");
        }
        boolean snippet = List.of(part.split(",")).stream().anyMatch(p -> p.strip().equals("snippet"));
        List<String> words = words(r.param("q"));
        List<Object> items = new ArrayList<>();
        int total = 0;
        // Only videos in movies.txt whose site is YouTube can be found here, ranked by their
        // movie's popularity. YouTube's search covers its whole catalogue and ranks by relevance
        // by default. pageToken is ignored and no nextPageToken is sent, so no result past the
        // first max can ever be had.
        List<Movie> byPopularity = sorted(mv -> true, Comparator.comparingDouble((Movie mv) -> mv.popularity).reversed());
        for (Movie mv : byPopularity) {
            for (String[] v : mv.videos) {
                if (!v[3].equals("YouTube") || !containsAll(mv.title + " " + v[2], words))
                    continue;
                total++;
                if (items.size() >= max)
                    continue;
                Map<String, Object> item = obj("kind", "youtube#searchResult",
                        "id", obj("kind", "youtube#video", "videoId", v[1]));
                if (snippet) {
                    String thumb = "https://" + YOUTUBE_IMAGES + "/vi/" + v[1] + "/";
                    // YouTube's snippet also holds publishedAt, channelId and publishTime. Here
                    // channelTitle is the movie's title rather than a channel's name.
                    item.put("snippet", obj(
                            "title", mv.title + " | " + v[2],
                            "description", mv.overview,
                            "thumbnails", obj(
                                    "default", obj("url", thumb + "default.jpg", "width", 120, "height", 90),
                                    "medium", obj("url", thumb + "mqdefault.jpg", "width", 320, "height", 180),
                                    "high", obj("url", thumb + "hqdefault.jpg", "width", 480, "height", 360)),
                            "channelTitle", mv.title,
                            "liveBroadcastContent", "none"));
                }
                items.add(item);
            }
        }
        return json(200, obj("kind", "youtube#searchListResponse",
                "regionCode", "US",
                "pageInfo", obj("totalResults", total, "resultsPerPage", max),
                "items", items));
    }

    static Response googleError(int code, String message, String reason, String status) {
        return json(code, obj("error", obj("code", code, "message", message,
                "errors", List.of(obj("message", message, "domain", "global", "reason", reason)),
                "status", status)));
    }

    // ---------------------------------------------------------------- images

    static final Pattern TMDB_IMAGE = Pattern.compile("/t/p/([^/]+)/(.+)");
    static final Pattern YOUTUBE_IMAGE = Pattern.compile("/vi/([^/]+)/([^/]+)\\.jpg");

    static Response tmdbImage(Request r) {
        Matcher m = TMDB_IMAGE.matcher(r.path());
        if (!m.matches())
            return text(404, "Not Found");
        String key = imageKey(m.group(2));
        if (!imagePaths.contains(key))
            return text(404, "Not Found");
        boolean backdrop = backdropPaths.contains(key);
        // Every TMDB size segment (w92, w342, original and the rest) gets the same plain image
        // here: 92 by 138 for posters and profiles, 160 by 90 for backdrops. TMDB serves the real
        // artwork, scaled to the width the segment names.
        return png("tmdb:" + key, backdrop ? 160 : 92, backdrop ? 90 : 138);
    }

    static Response youtubeImage(Request r) {
        Matcher m = YOUTUBE_IMAGE.matcher(r.path());
        if (!m.matches())
            return text(404, "Not Found");
        boolean wide = m.group(2).startsWith("mq") || m.group(2).startsWith("maxres");
        // Any video id gets an image here. YouTube's thumbnails are 120 by 90 for default, 320 by
        // 180 for mqdefault and 480 by 360 for hqdefault. This stub answers 160 by 90 for names
        // starting with mq or maxres, and 120 by 90 for every other name, hqdefault included.
        return png("yt:" + m.group(1), wide ? 160 : 120, 90);
    }

    /** The image path without its leading slashes (the app asks for ".../w342/" + "/abc.jpg"). */
    static String imageKey(String path) {
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/')
            i++;
        return path.substring(i);
    }

    /** A plain PNG in a colour derived from key. */
    static Response png(String key, int width, int height) {
        byte[] body = imageCache.computeIfAbsent(key + "@" + width + "x" + height, k -> {
            int h = key.hashCode();
            Color color = Color.getHSBColor((h & 0xffff) / 65536f, 0.35f + ((h >>> 16) & 0xff) / 1024f, 0.75f);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        return new Response(200, "image/png", body);
    }

    // ---------------------------------------------------------------- text matching

    /** The lower-cased words of a query, accents removed; none for a missing query. */
    static List<String> words(String query) {
        List<String> words = new ArrayList<>();
        if (query != null)
            for (String w : fold(query).split("\\s+"))
                if (!w.isEmpty())
                    words.add(w);
        return words;
    }

    static boolean containsAll(String text, List<String> words) {
        String t = fold(text);
        for (String w : words)
            if (!t.contains(w))
                return false;
        return true;
    }

    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- JSON output

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Response json(int status, Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return new Response(status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Response text(int status, String message) {
        return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String s) {
            quote(sb, s);
        } else if (v instanceof Double d) {
            sb.append(BigDecimal.valueOf(d).toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!first)
                    sb.append(',');
                first = false;
                quote(sb, (String) e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0)
                    sb.append(',');
                write(sb, list.get(i));
            }
            sb.append(']');
        } else {
            throw new IllegalArgumentException("not JSON: " + v.getClass());
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029')
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
                }
            }
        }
        sb.append('"');
    }
}
