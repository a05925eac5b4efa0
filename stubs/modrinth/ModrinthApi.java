// Stand-in for Modrinth's API (v2): a small HTTP server on 127.0.0.1 that computes its answers to
// search, project version, file and icon requests from catalogue.tsv beside it.
package modrinth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ModrinthApi {
    private final List<Map<String, String>> catalogue;
    private final HttpServer server;
    private final String base;

    public ModrinthApi(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ModrinthApi.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            String[] columns = in.readLine().split("\t");
            catalogue = in.lines().map(line -> {
                Map<String, String> project = new HashMap<>();
                String[] cells = line.split("\t");
                for (int i = 0; i < cells.length; i++) project.put(columns[i], cells[i]);
                return project;
            }).toList();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the mod's pasco.api setting takes. */
    public String url() {
        return base + "/v2";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            String[] pair = param.split("=", 2);
            params.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        try {
            if (path.length == 3 && path[2].equals("search")) {
                send(exchange, "application/json", search(params).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 5 && path[2].equals("project") && path[4].equals("version")) {
                send(exchange, "application/json", versions(project(path[3])).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 3 && path[1].equals("files")) {
                send(exchange, "application/zip", packZip(project(path[2].substring(0, path[2].lastIndexOf('-')))));
            } else if (path.length == 3 && path[1].equals("icons")) {
                send(exchange, "image/png", icon(project(path[2].replace(".png", ""))));
            } else {
                throw new IllegalArgumentException("no such route");
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, String> project(String id) {
        return catalogue.stream().filter(p -> p.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no project " + id));
    }

    private boolean matches(Map<String, String> project, String term) {
        String[] facet = term.split(":", 2);
        return switch (facet[0]) {
            case "project_type" -> project.get("project_type").equals(facet[1]);
            case "categories" -> Arrays.asList(project.get("categories").split(",")).contains(facet[1]);
            default -> false;
        };
    }

    /** Facet groups are ANDed, the terms within a group ORed; the query is looked for in title and description. */
    private JSONObject search(Map<String, String> params) throws Exception {
        JSONArray facets = (JSONArray) new JSONParser().parse(params.getOrDefault("facets", "[]"));
        String query = params.getOrDefault("query", "").toLowerCase();
        Comparator<Map<String, String>> order = switch (params.getOrDefault("index", "relevance")) {
            // Relevance keeps catalogue order, whereas Modrinth ranks hits by how well they match
            // the query.
            case "relevance" -> (a, b) -> 0;
            case "downloads", "follows" -> Comparator.comparing(p -> -Long.parseLong(p.get(params.get("index"))));
            case "newest" -> Comparator.comparing((Map<String, String> p) -> p.get("published")).reversed();
            case "updated" -> Comparator.comparing((Map<String, String> p) -> p.get("updated")).reversed();
            default -> throw new IllegalStateException("unknown index " + params.get("index"));
        };
        JSONArray hits = new JSONArray();
        // The query is a case-insensitive substring test on title and description, whereas
        // Modrinth's search also tolerates typos.
        catalogue.stream()
                .filter(p -> facets.stream().allMatch(group -> ((JSONArray) group).stream().anyMatch(term -> matches(p, (String) term))))
                .filter(p -> (p.get("title") + "\n" + p.get("description")).toLowerCase().contains(query))
                .sorted(order)
                .skip(Long.parseLong(params.getOrDefault("offset", "0")))
                .limit(Long.parseLong(params.getOrDefault("limit", "10")))
                .forEach(p -> {
                    JSONObject hit = new JSONObject();
                    hit.put("project_id", p.get("id"));
                    hit.put("title", p.get("title"));
                    hit.put("description", p.get("description"));
                    hit.put("icon_url", base + "/icons/" + p.get("id") + ".png");
                    hits.add(hit);
                });
        JSONObject result = new JSONObject();
        // The answer holds only hits, whereas Modrinth's also gives offset, limit and total_hits,
        // and its hits carry many more fields.
        result.put("hits", hits);
        return result;
    }

    /** One version a ";"-separated group of loaders in the catalogue, newest first; "-" is none. */
    private JSONArray versions(Map<String, String> project) {
        // Each version carries only its loaders and one file url, whereas Modrinth's versions also
        // give game versions, a version number and file hashes, among other fields.
        JSONArray versions = new JSONArray();
        String[] loaderGroups = project.get("versions").equals("-") ? new String[0] : project.get("versions").split(";");
        for (int i = 0; i < loaderGroups.length; i++) {
            JSONObject file = new JSONObject();
            file.put("url", base + "/files/" + project.get("id") + "-" + (loaderGroups.length - i) + ".zip");
            JSONObject version = new JSONObject();
            version.put("loaders", List.of(loaderGroups[i].split(",")));
            version.put("files", List.of(file));
            versions.add(version);
        }
        return versions;
    }

    private static byte[] packZip(Map<String, String> project) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("pack.mcmeta"));
            zip.write(("{\"pack\":{\"pack_format\":34,\"description\":\"" + project.get("title") + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A 16x16 icon of the project's one colour. */
    private static byte[] icon(Map<String, String> project) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, 0xFF000000 | Integer.parseInt(project.get("color"), 16));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Modrinth API stand-in at " + new ModrinthApi(Integer.parseInt(args[0])).url());
    }
}
