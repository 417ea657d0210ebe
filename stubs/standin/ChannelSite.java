/*
 * Stand-in for the channel site (App.API_ENDPOINT_URL, HTML pages) and the schedule API
 * (App.API_SPACE_URL, JSON), which can't be had. One local HTTP server answers both, built from
 * stubs/standin/site.json. The app reaches it as its HTTP proxy, so it dispatches on the path alone.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelSite {

    private static final int PAGE_SIZE = 4;
    private static final ZoneOffset SITE_ZONE = ZoneOffset.ofHours(3);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PAGE = Pattern.compile("/(?:([^/]+)/)?page/(\\d+)/");

    static class Ch {
        int nid;
        String title, href, src, stream;
        Integer chnum;
        List<String> categories;
    }

    static class Data {
        List<Ch> channels;
        // chnum -> days from Monday, each a list of "HH:mm name" in site time (GMT+3)
        Map<String, List<List<String>>> week;
    }

    private final Data data;
    private final HttpServer server;

    private ChannelSite(Data data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    public static ChannelSite start(int port) throws IOException {
        Data data;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/standin/site.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ChannelSite site = new ChannelSite(data, server);
        server.createContext("/", site::handle);
        server.start();
        return site;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ChannelSite site = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(site.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher page = PAGE.matcher(path);
        Ch channel = findByHref(path);
        if (page.matches()) {
            send(ex, "text/html", listPage(page.group(1), Integer.parseInt(page.group(2))));
        } else if (path.equals("/tvprog/getprog.php")) {
            send(ex, "text/html", programPage(days(chnum(ex.getRequestURI().getQuery()))));
        } else if (path.equals("/channels/pokazz/program/nearest/")) {
            send(ex, "application/json", new Gson().toJson(nearest()));
        } else if (channel != null) {
            send(ex, "text/html", channelPage(channel));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Ch findByHref(String path) {
        for (Ch ch : data.channels) {
            if (ch.href.equals(path)) return ch;
        }
        return null;
    }

    private String listPage(String category, int page) {
        List<Ch> all = new ArrayList<>();
        for (Ch ch : data.channels) {
            if (category == null || ch.categories.contains(category)) all.add(ch);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Ch ch = all.get(i);
            sb.append("<div class=\"item\" href=\"").append(esc(ch.href)).append("\"><span class=\"ch\" nid=\"")
                    .append(ch.nid).append("\" title=\"").append(esc(ch.title)).append("\"><span><img src=\"")
                    .append(esc(ch.src)).append("\"></span></span></div>\n");
        }
        return html(sb.toString());
    }

    private String channelPage(Ch ch) {
        StringBuilder sb = new StringBuilder("<div class=\"full\"><h1 class=\"nbbaaerrr\">").append(esc(ch.title)).append("</h1>");
        if (ch.stream != null) sb.append("<div id=\"srces\">").append(esc(ch.stream)).append("</div>");
        if (ch.chnum != null) sb.append("<iframe id=\"idIframe\" src=\"tvprog/getprog.php?chnum=").append(ch.chnum).append("\"></iframe>");
        return html(sb.append("</div>").toString());
    }

    private static String programPage(List<List<String>> days) {
        StringBuilder sb = new StringBuilder();
        for (int d = 0; days != null && d < 7; d++) {
            sb.append("<div class=\"tabs__content\">\n");
            for (String entry : day(days, d)) {
                sb.append("<div><span class=\"time\">").append(entry, 0, 5).append("</span> <span class=\"prname2\">")
                        .append(esc(entry.substring(6))).append("</span></div>\n");
            }
            sb.append("</div>\n");
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + sb + "</body></html>";
    }

    /** nid -> the programme on now in site time and the next two, for channels with a week. */
    private Map<String, List<Map<String, String>>> nearest() {
        LocalDateTime now = LocalDateTime.now(SITE_ZONE);
        Map<String, List<Map<String, String>>> result = new LinkedHashMap<>();
        for (Ch ch : data.channels) {
            List<List<String>> days = days(ch.chnum);
            if (days == null) continue;
            List<LocalDateTime> starts = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // From yesterday, whose last programme may still be on, to two days ahead.
            for (LocalDate date = now.toLocalDate().minusDays(1); date.isBefore(now.toLocalDate().plusDays(3)); date = date.plusDays(1)) {
                for (String entry : day(days, date.getDayOfWeek().getValue() - 1)) {
                    starts.add(date.atTime(LocalTime.parse(entry.substring(0, 5))));
                    names.add(entry.substring(6));
                }
            }
            int current = 0;
            while (current + 1 < starts.size() && !starts.get(current + 1).isAfter(now)) current++;
            List<Map<String, String>> programs = new ArrayList<>();
            for (int i = current; i < Math.min(current + 3, starts.size()); i++) {
                LocalDateTime utc = starts.get(i).atOffset(SITE_ZONE).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime();
                Map<String, String> program = new LinkedHashMap<>();
                program.put("name", names.get(i));
                program.put("start_at", utc.format(STAMP));
                program.put("date", utc.toLocalDate().toString());
                programs.add(program);
            }
            result.put(String.valueOf(ch.nid), programs);
        }
        return result;
    }

    private List<List<String>> days(Integer chnum) {
        return chnum == null ? null : data.week.get(String.valueOf(chnum));
    }

    /** Day d of the week (0 = Monday); a list shorter than a week repeats from its start. */
    private static List<String> day(List<List<String>> days, int d) {
        return days.isEmpty() ? Collections.emptyList() : days.get(d % days.size());
    }

    private static Integer chnum(String query) {
        if (query == null) return null;
        for (String param : query.split("&")) {
            if (param.matches("chnum=-?\\d{1,9}")) return Integer.valueOf(param.substring(6));
        }
        return null;
    }

    private static String html(String content) {
        return "<html><head><meta charset=\"utf-8\"></head><body><div id=\"dle-content\">" + content + "</div></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
