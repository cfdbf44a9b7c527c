/*
 * Replacement for the operator's REST back end and the payment provider's server, which cannot be
 * had here. A small HTTP server on loopback that serves every endpoint the app's requests call,
 * from the data file backend-data.json beside this class: it checks numbers and passwords, issues
 * tokens, answers per token and number, logs out, compares versions and filters points of sale by
 * region. Under /payment/ it serves the provider's transaction page (which reports its result
 * through the page's PAYBM_MOBILE object), the gateways' logos, and the public part of an RSA key
 * it makes for card data ("ssh-rsa" and the Base64 of the length-prefixed name, exponent and
 * modulus), keeping the private part to read what is encrypted with it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    /** A failed check: the HTTP status and the status text sent back. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String status) {
            super(status);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    /** Auth token -> the numbers it may be used for. */
    private final Map<String, Set<String>> authTokens = new HashMap<>();
    /** SSO token -> the SSO user. */
    private final Map<String, JsonObject> ssoTokens = new HashMap<>();
    /** The provider's key for card data, made when it is first asked for. */
    private java.security.KeyPair paymentKey;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the given loopback port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/payment/transaction/")) {
            send(exchange, 200, "text/html;charset=UTF-8", transactionPage(path.substring("/payment/transaction/".length())));
            return;
        }
        if (path.startsWith("/payment/logo/")) {
            send(exchange, 200, "image/png", logo(path.substring("/payment/logo/".length()).replace(".png", "")));
            return;
        }
        int code = 200;
        JsonElement answer;
        try {
            answer = route(exchange);
        } catch (Refusal refusal) {
            code = refusal.code;
            answer = status(refusal.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = status("ERROR");
        }
        send(exchange, code, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The provider's page of one order: paying or cancelling reports the result to the app. */
    private static byte[] transactionPage(String orderId) {
        String order = orderId.replaceAll("[^A-Za-z0-9_-]", "");
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Płatność " + order + "</title></head><body>"
                + "<h1>Zamówienie " + order + "</h1>"
                + "<button onclick=\"PAYBM_MOBILE.onPaymentResult('SUCCESS')\">Zapłać</button>"
                + "<button onclick=\"PAYBM_MOBILE.onPaymentResult('FAILURE')\">Anuluj</button>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A gateway's logo: a square in a colour of its own. */
    private static byte[] logo(String gatewayId) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((gatewayId.hashCode() % 12) / 12f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private synchronized JsonElement route(HttpExchange exchange) throws IOException, Refusal {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(exchange.getRequestMethod()) ? body(exchange) : new JsonObject();
        switch (path) {
            case "/constants":
                return constants(query.get("context"));
            case "/documents":
                return data.get("documents");
            case "/updates":
                JsonObject updates = new JsonObject();
                updates.addProperty("allowed", compareVersions(query.get("version"), data.get("minVersion").getAsString()) >= 0);
                return updates;
            case "/pos":
                return pointsOfSale(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")),
                        Double.parseDouble(query.get("delta")));
            case "/login":
                return login(string(body, "msisdn"), string(body, "password"));
            case "/sso/login":
                return ssoLogin(string(body, "login"), string(body, "password"));
            case "/sso/numberLogin":
                return ssoNumberLogin(ssoUser(exchange), string(body, "msisdn"));
            case "/sso/authorize":
                return ssoAuthorize(ssoUser(exchange), string(body, "msisdn"), string(body, "password"));
            case "/sso/numbers":
                ssoUser(exchange);
                return status(number(string(body, "msisdn")) != null ? "OK" : "NOT_FOUND");
            case "/startup":
                return customer(exchange).get("startup");
            case "/adverts":
                customer(exchange);
                return data.get("adverts");
            case "/charges":
                return charges(customer(exchange), query.get("date"));
            case "/payment/encryptionKey":
                return encryptionKey(query.get("ServiceID"));
            case "/logout":
                if (authTokens.remove(header(exchange, "X-Auth-Token")) == null) {
                    throw new Refusal(401, "UNAUTHORIZED");
                }
                return status("OK");
            default:
                throw new Refusal(404, "NOT_FOUND");
        }
    }

    private JsonObject constants(String context) {
        JsonObject constants = new JsonObject();
        JsonObject all = data.getAsJsonObject("constants");
        constants.add("constants", all.has(context) ? all.get(context) : new JsonObject());
        constants.add("tooltips", new JsonObject());
        return constants;
    }

    /** Version strings compared number by number: "1.10" is newer than "1.9". */
    static int compareVersions(String version, String other) {
        String[] a = version.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /** Points of sale in the square below and right of the map's top-left corner, delta degrees wide. */
    private JsonArray pointsOfSale(double latitude, double longitude, double delta) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("pos")) {
            JsonObject coordinates = element.getAsJsonObject().getAsJsonObject("coordinates");
            double pointLatitude = coordinates.get("latitude").getAsDouble();
            double pointLongitude = coordinates.get("longitude").getAsDouble();
            if (pointLatitude <= latitude && pointLatitude >= latitude - delta
                    && pointLongitude >= longitude && pointLongitude <= longitude + delta) {
                found.add(element);
            }
        }
        return found;
    }

    private JsonObject number(String msisdn) {
        for (JsonElement element : data.getAsJsonArray("numbers")) {
            if (element.getAsJsonObject().get("msisdn").getAsString().equals(msisdn)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new auth token for a number, valid for every number of its customer account. */
    private String issueToken(String msisdn) {
        JsonObject startup = data.getAsJsonObject("customers").getAsJsonObject(number(msisdn).get("customer").getAsString())
                .getAsJsonObject("startup");
        Set<String> numbers = new HashSet<>();
        numbers.add(msisdn);
        for (JsonElement element : startup.getAsJsonObject("customerAccount").getAsJsonArray("subscriptionsNumbers")) {
            numbers.add(element.getAsString());
        }
        String token = UUID.randomUUID().toString();
        authTokens.put(token, numbers);
        return token;
    }

    private JsonObject login(String msisdn, String password) throws Refusal {
        JsonObject number = number(msisdn);
        if (number == null || !number.get("password").getAsString().equals(password)) {
            throw new Refusal(401, "WRONG_CREDENTIALS");
        }
        JsonObject result = new JsonObject();
        result.add("status", status("OK"));
        result.add("token", token(issueToken(msisdn)));
        result.add("accountType", number.get("accountType"));
        return result;
    }

    private JsonObject ssoLogin(String login, String password) throws Refusal {
        for (JsonElement element : data.getAsJsonArray("ssoUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("login").getAsString().equals(login) && user.get("password").getAsString().equals(password)) {
                String ssoToken = UUID.randomUUID().toString();
                ssoTokens.put(ssoToken, user);
                return ssoLoginData(user, ssoToken, firstAuthorizedNumber(user));
            }
        }
        throw new Refusal(401, "WRONG_CREDENTIALS");
    }

    private String firstAuthorizedNumber(JsonObject user) {
        for (JsonElement account : user.getAsJsonArray("billingAccounts")) {
            if (account.getAsJsonObject().get("authorized").getAsBoolean()) {
                return account.getAsJsonObject().getAsJsonArray("msisdnList").get(0).getAsString();
            }
        }
        return null;
    }

    private JsonObject ssoLoginData(JsonObject user, String ssoToken, String msisdn) {
        JsonObject result = new JsonObject();
        result.add("status", status("OK"));
        result.add("billingAccountList", user.get("billingAccounts"));
        result.add("personalIdExistForSsoAccount", user.get("personalIdExistForSsoAccount"));
        result.addProperty("ssoToken", ssoToken);
        if (msisdn != null) {
            result.add("authToken", token(issueToken(msisdn)));
        }
        return result;
    }

    /** The billing account of the SSO user that lists the number, or null. */
    private JsonObject billingAccount(JsonObject user, String msisdn) {
        for (JsonElement account : user.getAsJsonArray("billingAccounts")) {
            for (JsonElement number : account.getAsJsonObject().getAsJsonArray("msisdnList")) {
                if (number.getAsString().equals(msisdn)) {
                    return account.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject ssoNumberLogin(JsonObject user, String msisdn) throws Refusal {
        JsonObject account = billingAccount(user, msisdn);
        if (account == null || !account.get("authorized").getAsBoolean()) {
            throw new Refusal(403, "NOT_AUTHORIZED");
        }
        return ssoLoginData(user, null, msisdn);
    }

    private JsonObject ssoAuthorize(JsonObject user, String msisdn, String password) throws Refusal {
        JsonObject account = billingAccount(user, msisdn);
        JsonObject number = number(msisdn);
        if (account == null || number == null || !number.get("password").getAsString().equals(password)) {
            throw new Refusal(401, "WRONG_CREDENTIALS");
        }
        account.addProperty("authorized", true);
        JsonObject result = new JsonObject();
        result.add("status", status("OK"));
        result.add("ssoLoginData", ssoLoginData(user, null, msisdn));
        return result;
    }

    private JsonObject ssoUser(HttpExchange exchange) throws Refusal {
        JsonObject user = ssoTokens.get(header(exchange, "X-Sso-Token"));
        if (user == null) {
            throw new Refusal(401, "UNAUTHORIZED");
        }
        return user;
    }

    /** The customer of the number in X-Msisdn, when X-Auth-Token may be used for it. */
    private JsonObject customer(HttpExchange exchange) throws Refusal {
        String msisdn = header(exchange, "X-Msisdn");
        Set<String> numbers = authTokens.get(header(exchange, "X-Auth-Token"));
        if (numbers == null || !numbers.contains(msisdn)) {
            throw new Refusal(401, "UNAUTHORIZED");
        }
        JsonObject number = number(msisdn);
        if (number == null) {
            throw new Refusal(404, "NOT_FOUND");
        }
        return data.getAsJsonObject("customers").getAsJsonObject(number.get("customer").getAsString());
    }

    /** The customer's charges that started on or after the date (yyyy-MM-dd; empty: all). */
    private JsonObject charges(JsonObject customer, String date) {
        JsonArray calls = new JsonArray();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement charge : customer.getAsJsonArray("charges")) {
            String start = day.format(new java.util.Date(charge.getAsJsonObject().get("chargeStartDate").getAsLong()));
            if (date == null || date.isEmpty() || start.compareTo(date) >= 0) {
                calls.add(charge);
            }
        }
        JsonObject callList = new JsonObject();
        callList.add("call", calls);
        JsonObject result = new JsonObject();
        result.add("callList", callList);
        return result;
    }

    private JsonObject encryptionKey(String serviceId) throws IOException, Refusal {
        if (serviceId == null || serviceId.isEmpty()) {
            throw new Refusal(400, "BAD_REQUEST");
        }
        if (paymentKey == null) {
            try {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                paymentKey = generator.generateKeyPair();
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) paymentKey.getPublic();
        java.io.ByteArrayOutputStream blob = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(blob);
        for (byte[] part : new byte[][]{"ssh-rsa".getBytes(StandardCharsets.US_ASCII),
                key.getPublicExponent().toByteArray(), key.getModulus().toByteArray()}) {
            out.writeInt(part.length);
            out.write(part);
        }
        JsonObject result = new JsonObject();
        result.addProperty("key", "ssh-rsa " + java.util.Base64.getEncoder().encodeToString(blob.toByteArray()));
        result.addProperty("alias", "card-key-" + serviceId);
        result.addProperty("algorithm", "RSA");
        result.addProperty("algorithmInfo", "RSA/ECB/PKCS1Padding");
        result.addProperty("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return result;
    }

    private static JsonObject status(String status) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        return result;
    }

    private static JsonObject token(String token) {
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static String string(JsonObject body, String name) throws Refusal {
        if (!body.has(name) || body.get(name).isJsonNull()) {
            throw new Refusal(400, "BAD_REQUEST");
        }
        return body.get(name).getAsString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonElement element = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
