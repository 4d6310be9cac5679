/*
 * Drives each TM4J method against an in-process HTTP server, then inspects the JSON the server
 * stored, not only the answers. All tests share one server started once for the class. Its test
 * case AUTOI-T61 exists from the start and the update tests overwrite it, so each test asserts
 * only fields it set itself. Failures are expected back as "Problem in ..." text, except from
 * Testexecution, which throws.
 */
package norrito.CASTLE;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tm4j.TM4JServer;

// Runs each TM4J job against the stand-in server of stubs/, started on a free port.
class TM4JTest {

    /**
     * One server for the whole class; its maps keep growing across tests.
     */
    static TM4JServer server;

    @TempDir
    static Path tmp;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 takes a free port, and AUTOI-T61 is preloaded so updates, executions and
        // attachments have a target.
        server = new TM4JServer(0, "AUTOI-T61");
        // Common reads tm4j.url at every request and prefers a system property, so setting it here
        // works even after Common is loaded. The trailing "/" of BASE lets Common's relative paths
        // join onto it.
        System.setProperty("tm4j.url", "http://localhost:" + server.port() + TM4JServer.BASE);
    }

    @AfterAll
    static void stop() {
        // Cleared so later test classes fall back to tm4j.properties.
        System.clearProperty("tm4j.url");
        server.stop();
    }

    /**
     * The answer to a create carries the new key, under which the server kept the body it
     * received.
     */
    private static JSONObject stored(String answer) {
        return server.testcases.get(new JSONObject(answer).getString("key"));
    }

    private static List<Object> steps(JSONObject testcase) {
        return testcase.getJSONObject("testScript").getJSONArray("steps").toList();
    }

    private static Path file(String name, String text) throws IOException {
        return Files.writeString(tmp.resolve(name), text);
    }

    private static int execution() throws IOException {
        // Entries are index|status|comment; the empty comments of the first two are left out of
        // the request.
        String[] steps = { "0|Pass|", "1|Fail|", "2|Pass|this is third step" };
        return new JSONObject(TM4J.Testexecution(steps, "Fail", "Failed test", "AUTOI-C6", "AUTOI-T61",
                "Jordan.Reyes", "18000", "2020-09-23", "2020-09-23")).getInt("id");
    }

    /**
     * Works only because the server appends uploads in order and the tests run one at a time.
     */
    private static TM4JServer.Attachment lastAttachment() {
        return server.attachments.get(server.attachments.size() - 1);
    }

    @Test
    void createPlainText() {
        // The arguments run description, project, name, objective, precondition, folder, status,
        // priority, component, owner, estimatedTime, labels, issueLinks. "smoke, ui " becomes two
        // trimmed labels, and the empty component is left out.
        JSONObject tc = stored(TM4J.CreateTC_PlainText("Open the page", "AUTOI", "Login", "Check login",
                "User exists", "/smoke", "Draft", "High", "", "jordan", "60", "smoke, ui ", "AUTOI-1,AUTOI-2"));
        assertEquals("AUTOI", tc.getString("projectKey"));
        assertEquals("Check login", tc.getString("objective"));
        assertEquals("User exists", tc.getString("precondition"));
        assertEquals(60, tc.getInt("estimatedTime"));
        assertEquals(List.of("smoke", "ui"), tc.getJSONArray("labels").toList());
        assertEquals(List.of("AUTOI-1", "AUTOI-2"), tc.getJSONArray("issueLinks").toList());
        assertEquals(Map.of("type", "PLAIN_TEXT", "text", "Open the page"), tc.getJSONObject("testScript").toMap());
        assertFalse(tc.has("component"));
    }

    @Test
    void createBDDKeepsObjectiveAndPreconditionApart() {
        // Here precondition comes before objective, the reverse of CreateTC_PlainText; the
        // assertions catch the two being swapped.
        JSONObject tc = stored(TM4J.CreateTC_BDD("Given a user", "AUTOI", "Login", "User exists", "Check login",
                null, null, null, null, null, null, null, null));
        assertEquals("Check login", tc.getString("objective"));
        assertEquals("User exists", tc.getString("precondition"));
        assertEquals("BDD", tc.getJSONObject("testScript").getString("type"));
    }

    @Test
    void createStepByStep() {
        // The second step's test data is a single space, which GetField trims to "", so that step
        // has no testData key.
        JSONObject tc = stored(TM4J.CreateTC_Step_by_Step(new String[] { "1|Open|url|Page shows", "2|Log in| |Welcome" },
                "AUTOI", "Login", "User exists", "Check login", null, null, null, null, null, null, null, null));
        assertEquals("Check login", tc.getString("objective"));
        assertEquals(List.of(Map.of("description", "Open", "testData", "url", "expectedResult", "Page shows"),
                Map.of("description", "Log in", "expectedResult", "Welcome")), steps(tc));
    }

    @Test
    void updatePlainText() {
        // The update answer is the server body returned as is, and estimatedTime is passed as an
        // int here.
        assertEquals("{\"key\":\"AUTOI-T61\"}", TM4J.UpdateTC_PlainText("New text", "AUTOI-T61", "Renamed", "Obj",
                "Pre", null, null, null, null, null, 30, "regression", null));
        // The server merges the sent fields into the held test case, so fields from other tests
        // may remain.
        JSONObject tc = server.testcases.get("AUTOI-T61");
        assertEquals("Renamed", tc.getString("name"));
        assertEquals(30, tc.getInt("estimatedTime"));
        assertEquals(List.of("regression"), tc.getJSONArray("labels").toList());
        assertEquals(Map.of("type", "PLAIN_TEXT", "text", "New text"), tc.getJSONObject("testScript").toMap());
    }

    @Test
    void updateBDD() {
        // For updates, objective ("Obj B") comes before precondition ("Pre B").
        TM4J.UpdateTC_BDD("Given a page", "AUTOI-T61", "Renamed", "Obj B", "Pre B", null, null, null, null, null, 5,
                null, null);
        JSONObject tc = server.testcases.get("AUTOI-T61");
        assertEquals("Obj B", tc.getString("objective"));
        assertEquals("Pre B", tc.getString("precondition"));
        assertEquals(Map.of("type", "BDD", "text", "Given a page"), tc.getJSONObject("testScript").toMap());
    }

    @Test
    void updateStepByStep() {
        TM4J.UpdateTC_Step_by_Step(new String[] { "1|Only step|data|done" }, "AUTOI-T61", "Renamed", "Obj S",
                "Pre S", null, null, null, null, null, 5, null, null);
        JSONObject tc = server.testcases.get("AUTOI-T61");
        assertEquals("Pre S", tc.getString("precondition"));
        assertEquals(List.of(Map.of("description", "Only step", "testData", "data", "expectedResult", "done")), steps(tc));
    }

    @Test
    void testexecutionStoresTheResultWithItsSteps() throws IOException {
        // The id from the answer is the key under which the server filed the result.
        JSONObject result = server.testresults.get(execution());
        assertEquals("AUTOI-C6", result.getString("testRunKey"));
        assertEquals("AUTOI-T61", result.getString("testCaseKey"));
        assertEquals("Fail", result.getString("status"));
        assertEquals(18000, result.getInt("executionTime"));
        // Indexes go as numbers, and only the third step keeps a comment. Both sides are turned
        // into lists of maps, so key order does not matter.
        assertEquals(new JSONArray("[{\"index\":0,\"status\":\"Pass\"},{\"index\":1,\"status\":\"Fail\"},"
                + "{\"index\":2,\"status\":\"Pass\",\"comment\":\"this is third step\"}]").toList(),
                result.getJSONArray("scriptResults").toList());
    }

    @Test
    void createNewFolder() {
        int id = new JSONObject(TM4J.CreateNewFolder("AUTOI", "Smoke", "TEST_CASE")).getInt("id");
        assertEquals("Smoke", server.folders.get(id).getString("name"));
        assertEquals("TEST_CASE", server.folders.get(id).getString("type"));
    }

    @Test
    void createTestplan() {
        String key = new JSONObject(TM4J.CreateTestplan("AUTOI", "Release 1")).getString("key");
        // Only the prefix is checked because the number after "-P" depends on how many plans the
        // server already holds.
        assertTrue(key.startsWith("AUTOI-P"));
        assertEquals("Release 1", server.testplans.get(key).getString("name"));
    }

    @Test
    void addAttachmentInAttachmentsTab() throws IOException {
        assertTrue(new JSONObject(TM4J.AddAttachmentInAttachmentsTab("AUTOI-T61", file("log.txt", "all ok").toString())).has("id"));
        TM4JServer.Attachment a = lastAttachment();
        assertEquals("testcase/AUTOI-T61", a.target);
        // The upload went to ".../attachments" with no step segment, so no step is recorded.
        assertNull(a.step);
        assertEquals("log.txt", a.fileName);
        assertEquals("all ok", new String(a.bytes));
    }

    @Test
    void addAttachmentTestStep() throws IOException {
        // The content holds \r\n, "--", a zero byte and a non-ASCII character, to show the bytes
        // survive the multipart framing unchanged. Comparing with the bytes read back from the
        // file covers the UTF-8 encoding that writeString applied.
        TM4J.AddAttachmentTestStep("AUTOI-T61", 2, file("step.bin", "\r\n--x\0\u00ff").toString());
        TM4JServer.Attachment a = lastAttachment();
        assertEquals("testcase/AUTOI-T61", a.target);
        assertEquals(2, a.step);
        assertArrayEquals(Files.readAllBytes(tmp.resolve("step.bin")), a.bytes);
    }

    @Test
    void addAttachmentInExecution() throws IOException {
        // An execution attachment needs an existing result id, so one is created first.
        int id = execution();
        TM4J.AddAttachmentInExecution(id, file("shot.png", "picture").toString());
        assertEquals("testresult/" + id, lastAttachment().target);
        assertEquals("shot.png", lastAttachment().fileName);
        assertNull(lastAttachment().step);
    }

    @Test
    void addAttachmentInExecutionStep() throws IOException {
        int id = execution();
        TM4J.AddAttachmentInExecutionStep(id, 1, file("step1.txt", "failed here").toString());
        assertEquals("testresult/" + id, lastAttachment().target);
        assertEquals(1, lastAttachment().step);
        assertEquals("failed here", new String(lastAttachment().bytes));
    }

    @Test
    void failuresComeBackAsProblemText() throws IOException {
        // AUTOI-T999 does not exist, so the server answers 404 and the method returns it as text.
        String update = TM4J.UpdateTC_PlainText("x", "AUTOI-T999", "n", null, null, null, null, null, null, null, 0,
                null, null);
        assertTrue(update.startsWith("Problem in update plain text") && update.contains("404"), update);
        String attach = TM4J.AddAttachmentInAttachmentsTab("AUTOI-T999", file("a.txt", "a").toString());
        assertTrue(attach.startsWith("Problem in AddAttachmentInAttachmentsTab") && attach.contains("404"), attach);
        // An empty name is left out of the body, and the server refuses the missing name with 400.
        String create = TM4J.CreateTC_PlainText("x", "AUTOI", "", null, null, null, null, null, null, null, null,
                null, null);
        assertTrue(create.startsWith("Problem in create plain text") && create.contains("400"), create);
        // Common fails on the missing file before any request, and the problem text carries the
        // exception's class name.
        String missing = TM4J.AddAttachmentInExecution(1, tmp.resolve("absent.txt").toString());
        assertTrue(missing.startsWith("Problem in AddAttachmentInExecution") && missing.contains("FileNotFound"), missing);
    }

    @Test
    void testexecutionThrowsForAnUnknownTestCase() {
        // Testexecution, unlike the other methods, lets the IOException from Common escape.
        IOException e = assertThrows(IOException.class, () -> TM4J.Testexecution(new String[] { "0|Pass|" }, "Pass",
                null, "AUTOI-C6", "AUTOI-T999", null, null, null, null));
        assertTrue(e.getMessage().contains("404"));
    }
}
