package norrito.CASTLE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP work of TM4J: each method sends one request to the TM4J REST API (version 1.0) and
 * returns the server's answer body as text. The base url and the credentials come from
 * tm4j.properties; a JVM system property of the same name wins over the file.
 */
public class Common {

// -----------------------------------------------------------
//         Function:    CreateNewTestcase
//         Comments:    Creates a test case whose script is plain
//                        text or BDD, as sTestType says
// -----------------------------------------------------------
    public static String CreateNewTestcase(String sTestType, String Description, String ProjectKey, String Name,
            String Objective, String Precondition, String folder, String status, String priority, String component,
            String owner, String estimatedTime, String labels, String issueLinks) throws IOException {
        JSONObject oBody = TestcaseBody(Name, Objective, Precondition, folder, status, priority, component, owner,
                labels, issueLinks);
        PutField(oBody, "projectKey", ProjectKey);
        PutNumber(oBody, "estimatedTime", estimatedTime);
        oBody.put("testScript", TextScript(sTestType, Description));
        return Send("POST", "testcase", oBody);
    }

// -----------------------------------------------------------
//         Function:    CreateNewTestcase
//         Comments:    Creates a step by step test case; each entry
//                        of stepbystep is number|description|testData|expectedResult
// -----------------------------------------------------------
    public static String CreateNewTestcase(String[] stepbystep, String ProjectKey, String Name, String Precondition,
            String Objective, String folder, String status, String priority, String component, String owner,
            String estimatedTime, String labels, String issueLinks) throws IOException {
        JSONObject oBody = TestcaseBody(Name, Objective, Precondition, folder, status, priority, component, owner,
                labels, issueLinks);
        PutField(oBody, "projectKey", ProjectKey);
        PutNumber(oBody, "estimatedTime", estimatedTime);
        oBody.put("testScript", StepScript(stepbystep));
        return Send("POST", "testcase", oBody);
    }

// -----------------------------------------------------------
//         Function:    UpdateTestcase
//         Comments:    Updates a test case with a plain text or BDD script
// -----------------------------------------------------------
    public static String UpdateTestcase(String sTestType, String Description, String testCaseKey, String Name,
            String Objective, String Precondition, String folder, String status, String priority, String component,
            String owner, int estimatedTime, String labels, String issueLinks) throws IOException {
        JSONObject oBody = TestcaseBody(Name, Objective, Precondition, folder, status, priority, component, owner,
                labels, issueLinks);
        oBody.put("estimatedTime", estimatedTime);
        oBody.put("testScript", TextScript(sTestType, Description));
        return Send("PUT", "testcase/" + testCaseKey, oBody);
    }

// -----------------------------------------------------------
//         Function:    UpdateTestcase
//         Comments:    Updates a test case with a step by step script
// -----------------------------------------------------------
    public static String UpdateTestcase(String[] stepbystep, String testCaseKey, String Name, String Objective,
            String Precondition, String folder, String status, String priority, String component, String owner,
            int estimatedTime, String labels, String issueLinks) throws IOException {
        JSONObject oBody = TestcaseBody(Name, Objective, Precondition, folder, status, priority, component, owner,
                labels, issueLinks);
        oBody.put("estimatedTime", estimatedTime);
        oBody.put("testScript", StepScript(stepbystep));
        return Send("PUT", "testcase/" + testCaseKey, oBody);
    }

// -----------------------------------------------------------
//         Function:    Testexecutions
//         Comments:    Posts an execution result of testCaseKey in test run
//                        sCycle; each entry of Steps is index|status|comment.
//                        The answer carries the new result's id.
// -----------------------------------------------------------
    public static String Testexecutions(String[] Steps, String status, String comment, String sCycle,
            String testCaseKey, String executedBy, String executionTime, String actualStartDate,
            String actualEndDate) throws IOException {
        JSONObject oBody = new JSONObject();
        PutField(oBody, "status", status);
        PutField(oBody, "comment", comment);
        PutField(oBody, "executedBy", executedBy);
        PutNumber(oBody, "executionTime", executionTime);
        PutField(oBody, "actualStartDate", actualStartDate);
        PutField(oBody, "actualEndDate", actualEndDate);
        if (Steps != null) {
            JSONArray aResults = new JSONArray();
            for (String sStep : Steps) {
                JSONObject oResult = new JSONObject();
                oResult.put("index", StringHandling.StrToInt(StringHandling.GetField(sStep, 1, "|")));
                PutField(oResult, "status", StringHandling.GetField(sStep, 2, "|"));
                PutField(oResult, "comment", StringHandling.GetField(sStep, 3, "|"));
                aResults.put(oResult);
            }
            oBody.put("scriptResults", aResults);
        }
        return Send("POST", "testrun/" + sCycle + "/testcase/" + testCaseKey + "/testresult", oBody);
    }

// -----------------------------------------------------------
//         Function:    CreateNewFolder
//         Comments:    Creates a folder; type is TEST_CASE, TEST_PLAN or TEST_RUN
// -----------------------------------------------------------
    public static String CreateNewFolder(String ProjectKey, String name, String type) throws IOException {
        JSONObject oBody = new JSONObject();
        PutField(oBody, "projectKey", ProjectKey);
        PutField(oBody, "name", name);
        PutField(oBody, "type", type);
        return Send("POST", "folder", oBody);
    }

// -----------------------------------------------------------
//         Function:    CreateTestplan
//         Comments:    Creates a test plan
// -----------------------------------------------------------
    public static String CreateTestplan(String projectkey, String name) throws IOException {
        JSONObject oBody = new JSONObject();
        PutField(oBody, "projectKey", projectkey);
        PutField(oBody, "name", name);
        return Send("POST", "testplan", oBody);
    }

// -----------------------------------------------------------
//         Function:    SendAttachment
//         Comments:    Posts the file at FilePath to the relative url as
//                        multipart/form-data, in one part named "file"
// -----------------------------------------------------------
    public static String SendAttachment(String url, String FilePath) throws IOException {
        File oFile = new File(FilePath);
        String sBoundary = "----CASTLE" + System.nanoTime();
        ByteArrayOutputStream oBody = new ByteArrayOutputStream();
        String sHead = "--" + sBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + oFile.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
        oBody.write(sHead.getBytes(StandardCharsets.UTF_8));
        // A missing file raises FileNotFoundException here, before any request is made.
        try (FileInputStream fin = new FileInputStream(oFile)) {
            fin.transferTo(oBody);
        }
        oBody.write(("\r\n--" + sBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return Send("POST", url, "multipart/form-data; boundary=" + sBoundary, oBody.toByteArray());
    }

// ----- Request building ------------------------------------

    // The fields that creating and updating a test case share.
    private static JSONObject TestcaseBody(String Name, String Objective, String Precondition, String folder,
            String status, String priority, String component, String owner, String labels, String issueLinks) {
        JSONObject oBody = new JSONObject();
        PutField(oBody, "name", Name);
        PutField(oBody, "objective", Objective);
        PutField(oBody, "precondition", Precondition);
        PutField(oBody, "folder", folder);
        PutField(oBody, "status", status);
        PutField(oBody, "priority", priority);
        PutField(oBody, "component", component);
        PutField(oBody, "owner", owner);
        PutList(oBody, "labels", labels);
        PutList(oBody, "issueLinks", issueLinks);
        return oBody;
    }

    private static JSONObject TextScript(String sTestType, String Description) {
        JSONObject oScript = new JSONObject();
        PutField(oScript, "type", sTestType);
        PutField(oScript, "text", Description);
        return oScript;
    }

    private static JSONObject StepScript(String[] stepbystep) {
        JSONArray aSteps = new JSONArray();
        if (stepbystep != null) {
            for (String sStep : stepbystep) {
                // Field 1 is the step number; the steps keep the order of the array.
                JSONObject oStep = new JSONObject();
                PutField(oStep, "description", StringHandling.GetField(sStep, 2, "|"));
                PutField(oStep, "testData", StringHandling.GetField(sStep, 3, "|"));
                PutField(oStep, "expectedResult", StringHandling.GetField(sStep, 4, "|"));
                aSteps.put(oStep);
            }
        }
        return new JSONObject().put("type", "STEP_BY_STEP").put("steps", aSteps);
    }

    // A null or empty value leaves the field out.
    private static void PutField(JSONObject oBody, String sName, String sValue) {
        if (!StringHandling.IsNullOrEmpty(sValue)) {
            oBody.put(sName, sValue);
        }
    }

    private static void PutNumber(JSONObject oBody, String sName, String sValue) {
        if (!StringHandling.IsNullOrEmpty(sValue)) {
            oBody.put(sName, StringHandling.StrToInt(sValue));
        }
    }

    // Comma separated text goes as an array of its trimmed items.
    private static void PutList(JSONObject oBody, String sName, String sValue) {
        if (!StringHandling.IsNullOrEmpty(sValue)) {
            JSONArray aItems = new JSONArray();
            for (int iItem = 1; iItem <= StringHandling.Occurs(sValue, ",") + 1; iItem++) {
                aItems.put(StringHandling.Read_CS_List(sValue, iItem));
            }
            oBody.put(sName, aItems);
        }
    }

// ----- HTTP ------------------------------------------------

    private static final Properties oSettings = new Properties();

    static {
        try (InputStream in = Common.class.getResourceAsStream("/tm4j.properties")) {
            if (in != null) {
                oSettings.load(in);
            }
        } catch (IOException e) {
            System.out.println("tm4j.properties is not read: " + e.getMessage());
        }
    }

    // A JVM system property, read at each request, wins over tm4j.properties, read once.
    private static String Setting(String sName) {
        return System.getProperty(sName, oSettings.getProperty(sName, ""));
    }

    private static String Send(String sMethod, String sPath, JSONObject oBody) throws IOException {
        return Send(sMethod, sPath, "application/json", oBody.toString().getBytes(StandardCharsets.UTF_8));
    }

    // An answer with status 400 or over raises an IOException that names the status.
    private static String Send(String sMethod, String sPath, String sContentType, byte[] bBody) throws IOException {
        HttpURLConnection oConn = (HttpURLConnection) new URL(Setting("tm4j.url") + sPath).openConnection();
        String sCredentials = Setting("tm4j.user") + ":" + Setting("tm4j.password");
        oConn.setRequestMethod(sMethod);
        oConn.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(sCredentials.getBytes(StandardCharsets.UTF_8)));
        oConn.setRequestProperty("Content-Type", sContentType);
        oConn.setDoOutput(true);
        try (OutputStream out = oConn.getOutputStream()) {
            out.write(bBody);
        }
        int iStatus = oConn.getResponseCode();
        InputStream in = iStatus < 400 ? oConn.getInputStream() : oConn.getErrorStream();
        String sAnswer = "";
        if (in != null) {
            try (in) {
                sAnswer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (iStatus >= 400) {
            throw new IOException("TM4J answered HTTP " + iStatus + " to " + sMethod + " " + oConn.getURL() + ": "
                    + sAnswer);
        }
        return sAnswer;
    }
}
