/*
 * A stand-in for a TM4J server (the test-management add-on of Jira), not the real one: written
 * for the calls of norrito.CASTLE.Common, it answers only those requests and keeps what they
 * store in memory, in the public fields below, until it stops.
 *
 *   java tm4j.TM4JServer [PORT [TEST-CASE-KEY ...]]
 *
 * serves http://localhost:PORT/rest/atm/1.0/ (PORT 8089 by default, 0 takes a free one); the
 * keys name test cases that exist from the start.
 */
package tm4j;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TM4JServer {

    /** One uploaded file and what it is attached to: "testcase/KEY" or "testresult/ID". */
    public static class Attachment {
        public String target;
        public Integer step;
        public String fileName;
        public byte[] bytes;
    }

    public static final String BASE = "/rest/atm/1.0/";
    private static final Set<String> FOLDER_TYPES = Set.of("TEST_CASE", "TEST_PLAN", "TEST_RUN");

    public final Map<String, JSONObject> testcases = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> testresults = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> folders = new LinkedHashMap<>();
    public final Map<String, JSONObject> testplans = new LinkedHashMap<>();
    public final List<Attachment> attachments = new ArrayList<>();

    private final HttpServer server;
    private int lastId = 0;
    private int lastCase = 0;

    public TM4JServer(int port, String... testCaseKeys) throws IOException {
        for (String key : testCaseKeys) {
            testcases.put(key, new JSONObject().put("key", key));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        TM4JServer stub = new TM4JServer(port, java.util.Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
        System.out.println("TM4J stand-in at http://localhost:" + stub.port() + BASE + " holding " + stub.testcases.keySet());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        byte[] body = ex.getRequestBody().readAllBytes();
        int status;
        String answer;
        String stored = "";
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Only the presence of a Basic header is checked, not the user and password; a real
            // Jira server answers wrong credentials with 401.
            if (auth == null || !auth.startsWith("Basic ")) {
                throw new Refusal(401, "no Basic authorization");
            }
            String[] p = path.split("/");
            String route = ex.getRequestMethod() + " " + path;
            JSONObject result = new JSONObject();
            JSONObject in;
            if (route.equals("POST testcase")) {
                in = required(body, "projectKey", "name");
                String key;
                do {
                    key = in.getString("projectKey") + "-T" + (++lastCase);
                } while (testcases.containsKey(key));
                testcases.put(key, in.put("key", key));
                result.put("key", key);
                status = 201;
            } else if (route.matches("PUT testcase/[^/]+")) {
                JSONObject held = testcase(p[1]);
                in = new JSONObject(new String(body, StandardCharsets.UTF_8));
                for (String field : in.keySet()) {
                    held.put(field, in.get(field));
                }
                in = held;
                result.put("key", p[1]);
                status = 200;
            } else if (route.matches("POST testrun/[^/]+/testcase/[^/]+/testresult")) {
                testcase(p[3]);
                in = required(body, "status").put("testRunKey", p[1]).put("testCaseKey", p[3]);
                testresults.put(++lastId, in.put("id", lastId));
                result.put("id", lastId);
                status = 201;
            } else if (route.equals("POST folder")) {
                in = required(body, "projectKey", "name");
                if (!FOLDER_TYPES.contains(in.optString("type"))) {
                    throw new Refusal(400, "type is not one of " + FOLDER_TYPES);
                }
                folders.put(++lastId, in.put("id", lastId));
                result.put("id", lastId);
                status = 201;
            } else if (route.equals("POST testplan")) {
                in = required(body, "projectKey", "name");
                String key = in.getString("projectKey") + "-P" + (testplans.size() + 1);
                testplans.put(key, in.put("key", key));
                result.put("key", key);
                status = 201;
            } else if (route.matches("POST (testcase|testresult)/[^/]+(/step/\\d+)?/attachments")) {
                Attachment a = new Attachment();
                a.target = target(p[0], p[1]);
                a.step = p.length == 5 ? Integer.valueOf(p[3]) : null;
                readFilePart(ex.getRequestHeaders().getFirst("Content-Type"), body, a);
                attachments.add(a);
                in = new JSONObject().put("id", ++lastId).put("target", a.target).put("step", a.step)
                        .put("fileName", a.fileName).put("size", a.bytes.length);
                result.put("id", lastId);
                status = 201;
            } else {
                throw new Refusal(404, "no such resource");
            }
            answer = result.toString();
            stored = " stored " + in;
        } catch (Refusal r) {
            status = r.status;
            answer = new JSONObject().put("error", r.getMessage()).toString();
        } catch (RuntimeException e) {
            status = 400;
            answer = new JSONObject().put("error", String.valueOf(e.getMessage())).toString();
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + status + stored);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject testcase(String key) {
        JSONObject held = testcases.get(key);
        if (held == null) {
            throw new Refusal(404, "test case " + key + " does not exist");
        }
        return held;
    }

    private String target(String kind, String id) {
        if (kind.equals("testcase")) {
            testcase(id);
        } else if (!id.matches("\\d+") || !testresults.containsKey(Integer.valueOf(id))) {
            throw new Refusal(404, kind + " " + id + " does not exist");
        }
        return kind + "/" + id;
    }

    private static JSONObject required(byte[] body, String... fields) {
        JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
        for (String field : fields) {
            if (in.optString(field).isEmpty()) {
                throw new Refusal(400, field + " is required");
            }
        }
        return in;
    }

    // Finds the multipart/form-data part named "file"; ISO-8859-1 keeps each byte as one char.
    private static void readFilePart(String contentType, byte[] body, Attachment a) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            throw new Refusal(400, "not multipart/form-data");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"file\"") && name.find()
                    && part.endsWith("\r\n")) {
                a.fileName = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                a.bytes = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                return;
            }
        }
        throw new Refusal(400, "no part named file");
    }

    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
