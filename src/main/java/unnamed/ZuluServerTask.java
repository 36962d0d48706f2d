/*
 * Base for tasks that send one XML command to a Zulu server over HTTP and read the parsed
 * response. run gets the request from buildRequestXml, which calls the subclass's fillCommand to
 * fill the command element through the add*Child helpers. run then resolves credentials, posts,
 * records status, body and server header, and checks the server version. It parses 200 responses
 * through parseResult into onResponseParsed and onResult, and reports to owner.onTaskFinished.
 * doCallback turns the final status, including the codes 1313 and 1414 set here, into user
 * messages. The authorization cache is static and shared by all tasks under authLock.
 */
package unnamed;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.tasks.RerunTaskException;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public abstract class ZuluServerTask extends NetworkTask {

    public static final boolean DEBUG = false;
    /**
     * These are used instead of the stored credentials whenever useFakeUser is set.
     */
    public static final BasicAuth fakeCredentials = new BasicAuth("fake_user", "fake_password");
    public static boolean verboseLogging;

    public static boolean useFakeUser = false;

    public static boolean simulateDemoStatus = false;

    /**
     * Matches four dot-separated numbers after "ZuluServer/", an optional u and d, and an optional
     * ".x64"; "ZuluServer/11.0.0.9811" gives group 1 = 11 and group 4 = 9811.
     */
    public static final Pattern SERVER_VERSION_PATTERN = Pattern.compile(
            "ZuluServer/(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)u?d?(\\.x64)?");
    /**
     * Keyed by server URL, "|" and user name. It holds the negotiate flag of a successful check
     * and is read and written only while authLock is held.
     */
    public static Map<String, Boolean> authResultCache = new HashMap<>();
    public static final ReentrantLock authLock = new ReentrantLock();

    /**
     * buildRequestXml creates this document and the add helpers create their nodes from it, so it
     * must exist before they are called.
     */
    public Document requestDocument;
    /**
     * The serialized request is cached; once set, it is reused on every pass of run, reruns
     * included.
     */
    public String requestXml;
    public String responseText;
    /**
     * Stays empty until a response arrives, then holds the trimmed X-Server or Server header.
     */
    public String serverHeader = "";

    public final String command;

    public ZuluServerTask(ApiContext context, MapPoint mapPoint, String command) {
        super(context, mapPoint);
        this.command = command;
    }

    /**
     * Credentials that are null or have an empty user name are left untouched. A cache hit copies
     * the stored negotiate flag and sets ntlm without a network call. A miss runs AuthCheckTask
     * synchronously, and only a successful result is cached, so a failed check is repeated on the
     * next call. The lock is held across the network checks, so concurrent tasks wait for them.
     */
    public static void checkAuthorization(MapPoint mapPoint, BasicAuth auth) {
        if (auth == null || StringUtils.isEmpty(auth.username))
            return;

        authLock.lock();
        try {
            String key = mapPoint.getServerUrl() + "|" + auth.username;
            Boolean negotiateUsed = authResultCache.get(key);
            if (negotiateUsed != null) {
                auth.negotiate = negotiateUsed;
                auth.ntlm = true;
            } else {
                AuthCheckTask check = new AuthCheckTask(TaskScheduler2.INSTANCE, null, mapPoint, true);
                check.run();
                if (!check.isSuccess() || !check.isNegotiateSupported()) {
                    // Second attempt with the flag cleared when the first one did not succeed
                    check = new AuthCheckTask(TaskScheduler2.INSTANCE, null, mapPoint, false);
                    check.run();
                }
                // ntlm ends true only when the final check succeeded; negotiate is copied from
                // that check either way.
                auth.ntlm = false;
                if (check.isSuccess()) {
                    authResultCache.put(key, check.isNegotiateSupported());
                    auth.ntlm = true;
                }
                auth.negotiate = check.isNegotiateSupported();
            }
        } finally {
            authLock.unlock();
        }
    }

    @Override
    public void doCallback(boolean success) {
        // An SSL failure gets its own message with the exception text; otherwise each status check
        // below is independent.
        if (exception instanceof SSLException) {
            MainActivity.instance.showErrorMessage(MainActivity.instance.getString(R.string.ssl_error, exception.getMessage()));
        } else {
            // Status 0 counts as no connection only when the device also reports no network.
            if (statusCode == 0 &&
                    NetUtils.getNetworkType(BaseDroidApp.context) == 0) {
                MainActivity.instance.showErrorByResId(R.string.no_internet_connection);
            }
            if (statusCode == 401 || statusCode == 403) {
                MainActivity.instance.showErrorByResId(R.string.auth_required);
            }
            if (statusCode == 1313) {
                // 11 and 9811 are the same minimum major and build that isServerVersionSupported
                // enforces.
                MainActivity.instance.showErrorMessage(MainActivity.instance.getString(R.string.server_too_old, 11, 9811, serverHeader));
            }
            if (statusCode == 1414) {
                MainActivity.instance.showErrorMessage(MainActivity.instance.getString(R.string.server_not_found, serverHeader));
            }
        }
    }

    /**
     * Subclasses add their parameters to the element named by command, using the add*Child
     * helpers.
     */
    public abstract void fillCommand(Element commandElement);

    /**
     * A zero APP_VERSION_CODE skips the check. A header that does not fully match the pattern
     * throws ScanException, which run turns into status 1414.
     */
    public final boolean isServerVersionSupported() throws ScanException {
        if (BaseDroidApp.APP_VERSION_CODE == 0)
            return true;

        Matcher matcher = SERVER_VERSION_PATTERN.matcher(serverHeader);
        if (!matcher.matches())
            throw new ScanException();

        int serverMajor = Integer.parseInt(matcher.group(1));
        int serverBuild = Integer.parseInt(matcher.group(4));
        if (LCTX.isDebugEnabled())
            LCTX.debug("Parsed major:" + serverMajor + ", build:" + serverBuild);

        // Major and build are checked separately: 11.0.0.9811 passes, 12.0.0.9000 fails because
        // its build is below 9811, and 10.5.0.9900 fails on its major.
        return !(serverMajor < 11 || serverBuild < 9811);
    }

    /**
     * Returning false stops run from calling checkAuthorization for this task.
     */
    public boolean useCachedAuth(BasicAuth auth) {
        return true;
    }

    /**
     * Returning true makes run skip HTTP and continue with whatever statusCode and responseText
     * already hold.
     */
    public boolean skipRequest() {
        return false;
    }

    @Override
    public final void run() {
        long startTime = 0;
        // The loop repeats only when a RerunTaskException is caught; every other path reports to
        // owner and leaves.
        for (; ; ) {

            String request = buildRequestXml();
            // Timing restarts on each pass, so a rerun's logged time covers only its own request.
            startTime = SystemClock.uptimeMillis();

            // Empty XML means building failed; status -1 marks that case.
            if (StringUtils.isEmpty(request)) {
                statusCode = -1;
                owner.onTaskFinished(this, false);
                return;
            }

            // With no network, the task fails without changing statusCode.
            if (NetUtils.getNetworkType(BaseDroidApp.context) == 0) {
                owner.onTaskFinished(this, false);
                return;
            }
            try {

                if (skipRequest()) {
                    if (LCTX.isDebugEnabled() || verboseLogging) {
                        LCTX.debug("FAKE Status: " + statusCode);
                        LCTX.debug("FAKE Received result:\n" + responseText);
                    }

                } else {
                    BasicAuth credentials = useFakeUser ? fakeCredentials : AuthHelper.getAuth(mapPoint);
                    if (useCachedAuth(credentials))
                        checkAuthorization(mapPoint, credentials);

                    Request.Builder request1 = NetUtils.buildRequest(mapPoint.getServerUrl(), credentials, true);
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/xml; charset=UTF-8"), request);
                    request1.post(body);

                    // The response is closed when this block ends, after its body has been read in
                    // full as a string.
                    try (Response response = NetUtils.executeRequest(request1.build())) {
                        statusCode = response.code();
                        responseText = response.body().string();
                        // The simulated 402 replaces the real status after it is read, so the
                        // demo-mode step below runs.
                        if (simulateDemoStatus) {
                            statusCode = 402;
                            if (LCTX.isDebugEnabled() || verboseLogging)
                                LCTX.debug("Simulated status: " + statusCode);
                        }

                        serverHeader = response.header("X-Server");
                        // X-Server takes priority, falling back to Server when X-Server is empty.
                        // The result is trimmed.
                        // With neither header the text is empty, which the version check reports as 1414.
                        serverHeader = StringUtils.nullToEmpty(StringUtils.firstNonEmpty(serverHeader,
                                response.header("Server", ""))).trim();
                    }
                    if (LCTX.isDebugEnabled() || verboseLogging)
                        LCTX.debug("Server header: " + serverHeader);

                    try {
                        // An unsupported version overrides only statuses below 400, so a 401 keeps
                        // its auth message; an unparsable header gives 1414 whatever the status.
                        if (!isServerVersionSupported() && statusCode < 400) {
                            statusCode = 1313;
                            exception = null;
                            owner.onTaskFinished(this, false);
                            return;
                        }
                    } catch (ScanException e) {
                        statusCode = 1414;
                        exception = e;
                        owner.onTaskFinished(this, false);
                        return;
                    }
                    if (LCTX.isDebugEnabled() || verboseLogging)
                        LCTX.debug("Request time: " + (SystemClock.uptimeMillis() - startTime) + " ms");
                }

                // Only status 200 is parsed; parseResult can throw RerunTaskException, which
                // restarts the loop.
                if (statusCode == 200) {
                    parseResult();
                }

                // 402 shows the demo-mode message, then falls into the failure branch below.
                if (statusCode == 402) {
                    MainActivity.instance.showErrorByResId(R.string.demo_mode_ended);
                }

                // Success needs a status below 400 and isSuccess(). Both branches clear exception,
                // so doCallback reacts to the status alone.
                if (statusCode < 400 && isSuccess()) {
                    exception = null;
                    owner.onTaskFinished(this, true);
                    if (LCTX.isDebugEnabled())
                        LCTX.debug("Task finished");
                    return;
                } else {
                    exception = null;
                    owner.onTaskFinished(this, false);
                    return;
                }
            } catch (RerunTaskException e) {
                LCTX.info("Task asked for forced rerun");
            } catch (Exception e) {
                LCTX.error("Failed fetch data", e);
                exception = e;
                break;
            }
        }
        owner.onTaskFinished(this, false);
    }

    public void onResponseParsed() throws RerunTaskException {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public final String getResponseText() {
        return responseText;
    }

    /**
     * Parses responseText, takes its zwsResponse object and stores RetVal as resultCode before
     * onResponseParsed runs. It then passes the child named by command to onResult when that child
     * is present. A JSONException is ignored and leaves resultCode as it was; a non-numeric RetVal
     * throws out to run, which records it as the failure.
     */
    public final void parseResult() throws RerunTaskException {
        if (hasResultBody()) {
            try {
                JsonObject rootElement = JsonStrings.getObject(ResponseParser.parse(responseText), "zwsResponse");
                resultCode = Integer.parseInt(JsonStrings.getString(rootElement, "RetVal"));
                onResponseParsed();
                JsonObject content = JsonStrings.getObject(rootElement, command);
                if (content != null)
                    onResult(content);

            } catch (JSONException e) {
            }
        } else {
            // Subclasses that return false from hasResultBody handle the body in onRawResult
            // instead.
            onRawResult();
        }
    }

    public void onRawResult() {
    }

    public boolean hasResultBody() {
        return true;
    }

    public abstract void onResult(JsonObject object);



    public Element addChild(Element parent, String tagName) {
        return addTextChild(parent, tagName, null);
    }

    public Element addIntChild(Element parent, String tagName, int value) {
        return addTextChild(parent, tagName, "" + value);
    }

    /**
     * Values use Java's decimal text: 1.5 becomes "1.5" and 0.00001 becomes "1.0E-5".
     */
    public Element addDoubleChild(Element parent, String tagName, double value) {
        return addTextChild(parent, tagName, "" + value);
    }

    public Element addLongChild(Element parent, String tagName, long value) {
        return addTextChild(parent, tagName, "" + value);
    }

    /**
     * A null or empty value leaves the element without a text node; the element is always appended
     * to parent and returned so callers can nest under it.
     */
    public Element addTextChild(Element parent,
                                String tagName, String value) {
        Element element = requestDocument.createElement(tagName);
        if (StringUtils.isNotEmpty(value))
            element.appendChild(requestDocument.createTextNode(value));

        parent.appendChild(element);
        return element;
    }

    public Element addBooleanChild(Element parent, String tagName, boolean value) {
        // Booleans are written as the words Yes and No.
        return addTextChild(parent, tagName, value ? "Yes" : "No");
    }

    /**
     * CDATA keeps markup characters in value unescaped; as in addTextChild, an empty value gives
     * an empty element.
     */
    public Element addCdataChild(Element parent, String tagName, String value) {
        Element element = requestDocument.createElement(tagName);
        if (StringUtils.isNotEmpty(value))
            element.appendChild(requestDocument.createCDATASection(value));

        parent.appendChild(element);
        return element;
    }

    /**
     * Unlike addTextChild, an empty list adds no element at all. Points are written as "lat,lon"
     * and joined by single spaces, so two points give "1.5,2.5 3.0,4.0".
     */
    public void addCoordinates(Element parent, String tagName, List<Location> coordinates) {
        if (!StringUtils.isNotEmptyList(coordinates))
            return;

        StringBuilder str = new StringBuilder();
        boolean first = true;

        for (Location coord : coordinates) {
            if (first) {
                first = false;
            } else {
                str.append(" ");
            }

            str.append(coord.getLatitude());
            str.append(",");
            str.append(coord.getLongitude());
        }
        addTextChild(parent, tagName, str.toString());
    }

    public void addCoordinateLists(Element parent, List<List<Location>> coordinateLists) {
        if (!StringUtils.isNotEmptyList(coordinateLists))
            return;

        // Each inner list becomes its own coordinates element; empty inner lists add nothing.
        for (List<Location> list : coordinateLists) {
            addCoordinates(parent, "coordinates", list);
        }
    }

    /**
     * Latitude and longitude are always written. Every other field is written only when the
     * Location reports it, and the vertical, bearing and speed accuracy fields only on API 26 and
     * above.
     */
    public final void addGpsLocation(Element parent, Location location) {
        if (location == null) {
            return;
        }

        Element gpsNode = addChild(parent, "GPS");
        addDoubleChild(gpsNode, "Latitude", location.getLatitude());
        addDoubleChild(gpsNode, "Longitude", location.getLongitude());

        if (location.hasAltitude()) {
            addDoubleChild(gpsNode, "Altitude", location.getAltitude());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasVerticalAccuracy()) {
                addDoubleChild(gpsNode, "VerticalAccuracy", location.getVerticalAccuracyMeters());
            }
        }
        if (location.hasAccuracy()) {
            addDoubleChild(gpsNode, "Accuracy", location.getAccuracy());
        }
        if (location.hasBearing()) {
            addDoubleChild(gpsNode, "Bearing", location.getBearing());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasBearingAccuracy()) {
                addDoubleChild(gpsNode, "BearingAccuracy", location.getBearingAccuracyDegrees());
            }
        }
        if (location.hasSpeed()) {
            addDoubleChild(gpsNode, "Speed", location.getSpeed());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasSpeedAccuracy()) {
                addDoubleChild(gpsNode, "SpeedAccuracy", location.getSpeedAccuracyMetersPerSecond());
            }
        }

        // Time is the fix's epoch milliseconds formatted with NumberParser.DATE_FORMAT.
        addTextChild(gpsNode, "Time", NumberParser.DATE_FORMAT.format(new Date(location.getTime())));
    }

    public void addModeImage(Element parent) {
        Element modeNode = addChild(parent, "ModeImage");
        addIntChild(modeNode, "Width", 72);
        addIntChild(modeNode, "Height", 72);
        addTextChild(modeNode, "Format", "DataURI");
    }

    /**
     * Builds the document once per task: a zulu-server root with service and version attributes, a
     * Command child, and inside it an element named by command, which fillCommand fills. The
     * output is serialized as standalone and indented by two spaces. Any exception is printed and
     * requestXml stays null, which run treats as an empty request.
     */
    public final String buildRequestXml() {
        if (requestXml == null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // requestDocument must be assigned before fillCommand runs, because the add
                // helpers create their nodes from it.
                requestDocument = builder.newDocument();

                Element root = requestDocument.createElement("zulu-server");
                root.setAttribute("service", "zws");
                root.setAttribute("version", "1.0.0");

                requestDocument.appendChild(root);

                Element requestNode = addChild(root, "Command");

                fillCommand(addChild(requestNode, command));
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                DOMSource source = new DOMSource(requestDocument);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                StreamResult result = new StreamResult(stream);
                transformer.transform(source, result);
                requestXml = stream.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestXml;
    }


}
