// Replacement for the online dictionary server that utils.HttpClient calls, which can't be had
// here: a small working server on a free loopback port that searches its own data file,
// entries.tsv beside this file (direction, dictionary, word, translation; tab-separated).
// Point the app at it with includes.Defines.BASE_URL = server.baseUrl().
package dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictServer {

    private final List<String[]> mEntries = new ArrayList<>();
    private final HttpServer mServer;

    public DictServer() throws IOException {
        File data = new File(System.getProperty("basedir", "."), "stubs/server/dictserver/entries.tsv");
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                mEntries.add(line.split("\t"));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/dict/api3.php", this::search);
        mServer.start();
    }

    /**
     * The address to give Defines.BASE_URL: the word searched is appended to it.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/dict/api3.php?wr=";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Answers with a JSON array of the entries whose word contains the wr parameter (or, on a
     * POST, the body's wr), ignoring case: an empty array when none does.
     */
    private void search(HttpExchange exchange) throws IOException {
        String word = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("wr=")) {
                word = URLDecoder.decode(param.substring(3), "UTF-8").toLowerCase(Locale.ROOT);
            }
        }
        JSONArray result = new JSONArray();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                // A POST's JSON body may give wr in place of the parameter.
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                word = new JSONObject(body).optString("wr", word).toLowerCase(Locale.ROOT);
            }
            for (String[] entry : mEntries) {
                if (entry[2].toLowerCase(Locale.ROOT).contains(word)) {
                    result.put(new JSONObject().put("direction", entry[0]).put("dict", entry[1])
                            .put("word", entry[2]).put("perevod", entry[3]));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
