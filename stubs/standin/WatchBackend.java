/*
 * Stand-in for the watch back-end (the server that commands the watches): not the real service.
 * A plain HTTP server on loopback that keeps users, watches, family members, requests, commands and
 * push settings in memory, starting from watch-backend.json beside this file, and answers each
 * api/<Area>/<Action> the app posts to from that data. No watch is behind it: a command is recorded,
 * and a watch whose Status is 0 counts as offline.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class WatchBackend implements HttpHandler {

    /** One api/<Area>/<Action>: the request body and the signed-in user (null for a bad token). */
    interface Action {
        JSONObject answer(JSONObject request, JSONObject user);
    }

    static final int OK = 0, BAD_PARAMS = 5, BAD_TOKEN = 6, WATCH_OFFLINE = 1800, NO_USER = 3800;
    /** Device/CheckDevice and AddDeviceAndUserGroup: no such watch, already yours, has an admin, request sent. */
    static final int NO_WATCH = 1101, ALREADY_BOUND = 1106, HAS_ADMIN = 1107, BIND_FAILED = 1100, REQUEST_SENT = 1500;
    static final int WRONG_CODE = 4000;

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final List<String> open = new ArrayList<String>();
    final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> devices = new LinkedHashMap<Integer, JSONObject>();
    /** Command code to its name, for the watches' command lists. */
    private JSONObject commandNames;
    /** Device id to its reported positions: [UTC "yyyy-MM-dd HH:mm:ss", latitude, longitude, location type]. */
    private final Map<Integer, List<Object[]>> positions = new HashMap<Integer, List<Object[]>>();
    private final List<JSONObject> fences = new ArrayList<JSONObject>();
    public final List<JSONObject> alarms = new ArrayList<JSONObject>();
    /** Voice messages, with their bytes under "Bytes" and the users who heard them under "ReadBy". */
    public final List<JSONObject> voices = new ArrayList<JSONObject>();
    private int nextAlarmId = 1;
    private int nextFenceId = 1;
    /** IMEI to its health records: "steps", "heartrate", "bloodpressure", "sleep", each [time, values...]. */
    private final Map<String, Map<String, List<Object[]>>> health = new HashMap<String, Map<String, List<Object[]>>>();
    final List<JSONObject> shares = new ArrayList<JSONObject>();
    final List<JSONObject> requests = new ArrayList<JSONObject>();
    /** "deviceId/code" to the last Params the watch was sent. */
    final Map<String, String> commands = new LinkedHashMap<String, String>();
    private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    /** The messages waiting for each push alias (a user id). */
    private final Map<String, java.util.concurrent.BlockingQueue<String>> pushes = new HashMap<String, java.util.concurrent.BlockingQueue<String>>();
    /** The security code each watch shows after command 0110. */
    private final Map<Integer, String> securityCodes = new HashMap<Integer, String>();
    private int nextRequestId = 1;

    public static WatchBackend start() throws IOException {
        return new WatchBackend(0);
    }

    public WatchBackend(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/push/poll", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String alias = exchange.getRequestURI().getQuery().replaceFirst("^alias=", "");
                String message = null;
                try {
                    message = pushQueue(alias).poll(20, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                byte[] bytes = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(message == null ? 204 : 200, message == null ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.createContext("/files/voice/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/voice/".length());
                JSONObject voice = voice(Integer.parseInt(name.replace(".amr", "")));
                byte[] bytes = voice == null ? new byte[0] : voice.getBytes("Bytes");
                exchange.sendResponseHeaders(voice == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.createContext("/app/", new HttpHandler() {
            /** The package of the latest version, as its download address names it: a placeholder, not an app. */
            public void handle(HttpExchange exchange) throws IOException {
                boolean latest = exchange.getRequestURI().getPath().equals("/app/xiaole-" + latestVersion + ".apk");
                byte[] bytes = ("Stand-in package of version " + latestVersion + "\n").getBytes(StandardCharsets.UTF_8);
                SignInService.reply(exchange, latest ? 200 : 404, "application/vnd.android.package-archive",
                        latest ? bytes : new byte[0]);
            }
        });
        server.createContext("/auth/privacy", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = ("<html><body><h1>Privacy policy</h1><p>We keep your account, your watches and where they"
                        + " have been to show them to you and your family.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                SignInService.reply(exchange, 200, "text/html; charset=utf-8", page);
            }
        });
        register();
        server.start();
    }

    /** Where the latest version of the app is downloaded, on this server. */
    public String downloadUrl() {
        return baseUrl() + "/app/xiaole-" + latestVersion + ".apk";
    }

    /** The answer of a login: the session's token and its user, with the app's download address for the QR code. */
    JSONObject signedIn(String token) {
        JSONObject answer = state(OK);
        answer.put("AccessToken", token);
        answer.put("Item", profile(tokens.get(token)));
        answer.getJSONObject("Item").put("CodeUrl", downloadUrl());
        return answer;
    }

    /** Serves another stand-in under a path of this server (the sign-in service under "/uss/"). */
    public void mount(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void load() throws IOException {
        InputStream in = WatchBackend.class.getResourceAsStream("watch-backend.json");
        JSONObject data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        for (Object user : data.getJSONArray("users")) {
            users.put(((JSONObject) user).getInteger("UserId"), (JSONObject) user);
        }
        for (Object device : data.getJSONArray("devices")) {
            devices.put(((JSONObject) device).getInteger("Id"), (JSONObject) device);
        }
        commandNames = data.getJSONObject("commands");
        JSONObject reported = data.getJSONObject("positions");
        for (String deviceId : reported.keySet()) {
            List<Object[]> list = new ArrayList<Object[]>();
            for (Object row : reported.getJSONArray(deviceId)) {
                Object[] position = record("positions", (JSONArray) row);
                position[0] = utc(parse((String) position[0]));
                list.add(position);
            }
            positions.put(Integer.valueOf(deviceId), list);
        }
        for (Object row : data.getJSONArray("alarms")) {
            Object[] alarm = record("alarms", (JSONArray) row);
            addAlarm(((Number) alarm[1]).intValue(), (String) alarm[2], utc(parse((String) alarm[0])));
        }
        JSONObject records = data.getJSONObject("health");
        for (String imei : records.keySet()) {
            Map<String, List<Object[]>> kinds = new HashMap<String, List<Object[]>>();
            for (String kind : records.getJSONObject(imei).keySet()) {
                List<Object[]> list = new ArrayList<Object[]>();
                for (Object row : records.getJSONObject(imei).getJSONArray(kind)) {
                    list.add(record(kind, (JSONArray) row));
                }
                kinds.put(kind, list);
            }
            health.put(imei, kinds);
        }
        for (Object share : data.getJSONArray("shares")) {
            shares.add((JSONObject) share);
        }
    }

    /**
     * A health record of the data file, [days ago, "HH:mm", values...], as [local "yyyy-MM-dd HH:mm:ss", values...];
     * a sleep record [days ago it ended, "HH:mm" start the evening before, "HH:mm" end, deep seconds] becomes
     * [end, start, total seconds, deep seconds].
     */
    static Object[] record(String kind, JSONArray row) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -row.getIntValue(0));
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        if (kind.equals("sleep")) {
            day.add(java.util.Calendar.DAY_OF_MONTH, -1);
            String start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " " + row.getString(1) + ":00";
            String end = date + " " + row.getString(2) + ":00";
            long total = (parse(end).getTime() - parse(start).getTime()) / 1000;
            return new Object[]{end, start, total, row.getLongValue(3)};
        }
        Object[] record = new Object[row.size() - 1];
        record[0] = date + " " + row.getString(1) + ":00";
        for (int i = 2; i < row.size(); i++) {
            record[i - 1] = row.get(i);
        }
        return record;
    }

    static String utc(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    /** A watch reports where it is now: the position joins its track and becomes its current one. */
    public synchronized void reportPosition(int deviceId, double latitude, double longitude, int type) {
        String now = utc(new Date());
        if (!positions.containsKey(deviceId)) {
            positions.put(deviceId, new ArrayList<Object[]>());
        }
        positions.get(deviceId).add(new Object[]{now, latitude, longitude, type});
        JSONObject device = devices.get(deviceId);
        device.put("Latitude", String.valueOf(latitude));
        device.put("Longitude", String.valueOf(longitude));
        device.put("PositionType", type);
        device.put("DeviceUtcTime", now);
    }

    JSONObject addAlarm(int deviceId, String message, String created) {
        JSONObject alarm = new JSONObject(true);
        alarm.put("ExceptionID", nextAlarmId++);
        alarm.put("DeviceID", deviceId);
        alarm.put("Message", message);
        alarm.put("Created", created);
        alarms.add(alarm);
        return alarm;
    }

    synchronized JSONObject voice(int fileId) {
        for (JSONObject voice : voices) {
            if (voice.getIntValue("FileId") == fileId) {
                return voice;
            }
        }
        return null;
    }

    synchronized java.util.concurrent.BlockingQueue<String> pushQueue(String alias) {
        if (!pushes.containsKey(alias)) {
            pushes.put(alias, new java.util.concurrent.LinkedBlockingQueue<String>());
        }
        return pushes.get(alias);
    }

    /** Pushes a message of a type ("Alarm", "Request", "Process", "Voice") to a user's phone. */
    void push(int userId, String type, int deviceId, String message) {
        JSONObject push = new JSONObject(true);
        push.put("Type", type);
        push.put("DeviceId", deviceId);
        push.put("Message", message);
        pushQueue(String.valueOf(userId)).add(push.toJSONString());
    }

    /** Pushes to every member of a watch but one (0 for none). */
    void pushToMembers(int deviceId, int except, String type, String message) {
        for (JSONObject share : sharesOf(deviceId)) {
            if (share.getIntValue("UserId") != except) {
                push(share.getIntValue("UserId"), type, deviceId, message);
            }
        }
    }

    /** A voice message arrives: from a user of the app (source "4") or from the watch itself (source "1"). */
    synchronized JSONObject addVoice(int deviceId, int userId, String source, String identity, byte[] bytes, String seconds) {
        JSONObject voice = new JSONObject(true);
        voice.put("FileId", voices.size() + 1);
        voice.put("DeviceId", deviceId);
        voice.put("UserId", userId);
        voice.put("SourceType", source);
        voice.put("IdentityID", identity);
        voice.put("Long", seconds);
        voice.put("Created", utc(new Date()));
        voice.put("Bytes", bytes);
        voice.put("ReadBy", new JSONArray());
        voices.add(voice);
        return voice;
    }

    /** The watch records a voice message for its family. */
    public synchronized void watchSendsVoice(int deviceId, byte[] amr, int seconds) {
        addVoice(deviceId, 0, "1", "", amr, String.valueOf(seconds));
        pushToMembers(deviceId, 0, "Voice", "");
    }

    /** A watch raises an alarm now. */
    public synchronized void raiseAlarm(int deviceId, String message) {
        addAlarm(deviceId, message, utc(new Date()));
        pushToMembers(deviceId, 0, "Alarm", devices.get(deviceId).getString("NickName") + ": " + message);
    }

    public synchronized List<JSONObject> fencesOf(int deviceId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject fence : fences) {
            if (fence.getIntValue("DeviceId") == deviceId) {
                list.add(fence);
            }
        }
        return list;
    }

    JSONObject fence(int fenceId, JSONObject user) {
        for (JSONObject fence : fences) {
            if (fence.getIntValue("FenceId") == fenceId && share(fence.getIntValue("DeviceId"), user.getIntValue("UserId")) != null) {
                return fence;
            }
        }
        return null;
    }

    /** The fence fields the app sends, kept as the fence. */
    static JSONObject fenceFields(JSONObject item) {
        JSONObject fence = new JSONObject(true);
        for (String key : new String[]{"FenceName", "Latitude", "Longitude", "Radius", "FenceType", "AlarmType",
                "IsDeviceFence", "Address", "StartTime", "EndTime", "InUse", "DeviceId"}) {
            if (item.containsKey(key)) {
                fence.put(key, item.get(key));
            }
        }
        return fence;
    }

    static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** The records of one kind for a watch whose time lies between from and to, inclusive, oldest first. */
    List<Object[]> records(String imei, String kind, String from, String to) {
        List<Object[]> found = new ArrayList<Object[]>();
        Map<String, List<Object[]>> kinds = health.get(imei);
        if (kinds != null && kinds.containsKey(kind)) {
            for (Object[] record : kinds.get(kind)) {
                String time = (String) record[0];
                if (time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                    found.add(record);
                }
            }
        }
        java.util.Collections.sort(found, new java.util.Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return ((String) a[0]).compareTo((String) b[0]);
            }
        });
        return found;
    }

    /** Steps give distance (0.7 m a step, in km) and energy (0.04 kcal a step). */
    static void stepTotals(JSONObject target, long steps, boolean asText) {
        double distance = Math.round(steps * 0.7 / 10) / 100.0, energy = Math.round(steps * 4) / 100.0;
        target.put("Steps", steps);
        target.put("Distance", asText ? String.valueOf(distance) : (Object) distance);
        target.put("Cariello", asText ? String.valueOf(energy) : (Object) energy);
    }

    /** The version of the app that AppInfo/CheckVersion offers. */
    public volatile String latestVersion = "1.0";

    /** Whether version a ("1.2") comes after version b, part by part. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The token User/Login gives for this account, or null when the password is wrong. */
    public synchronized String login(String loginName, String password) {
        for (JSONObject user : users.values()) {
            if (user.getString("LoginName").equals(loginName) && user.getString("Password").equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return token;
            }
        }
        return null;
    }

    /** The Params last sent to a watch with this command code, or null. */
    public synchronized String command(int deviceId, String code) {
        return commands.get(deviceId + "/" + code);
    }

    /** What the watch's screen shows after command 0110, as a person would read it off the watch. */
    public synchronized String securityCode(int deviceId) {
        return securityCodes.get(deviceId);
    }

    public synchronized JSONObject device(int deviceId) {
        return devices.get(deviceId);
    }

    public synchronized JSONObject user(int userId) {
        return users.get(userId);
    }

    /** Another user asks to follow a watch, as Device/AddDeviceAndUserGroup does for a bound watch. */
    public synchronized int requestToFollow(int userId, int deviceId, String info) {
        JSONObject request = new JSONObject(true);
        request.put("RequestId", nextRequestId++);
        request.put("DeviceId", deviceId);
        request.put("UserId", userId);
        request.put("Info", info);
        request.put("Status", 0);
        request.put("Created", now());
        requests.add(request);
        JSONObject admin = admin(deviceId);
        if (admin != null) {
            push(admin.getIntValue("UserId"), "Request", deviceId, users.get(userId).getString("Username") + ": " + info);
        }
        return request.getIntValue("RequestId");
    }

    public synchronized List<JSONObject> sharesOf(int deviceId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject share : shares) {
            if (share.getIntValue("DeviceId") == deviceId) {
                list.add(share);
            }
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Action action = actions.get(name);
        byte[] reply;
        int status = 200;
        if (action == null) {
            status = 404;
            reply = ("no such action: " + name).getBytes(StandardCharsets.UTF_8);
        } else {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            JSONObject answer;
            synchronized (this) {
                JSONObject user = tokens.get(exchange.getRequestHeaders().getFirst("Token"));
                answer = user == null && !open.contains(name) ? state(BAD_TOKEN) : action.answer(request, user);
            }
            reply = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** A successful answer with its list of items. */
    static JSONObject items(Object items) {
        JSONObject answer = state(OK);
        answer.put("Items", items);
        return answer;
    }

    static JSONObject state(int state) {
        JSONObject answer = new JSONObject(true);
        answer.put("State", state);
        return answer;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    JSONObject share(int deviceId, int userId) {
        for (JSONObject share : shares) {
            if (share.getIntValue("DeviceId") == deviceId && share.getIntValue("UserId") == userId) {
                return share;
            }
        }
        return null;
    }

    /** What the app is told of a user: the account without its password and settings. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = user.clone();
        profile.remove("Password");
        profile.remove("PushSetting");
        return profile;
    }

    JSONObject admin(int deviceId) {
        for (JSONObject share : sharesOf(deviceId)) {
            if (share.getBooleanValue("IsAdmin")) {
                return share;
            }
        }
        return null;
    }

    JSONObject deviceBySerial(String serial) {
        for (JSONObject device : devices.values()) {
            if (device.getString("SerialNumber").equals(serial)) {
                return device;
            }
        }
        return null;
    }

    /** A watch as the device lists show it to one of its members. */
    JSONObject listed(JSONObject device, JSONObject share) {
        JSONObject item = device.clone();
        item.remove("Commands");
        item.remove("Profile");
        item.put("UserGroupId", device.get("Id"));
        item.put("OLat", device.get("Latitude"));
        item.put("OLng", device.get("Longitude"));
        item.put("IsShared", !share.getBooleanValue("IsAdmin"));
        JSONObject admin = admin(device.getIntValue("Id"));
        item.put("MainPhone", admin == null ? "" : users.get(admin.getIntValue("UserId")).get("CellPhone"));
        item.put("FenceConfig", JSON.parseObject("{\"Maximum\":5,\"IsNeedSwitch\":true,\"Period\":false,\"AlarmType\":\"3\"}"));
        item.put("HealthConfig", JSON.parseObject("{\"Step\":true,\"Sleep\":true,\"HeartRate\":true,\"BloodPressure\":true}"));
        return item;
    }

    JSONObject personProfile(JSONObject device) {
        JSONObject profile = device.getJSONObject("Profile");
        if (profile == null) {
            profile = new JSONObject(true);
            profile.put("Id", device.get("Id"));
            profile.put("DeviceID", device.get("Id"));
            profile.put("Nickname", device.get("NickName"));
            profile.put("Sim", device.get("Sim"));
            profile.put("Birthday", "2018-06-01");
            profile.put("Gender", 1);
            device.put("Profile", profile);
        }
        return profile;
    }

    boolean isAdmin(JSONObject user, int deviceId) {
        JSONObject share = share(deviceId, user.getIntValue("UserId"));
        return share != null && share.getBooleanValue("IsAdmin");
    }

    private void register() {
        open.add("User/Login");
        actions.put("User/Login", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                String token = login(request.getString("Name"), request.getString("Pass"));
                if (token == null) {
                    JSONObject answer = state(1000);
                    answer.put("Message", "Wrong account or password");
                    return answer;
                }
                return signedIn(token);
            }
        });
        open.add("User/CustomRegister");
        actions.put("User/CustomRegister", new Action() {
            /**
             * A person signed in with the sign-in service: the user of that sign-in id, else the one with that phone
             * number, else a new one made on first sight; the token of an earlier session does not count.
             */
            public JSONObject answer(JSONObject request, JSONObject session) {
                String thirdId = request.getString("ThirdId"), phone = request.getString("MobilePhone");
                if (thirdId == null || thirdId.isEmpty()) {
                    return state(1000);
                }
                JSONObject user = null, byPhone = null;
                for (JSONObject known : users.values()) {
                    if (thirdId.equals(known.getString("ThirdId"))) {
                        user = known;
                    } else if (phone != null && phone.equals(known.getString("CellPhone"))) {
                        byPhone = known;
                    }
                }
                user = user == null ? byPhone : user;
                if (user == null) {
                    int id = users.size() + 1;
                    while (users.containsKey(id)) {
                        id++;
                    }
                    user = new JSONObject(true);
                    user.put("UserId", id);
                    user.put("LoginName", phone);
                    user.put("Password", "");
                    user.put("Username", phone);
                    user.put("CellPhone", phone);
                    users.put(id, user);
                }
                user.put("ThirdId", thirdId);
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return signedIn(token);
            }
        });
        actions.put("User/ChangePassword", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                String newPass = request.getString("NewPass");
                if (!user.getString("Password").equals(request.getString("OldPass")) || newPass == null || newPass.isEmpty()) {
                    JSONObject answer = state(1001);
                    answer.put("Message", "The old password is wrong");
                    return answer;
                }
                user.put("Password", newPass);
                return state(OK);
            }
        });
        actions.put("User/UserInfo", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject answer = state(OK);
                answer.put("UserInfo", profile(user));
                return answer;
            }
        });
        actions.put("User/EditUserInfo", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject target = users.get(request.getIntValue("UserId"));
                if (target == null) {
                    return state(NO_USER);
                }
                for (String key : new String[]{"Username", "Email", "CellPhone", "Avatar"}) {
                    String value = request.getString(key);
                    if (value != null && !value.isEmpty()) {
                        target.put(key, value);
                    }
                }
                return state(OK);
            }
        });
        actions.put("Push/GetPushSetting", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject setting = user.getJSONObject("PushSetting");
                if (setting == null) {
                    setting = JSON.parseObject("{\"IsPush\":true,\"Sound\":true,\"Shock\":true,\"AllDayPush\":true,"
                            + "\"StartTime\":\"08:00\",\"EndTime\":\"22:00\"}");
                }
                setting.put("Id", user.getIntValue("UserId"));
                JSONObject answer = state(OK);
                answer.put("Item", setting);
                return answer;
            }
        });
        actions.put("Push/SavePushSetting", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                request.remove("Token");
                user.put("PushSetting", request);
                return state(OK);
            }
        });
        actions.put("Command/SendCommand", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                String code = request.getString("CmdCode");
                if (device != null && "0110".equals(code)) {
                    // the watch shows a code that proves the person holds it
                    securityCodes.put(device.getIntValue("Id"), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                    return state(device.getIntValue("Status") == 0 ? WATCH_OFFLINE : OK);
                }
                if (device == null || code == null || code.isEmpty() || share(device.getIntValue("Id"), user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                commands.put(device.getIntValue("Id") + "/" + code, request.getString("Params"));
                return state(device.getIntValue("Status") == 0 ? WATCH_OFFLINE : OK);
            }
        });
        actions.put("Command/CommandList", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                if (device == null || share(device.getIntValue("Id"), user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                JSONArray items = new JSONArray();
                for (Object code : device.getJSONArray("Commands")) {
                    JSONObject item = new JSONObject(true);
                    item.put("Name", commandNames.getString((String) code));
                    item.put("Code", code);
                    String value = commands.get(device.getIntValue("Id") + "/" + code);
                    item.put("CmdValue", value == null ? "" : value);
                    items.add(item);
                }
                return items(items);
            }
        });
        actions.put("Device/PersonDeviceList", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONArray items = new JSONArray();
                for (JSONObject share : shares) {
                    if (share.getIntValue("UserId") == user.getIntValue("UserId")) {
                        items.add(listed(devices.get(share.getIntValue("DeviceId")), share));
                    }
                }
                return items(items);
            }
        });
        actions.put("Device/CheckDevice", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = deviceBySerial(String.valueOf(request.getString("SerialNumber")).trim());
                if (device == null) {
                    return state(NO_WATCH);
                }
                int deviceId = device.getIntValue("Id");
                JSONObject admin = admin(deviceId);
                JSONObject answer = state(share(deviceId, user.getIntValue("UserId")) != null ? ALREADY_BOUND : admin != null ? HAS_ADMIN : OK);
                answer.put("DeviceId", deviceId);
                answer.put("SerialNumber", device.get("SerialNumber"));
                answer.put("Model", device.get("Model"));
                answer.put("MainPhone", admin == null ? "" : users.get(admin.getIntValue("UserId")).get("CellPhone"));
                return answer;
            }
        });
        actions.put("Device/ValidateCode", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                if (device == null) {
                    return state(NO_WATCH);
                }
                String shown = securityCodes.get(device.getIntValue("Id"));
                return state(shown != null && shown.equals(request.getString("ValidateCode")) ? OK : WRONG_CODE);
            }
        });
        actions.put("Device/AddDeviceAndUserGroup", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                if (device == null) {
                    return state(NO_WATCH);
                }
                int deviceId = device.getIntValue("Id");
                int userId = user.getIntValue("UserId");
                if (share(deviceId, userId) != null || request.getString("RelationName") == null) {
                    return state(BIND_FAILED);
                }
                if (admin(deviceId) != null) {
                    requestToFollow(userId, deviceId, request.getString("RelationName") + ": " + request.getString("info"));
                    return state(REQUEST_SENT);
                }
                JSONObject share = new JSONObject(true);
                share.put("DeviceId", deviceId);
                share.put("UserId", userId);
                share.put("RelationName", request.getString("RelationName"));
                share.put("IsAdmin", true);
                shares.add(share);
                return state(OK);
            }
        });
        actions.put("Person/GetPersonProfile", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                if (device == null || share(device.getIntValue("Id"), user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                JSONObject answer = state(OK);
                answer.put("Item", personProfile(device));
                return answer;
            }
        });
        actions.put("Person/SavePersonProfile", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject item = request.getJSONObject("Item");
                JSONObject device = item == null ? null : devices.get(item.getIntValue("DeviceID"));
                if (device == null || !isAdmin(user, device.getIntValue("Id"))) {
                    return state(BAD_PARAMS);
                }
                JSONObject profile = personProfile(device);
                String avatar = item.getString("Avatar");
                item.remove("Avatar");
                item.remove("UserId");
                profile.putAll(item);
                device.put("NickName", profile.get("Nickname"));
                device.put("Sim", profile.get("Sim"));
                if (avatar != null && !avatar.isEmpty()) {
                    device.put("Avatar", "data:image/png;base64," + avatar);
                }
                return state(OK);
            }
        });
        open.add("AppInfo/CheckVersion");
        actions.put("AppInfo/CheckVersion", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject answer = state(OK);
                answer.put("HasNewVersion", newer(latestVersion, request.getString("VersionNo")));
                answer.put("DownloadUrl", downloadUrl());
                return answer;
            }
        });
        actions.put("Location/Address", new Action() {
            /** No map data here: the place is given by its coordinates. */
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject answer = state(OK);
                answer.put("Address", request.getString("Lat") + ", " + request.getString("Lng"));
                return answer;
            }
        });
        actions.put("Device/HealthInfo", new Action() {
            /** Today's steps, the last heart rate and blood pressure, and the last night's sleep of the watch. */
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                if (device == null) {
                    return state(BAD_PARAMS);
                }
                String imei = device.getString("SerialNumber"), now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                String today = now.substring(0, 10);
                long steps = 0;
                for (Object[] record : records(imei, "steps", today + " 00:00:00", now)) {
                    steps += ((Number) record[1]).longValue();
                }
                JSONObject answer = state(OK);
                stepTotals(answer, steps, false);
                answer.put("Step", answer.remove("Steps"));
                answer.put("Energy", answer.remove("Cariello"));
                List<Object[]> heart = records(imei, "heartrate", "", now), blood = records(imei, "bloodpressure", "", now);
                if (!heart.isEmpty()) {
                    answer.put("HeartRate", heart.get(heart.size() - 1)[1]);
                    answer.put("LastUpdateTime", heart.get(heart.size() - 1)[0]);
                }
                if (!blood.isEmpty()) {
                    answer.put("BloodMax", blood.get(blood.size() - 1)[1]);
                    answer.put("BloodMin", blood.get(blood.size() - 1)[2]);
                }
                List<Object[]> sleep = records(imei, "sleep", today + " 00:00:00", now);
                if (!sleep.isEmpty()) {
                    Object[] night = sleep.get(sleep.size() - 1);
                    long total = ((Number) night[2]).longValue(), deep = ((Number) night[3]).longValue();
                    answer.put("SleepAll", Math.round(total / 360.0) / 10.0);
                    answer.put("DeepSleep", Math.round(deep / 360.0) / 10.0);
                    answer.put("LightSleep", Math.round((total - deep) / 360.0) / 10.0);
                }
                return answer;
            }
        });
        actions.put("Health/GetStepsForHour", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                String date = request.getString("Date");
                long[] hours = new long[24];
                long total = 0;
                for (Object[] record : records(request.getString("Imei"), "steps", date + " 00:00:00", date + " 23:59:59")) {
                    hours[Integer.parseInt(((String) record[0]).substring(11, 13))] += ((Number) record[1]).longValue();
                    total += ((Number) record[1]).longValue();
                }
                JSONArray items = new JSONArray();
                for (int hour = 0; hour < 24; hour++) {
                    if (hours[hour] > 0) {
                        JSONObject item = new JSONObject(true);
                        item.put("Hour", String.valueOf(hour));
                        stepTotals(item, hours[hour], false);
                        items.add(item);
                    }
                }
                JSONObject answer = state(OK);
                stepTotals(answer, total, true);
                answer.put("Step", String.valueOf(answer.remove("Steps")));
                answer.put("Items", items);
                return answer;
            }
        });
        actions.put("Health/GetStepsForDay", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                String from = request.getString("StartDate").substring(0, 10), to = request.getString("EndDate").substring(0, 10);
                JSONArray items = new JSONArray();
                long total = 0;
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTime(parse(from + " 00:00:00"));
                for (String date = from; date.compareTo(to) <= 0; ) {
                    long steps = 0;
                    for (Object[] record : records(request.getString("Imei"), "steps", date + " 00:00:00", date + " 23:59:59")) {
                        steps += ((Number) record[1]).longValue();
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("Date", date);
                    stepTotals(item, steps, false);
                    items.add(item);
                    total += steps;
                    day.add(java.util.Calendar.DAY_OF_MONTH, 1);
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
                }
                JSONObject answer = state(OK);
                stepTotals(answer, total, true);
                answer.put("Step", String.valueOf(answer.remove("Steps")));
                answer.put("Items", items);
                return answer;
            }
        });
        actions.put("Health/GetHealthByType", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                boolean heart = request.getIntValue("TypeId") == 1;
                JSONArray items = new JSONArray();
                for (Object[] record : records(request.getString("Imei"), heart ? "heartrate" : "bloodpressure",
                        request.getString("Start"), request.getString("End"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("IMEI", request.getString("Imei"));
                    item.put("LastUpdate", record[0]);
                    if (heart) {
                        item.put("Heartbeat", record[1]);
                    } else {
                        item.put("Shrink", record[1]);
                        item.put("Diastolic", record[2]);
                    }
                    items.add(item);
                }
                return items(items);
            }
        });
        actions.put("Health/GetHealth", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = devices.get(request.getIntValue("DeviceId"));
                JSONArray items = new JSONArray();
                if (device != null) {
                    for (Object[] record : records(device.getString("SerialNumber"), "sleep", request.getString("StartTime"), request.getString("EndTime"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("StartTime", record[1]);
                        item.put("EndTime", record[0]);
                        item.put("TotalSec", record[2]);
                        item.put("DeepSleepSec", record[3]);
                        item.put("LightSleepSec", (Long) record[2] - ((Number) record[3]).longValue());
                        items.add(item);
                    }
                }
                JSONObject answer = state(OK);
                answer.put("SleepItems", items);
                return answer;
            }
        });
        actions.put("Location/History", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                int deviceId = request.getIntValue("DeviceId");
                if (share(deviceId, user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                JSONArray items = new JSONArray();
                List<Object[]> track = positions.containsKey(deviceId) ? positions.get(deviceId) : new ArrayList<Object[]>();
                for (int i = 0; i < track.size(); i++) {
                    Object[] position = track.get(i);
                    String time = (String) position[0];
                    boolean lbs = ((Number) position[3]).intValue() == 2;
                    if (time.compareTo(request.getString("StartTime")) >= 0 && time.compareTo(request.getString("EndTime")) <= 0
                            && (!lbs || request.getIntValue("ShowLbs") == 1) && items.size() < request.getIntValue("SelectCount")) {
                        JSONObject item = new JSONObject(true);
                        item.put("LocationId", i + 1);
                        item.put("Time", time);
                        item.put("Lat", String.valueOf(position[1]));
                        item.put("Lng", String.valueOf(position[2]));
                        item.put("DataType", position[3]);
                        item.put("Course", "0");
                        item.put("Speed", "0");
                        items.add(item);
                    }
                }
                return items(items);
            }
        });
        actions.put("Geofence/GeofenceList", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                if (share(request.getIntValue("DeviceId"), user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                return items(fencesOf(request.getIntValue("DeviceId")));
            }
        });
        actions.put("Geofence/CreateGeofence", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject fence = fenceFields(request.getJSONObject("Item"));
                int deviceId = fence.getIntValue("DeviceId");
                JSONObject device = devices.get(deviceId);
                if (device == null || share(deviceId, user.getIntValue("UserId")) == null
                        || fencesOf(deviceId).size() >= listed(device, share(deviceId, user.getIntValue("UserId"))).getJSONObject("FenceConfig").getIntValue("Maximum")) {
                    return state(BAD_PARAMS);
                }
                fence.put("FenceId", nextFenceId++);
                fences.add(fence);
                return state(OK);
            }
        });
        actions.put("Geofence/EditGeofence", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject item = request.getJSONObject("Item");
                JSONObject fence = fence(item.getIntValue("FenceId"), user);
                if (fence == null) {
                    return state(BAD_PARAMS);
                }
                fence.putAll(fenceFields(item));
                return state(OK);
            }
        });
        actions.put("Geofence/ChangeFenceStatus", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject fence = fence(request.getIntValue("FenceId"), user);
                if (fence == null) {
                    return state(BAD_PARAMS);
                }
                fence.put("InUse", request.getBooleanValue("InUse"));
                return state(OK);
            }
        });
        actions.put("Geofence/DeleteGeofence", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject fence = fence(request.getIntValue("FenceId"), user);
                if (fence == null) {
                    return state(BAD_PARAMS);
                }
                fences.remove(fence);
                return state(OK);
            }
        });
        actions.put("Files/VoiceFileListByTime", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                int deviceId = request.getIntValue("DeviceId");
                if (share(deviceId, user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                JSONArray items = new JSONArray();
                for (JSONObject voice : voices) {
                    if (voice.getIntValue("DeviceId") == deviceId) {
                        JSONObject item = new JSONObject(true);
                        for (String key : new String[]{"FileId", "UserId", "SourceType", "IdentityID", "Long", "Created"}) {
                            item.put(key, voice.get(key));
                        }
                        item.put("FileUrl", baseUrl() + "/files/voice/" + voice.get("FileId") + ".amr");
                        item.put("VoiceTimeChange", voice.getString("Created").substring(5, 16));
                        item.put("IsRead", voice.getJSONArray("ReadBy").contains(user.getIntValue("UserId")));
                        JSONObject sender = users.get(voice.getIntValue("UserId"));
                        item.put("Avatar", sender == null ? devices.get(deviceId).getString("Avatar") : sender.getString("Avatar"));
                        items.add(item);
                    }
                }
                return items(items);
            }
        });
        actions.put("Files/VoiceUpload", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject device = deviceBySerial(String.valueOf(request.getString("SerialNumber")));
                if (device == null || share(device.getIntValue("Id"), user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                byte[] bytes = java.util.Base64.getDecoder().decode(String.valueOf(request.getString("Command")));
                JSONObject voice = addVoice(device.getIntValue("Id"), user.getIntValue("UserId"), "4", request.getString("IdentityID"),
                        bytes, request.getString("Long"));
                voice.getJSONArray("ReadBy").add(user.getIntValue("UserId"));
                pushToMembers(device.getIntValue("Id"), user.getIntValue("UserId"), "Voice", "");
                JSONObject answer = state(device.getIntValue("Status") == 0 ? WATCH_OFFLINE : OK);
                answer.put("FileId", voice.get("FileId"));
                return answer;
            }
        });
        actions.put("Files/UpdateFileForRead", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject voice = voice(request.getIntValue("FileId"));
                if (voice == null || share(voice.getIntValue("DeviceId"), user.getIntValue("UserId")) == null) {
                    return state(BAD_PARAMS);
                }
                if (!voice.getJSONArray("ReadBy").contains(user.getIntValue("UserId"))) {
                    voice.getJSONArray("ReadBy").add(user.getIntValue("UserId"));
                }
                return state(OK);
            }
        });
        actions.put("Files/DeleteFileByIds", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                for (String id : String.valueOf(request.getString("FileIds")).split(",")) {
                    JSONObject voice = voice(Integer.parseInt(id.trim()));
                    if (voice != null && share(voice.getIntValue("DeviceId"), user.getIntValue("UserId")) != null) {
                        voices.remove(voice);
                    }
                }
                return state(OK);
            }
        });
        actions.put("AuthShare/ShareList", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONArray items = new JSONArray();
                for (JSONObject share : sharesOf(request.getIntValue("DeviceId"))) {
                    JSONObject member = users.get(share.getIntValue("UserId"));
                    JSONObject item = new JSONObject(true);
                    item.put("DeviceId", share.get("DeviceId"));
                    item.put("UserId", share.get("UserId"));
                    item.put("UserGroupId", share.get("DeviceId"));
                    item.put("RelationName", share.get("RelationName"));
                    item.put("RelationPhone", member.get("CellPhone"));
                    item.put("LoginName", member.get("LoginName"));
                    item.put("Username", member.get("Username"));
                    item.put("Avatar", member.getString("Avatar"));
                    item.put("IsAdmin", share.getBooleanValue("IsAdmin"));
                    items.add(item);
                }
                return items(items);
            }
        });
        actions.put("AuthShare/UpdateRelationName", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONObject share = share(request.getIntValue("DeviceId"), request.getIntValue("UserId"));
                String name = request.getString("RelationName");
                if (share == null || name == null || name.trim().isEmpty()) {
                    return state(BAD_PARAMS);
                }
                share.put("RelationName", name);
                return state(OK);
            }
        });
        actions.put("AuthShare/RemoveShare", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                int deviceId = request.getIntValue("DeviceId");
                int userId = request.getIntValue("UserId");
                JSONObject share = share(deviceId, userId);
                // a member may leave a watch; only its administrator may remove someone else
                if (share == null || (userId != user.getIntValue("UserId") && !isAdmin(user, deviceId))) {
                    return state(BAD_PARAMS);
                }
                if (share.getBooleanValue("IsAdmin")) {
                    shares.removeAll(sharesOf(deviceId));
                } else {
                    shares.remove(share);
                }
                return state(OK);
            }
        });
        actions.put("AuthShare/RequestList", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                JSONArray items = new JSONArray();
                for (JSONObject asked : requests) {
                    if (isAdmin(user, asked.getIntValue("DeviceId"))) {
                        JSONObject asker = users.get(asked.getIntValue("UserId"));
                        JSONObject item = asked.clone();
                        item.put("UserName", asker.get("Username"));
                        item.put("Nickname", devices.get(asked.getIntValue("DeviceId")).get("NickName"));
                        item.put("Avatar", asker.getString("Avatar"));
                        item.put("TypeId", asked.get("Status"));
                        items.add(item);
                    }
                }
                return items(items);
            }
        });
        actions.put("AuthShare/Process", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                for (JSONObject asked : requests) {
                    if (asked.getIntValue("RequestId") == request.getIntValue("RequestId")) {
                        if (!isAdmin(user, asked.getIntValue("DeviceId"))) {
                            return state(BAD_PARAMS);
                        }
                        if (asked.getIntValue("Status") != 0) {
                            return state(5001);
                        }
                        asked.put("Status", request.getIntValue("Status"));
                        push(asked.getIntValue("UserId"), "Process", asked.getIntValue("DeviceId"),
                                request.getIntValue("Status") == 1 ? "Your request was agreed" : "Your request was refused");
                        if (request.getIntValue("Status") == 1) {
                            JSONObject share = new JSONObject(true);
                            share.put("DeviceId", asked.get("DeviceId"));
                            share.put("UserId", asked.get("UserId"));
                            share.put("RelationName", asked.get("Info"));
                            share.put("IsAdmin", false);
                            shares.add(share);
                        }
                        return state(OK);
                    }
                }
                return state(BAD_PARAMS);
            }
        });
        actions.put("AuthShare/DelMessage", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                // type 1: alarms, which any member may delete; type 2: follow requests, for the admin
                boolean alarm = request.getIntValue("TypeId") == 1;
                List<String> ids = java.util.Arrays.asList(request.getString("Ids").split(","));
                for (Iterator<JSONObject> it = (alarm ? alarms : requests).iterator(); it.hasNext(); ) {
                    JSONObject message = it.next();
                    int deviceId = message.getIntValue(alarm ? "DeviceID" : "DeviceId");
                    if (ids.contains(message.getString(alarm ? "ExceptionID" : "RequestId"))
                            && (alarm ? share(deviceId, user.getIntValue("UserId")) != null : isAdmin(user, deviceId))) {
                        it.remove();
                    }
                }
                return state(OK);
            }
        });
        actions.put("ExceptionMessage/ExcdeptionListWhitoutCode", new Action() {
            public JSONObject answer(JSONObject request, JSONObject user) {
                // type 0: the alarms of every watch the user follows; type 1: those of one watch
                boolean oneWatch = request.getIntValue("TypeID") == 1;
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject alarm : alarms) {
                    int deviceId = alarm.getIntValue("DeviceID");
                    if (share(deviceId, user.getIntValue("UserId")) != null && (!oneWatch || deviceId == request.getIntValue("Id"))) {
                        JSONObject item = alarm.clone();
                        item.put("DeviceName", devices.get(deviceId).get("NickName"));
                        found.add(0, item);
                    }
                }
                int size = Math.max(1, request.getIntValue("PageCount")), from = (Math.max(1, request.getIntValue("PageNo")) - 1) * size;
                JSONObject answer = state(OK);
                answer.put("Items", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
                answer.put("Page", request.getIntValue("PageNo"));
                answer.put("Total", found.size());
                return answer;
            }
        });
    }
}
