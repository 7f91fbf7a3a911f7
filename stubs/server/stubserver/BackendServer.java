/*
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on this machine
 * (the base URL in stubs/tiger.env's TIGER_UU). Each request's form field "anro" holds
 * {"nnp": AES(request key, TIGER_SS), "ddp": AES(parameters as JSON, request key)}; it decrypts
 * both, serves the page named by the path and answers JSON. Users, tasks and recharge requests are
 * kept in memory; settings, task limits, apps and notices come from stubs/server/data.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    private static final int VIEW = 0, INSTALL = 1, CLICK = 2;

    static class User {
        String id, name, number, password, refCode, referredBy;
        int[] success = new int[3];
        int installFail;
        List<JSONObject> recharges = new ArrayList<>();
    }

    private final JSONObject data;
    private final String sharedKey;
    private final HttpServer server;
    private final List<User> users = new ArrayList<>();

    public BackendServer(Path env, Path dataFile) throws IOException, JSONException {
        Properties settings = new Properties();
        try (java.io.Reader reader = Files.newBufferedReader(env)) {
            settings.load(reader);
        }
        sharedKey = settings.getProperty("TIGER_SS");
        URI base = URI.create(new String(Base64.getUrlDecoder().decode(settings.getProperty("TIGER_UU")), StandardCharsets.UTF_8));
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(Paths.get(args.length > 0 ? args[0] : "stubs/tiger.env"),
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        backend.start();
        System.out.println("stand-in server running");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                answer = serve(page, decrypt(form(body).get("anro"), sharedKey));
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("Success", "False").put("Message", "No such page: " + page);
            }
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject();
            try {
                answer.put("Success", "False").put("Message", "Bad request: " + e);
            } catch (JSONException ignored) {
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Opens the request envelope: the request key under the shared key, the parameters under the request key. */
    public static JSONObject decrypt(String anro, String sharedKey) throws Exception {
        JSONObject envelope = new JSONObject(anro);
        String requestKey = aes(Cipher.DECRYPT_MODE, envelope.getString("nnp"), sharedKey);
        return new JSONObject(aes(Cipher.DECRYPT_MODE, envelope.getString("ddp"), requestKey));
    }

    static String aes(int mode, String input, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(input)), StandardCharsets.UTF_8);
    }

    private JSONObject serve(String page, JSONObject params) throws Exception {
        switch (page) {
            case "ads_account.php": return adsAccount();
            case "registration.php": return register(params);
            case "login.php": return login(params);
            case "ads_limit.php": return adsLimit(user(params, "_id"));
            case "moredata.php": return recordTask(user(params, "id"), params);
            case "application_list.php": return ok().put("Data", data.getJSONArray("apps"));
            case "my_team.php": return myTeam(user(params, "uid"));
            case "recharge_history.php": return rechargeHistory(user(params, "id"));
            case "notification.php": return notices();
            case "earning_count.php": return earning(user(params, "uid"));
            case "recharge_request.php": return rechargeRequest(user(params, "uid"), params);
            default: return null;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("Success", "True");
    }

    private static JSONObject refused(String key, String message) throws JSONException {
        return new JSONObject().put("Success", "False").put(key, message);
    }

    /** The user whose id the request carries under the parameter name its settings give for pref. */
    private User user(JSONObject params, String pref) throws JSONException {
        String id = params.optString(data.getJSONObject("user_id_params").getString(pref), null);
        for (User user : users) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    private JSONObject adsAccount() throws JSONException {
        JSONObject settings = data.getJSONObject("settings");
        JSONObject answer = ok().put("Message", "");
        for (String key : new String[]{"privacy_policy_link", "link", "sabscriblink", "hide_link", "hide_subscriblink",
                "inactive_all", "top", "bottom", "Version", "is_finish", "view_cnt", "view_click"}) {
            answer.put(key, settings.getString(key));
        }
        return answer.put("Data", new JSONArray()
                .put(new JSONObject().put("type", "interstial").put("ads_code", settings.getString("interstitial_code")))
                .put(new JSONObject().put("type", "banner").put("ads_code", settings.getString("banner_code"))));
    }

    private JSONObject register(JSONObject params) throws JSONException {
        String number = params.getString("txtnumber");
        for (User user : users) {
            if (user.number.equals(number)) return refused("Message", "This mobile number is already registered");
        }
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = params.getString("txtname");
        user.number = number;
        user.password = params.getString("txtpass");
        user.refCode = "REF" + (1000 + users.size() + 1);
        user.referredBy = params.optString("ref_number_from");
        users.add(user);
        return ok().put("Message", "Registration successful");
    }

    private JSONObject login(JSONObject params) throws Exception {
        for (User user : users) {
            if (user.number.equals(params.optString("usercontact")) && user.password.equals(params.optString("userpassword"))) {
                return ok().put("Message", "Login successful").put("UserId", aes(Cipher.ENCRYPT_MODE, user.id, sharedKey))
                        .put("Name", user.name).put("ref_code", user.refCode);
            }
        }
        return refused("Message", "Wrong mobile number or password");
    }

    private JSONObject adsLimit(User user) throws JSONException {
        if (user == null) return refused("Message", "Unknown user");
        JSONObject tasks = data.getJSONObject("tasks");
        JSONObject answer = ok();
        for (String key : new String[]{"view_second", "install_second", "click_second", "view_limit", "install_limit", "click_limit"}) {
            answer.put(key, tasks.getString(key));
        }
        return answer.put("view_success", String.valueOf(user.success[VIEW]))
                .put("install_success", String.valueOf(user.success[INSTALL]))
                .put("click_success", String.valueOf(user.success[CLICK]))
                .put("install_fail", String.valueOf(user.installFail));
    }

    private JSONObject recordTask(User user, JSONObject params) throws JSONException {
        if (user == null) return refused("Msg", "Unknown user");
        int task = params.getInt("setting_id");
        JSONObject tasks = data.getJSONObject("tasks");
        int limit = tasks.getInt(task == VIEW ? "view_limit" : task == INSTALL ? "install_limit" : "click_limit");
        int done = user.success[task] + (task == INSTALL ? user.installFail : 0);
        if (done >= limit) return refused("Msg", "Task limit reached");
        String message = "Task recorded";
        if ("1".equals(params.optString("status"))) {
            user.success[task]++;
            if (task == INSTALL) message = "Install of " + params.optString("name") + " (" + params.optString("install") + " MB) recorded";
        } else {
            user.installFail++;
            message = "Install not confirmed";
        }
        return ok().put("Msg", message).put("total_cnt", String.valueOf(user.success[VIEW]));
    }

    private JSONObject myTeam(User user) throws JSONException {
        JSONArray team = new JSONArray();
        for (User member : users) {
            if (user != null && user.refCode.equals(member.referredBy)) team.put(new JSONObject().put("name", member.name));
        }
        if (team.length() == 0) return refused("Message", "No one has joined with your referral code yet");
        return ok().put("Data", team);
    }

    private JSONObject rechargeHistory(User user) throws JSONException {
        if (user == null || user.recharges.isEmpty()) return refused("Message", "No recharge requests yet");
        return ok().put("Data", new JSONArray(user.recharges));
    }

    private JSONObject notices() throws JSONException {
        JSONArray notices = data.getJSONArray("notices");
        if (notices.length() == 0) return refused("Message", "No notices");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < notices.length(); i++) rows.put(new JSONObject().put("notice", notices.getString(i)));
        return ok().put("Data", rows);
    }

    /** The rate per successful task, less what the user has requested already. */
    private int balance(User user) throws JSONException {
        int earned = (user.success[VIEW] + user.success[INSTALL] + user.success[CLICK]) * data.getInt("rate_per_task");
        for (JSONObject recharge : user.recharges) earned -= recharge.getInt("amount");
        return earned;
    }

    private JSONObject earning(User user) throws JSONException {
        if (user == null) return refused("Message", "Unknown user");
        return ok().put("earning", String.valueOf(balance(user)));
    }

    private JSONObject rechargeRequest(User user, JSONObject params) throws JSONException {
        if (user == null) return refused("Message", "Unknown user");
        int amount;
        try {
            amount = Integer.parseInt(params.getString("amount"));
        } catch (NumberFormatException e) {
            return refused("Message", "Enter the amount in whole numbers");
        }
        if (amount <= 0 || amount > balance(user)) return refused("Message", "The amount is more than your earnings");
        user.recharges.add(new JSONObject().put("name", user.name).put("method", params.getString("method"))
                .put("contact", params.getString("contact")).put("amount", String.valueOf(amount))
                .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("status", "Pending"));
        return ok().put("Message", "Recharge request sent");
    }
}
