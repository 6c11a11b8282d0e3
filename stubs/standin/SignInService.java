/*
 * Stand-in for the sign-in service of the SDK (com.lenovo.lsf.lenovoid): not the real service. It answers
 * the "uss/..." calls of ServerApi and AccountLoginHelper from accounts kept in memory: registration,
 * password check giving a login ticket (TGT), service tickets (ST) per service id with a time to live,
 * SMS and verification codes it issues and then checks (kept where a test or the start can read them, as
 * a phone would show them), activation mails, picture codes, password resets. It is mounted under "/uss/" on the server of
 * the watch back-end stand-in, so one base URL serves both. Errors are a status 400 with
 * {"Error":{"Code":"USS-xxxx"}}.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Every request goes through handle. It serves these pages directly: the picture-code image, the
 * third-party login page, portrait images, the activation link and the protocol pages. Any other
 * "uss/" path is passed with its JSON body to answer, under the object's lock, and a String result
 * becomes the status 400 error. All state lives in the maps. A code that sendCode puts in inbox is
 * removed by most of the calls that check it. Login tickets map to account names until logout.
 * Service tickets are never removed or timed out, whatever ttl they report.
 */
public class SignInService implements HttpHandler {
    static final String BAD_FORMAT = "USS-0100", WRONG_PASSWORD = "USS-0101", NO_ACCOUNT = "USS-0103",
            ACCOUNT_EXISTS = "USS-0104", TGT_INVALID = "USS-0120", BAD_PARAMS = "USS-0135", WRONG_CAPTCHA = "USS-0140",
            WRONG_CODE = "USS-0111", NO_PORTRAIT = "USS-0530";
    /** How long a service ticket lives, in seconds. */
    static final int ST_TTL = 3600;

    /** Account name to its record: password, userId, nickname. */
    final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> tgts = new HashMap<String, String>();
    private final Map<String, String> sts = new HashMap<String, String>();
    /** The last code each phone number or e-mail address received. */
    private final Map<String, String> inbox = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    /** One-key logins opened: their token, then the phone number that sent it by SMS. */
    private final Map<String, String> onekey = new HashMap<String, String>();
    /** The number the one-key SMS is sent to. */
    public static final String ONEKEY_NUMBER = "10690000";
    private final Random random = new Random();
    /** Third-party identities ("sina-<id>") bound to accounts, and the person of the next third-party login. */
    private final Map<String, String> thirdParty = new HashMap<String, String>();
    private String[] nextThirdParty;
    /** Bindings through another app, by session: their code, password, and the account that confirmed the code. */
    private final Map<String, JSONObject> bindSessions = new HashMap<String, JSONObject>();
    /** Where this service is reached, as the last request named it (for the addresses of avatars). */
    private volatile String host = "";
    private int nextUserId = 10001;

    public SignInService() {
    }

    /** An account that exists from the start, as if registered before. */
    public synchronized SignInService withAccount(String account, String password) {
        createAccount(account, password, "");
        return this;
    }

    /** The last code sent to this phone number or e-mail address, as its owner would read it. */
    public synchronized String lastCode(String phoneOrEmail) {
        return inbox.get(phoneOrEmail);
    }

    /** The link of the last activation mail sent to this e-mail address, as its owner would follow it. */
    public synchronized String activationLink(String email) {
        return host + "/uss/activatemail?account=" + email + "&code=" + inbox.get(email);
    }

    /** The text of a picture code, as a person reads it off the picture. */
    public synchronized String captcha(String id) {
        return captchas.get(id);
    }

    /** An SMS reaches the service's number: a one-key login token sent from a phone proves that phone's number. */
    public synchronized void smsReceived(String fromNumber, String text) {
        if (onekey.containsKey(text)) {
            onekey.put(text, fromNumber);
        }
    }

    /** The person who signs in at the next third-party login page, as that site knows them. */
    public synchronized void thirdPartyUser(String tid, String screenName) {
        nextThirdParty = new String[] {tid, screenName};
    }

    /**
     * The third-party login page (Sina, QQ): the site stands in for itself and signs in the person given with
     * thirdPartyUser. The page then opens the app's address: with the account's login ticket when the
     * identity is bound to an account, else with the identity to bind.
     */
    private synchronized void thirdPartyLogin(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String[] who = nextThirdParty == null ? new String[] {"", ""} : nextThirdParty;
        String tid = query.get("n") + "-" + who[0], account = thirdParty.get(tid);
        String params;
        if (account != null) {
            JSONObject ticket = ticket(account);
            params = "isbd=1&un=" + account + "&name=" + account + "&lpsutgt=" + ticket.getString("tgt") + "&ttl="
                    + ticket.getString("ttl") + "&Userid=" + ticket.getString("userId");
        } else {
            params = "isbd=0&tid=" + tid + "&screenname=" + who[1] + "&accesstoken=" + UUID.randomUUID() + "&appkey="
                    + query.get("n") + "&oauthversion=" + query.get("n");
        }
        exchange.getResponseHeaders().set("Location", query.get("redirect.uri") + "://" + params);
        reply(exchange, 302, "text/plain", new byte[0]);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return query;
    }

    /** The link of an activation mail, followed in a browser: the code it carries activates the account. */
    private synchronized void activationByMail(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JSONObject record = accounts.get(query.get("account"));
        boolean valid = record != null && query.get("code").equals(inbox.get(query.get("account")));
        if (valid) {
            inbox.remove(query.get("account"));
            record.put("active", "1");
        }
        String page = "<html><body><p>" + (valid ? "The account is activated." : "This link is no longer valid.")
                + "</p></body></html>";
        reply(exchange, valid ? 200 : 400, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** An app where the account is signed in confirms the code that a binding screen shows. */
    public synchronized void confirmBinding(String code, String account) {
        for (JSONObject session : bindSessions.values()) {
            if (session.getString("code").equals(code)) {
                session.put("account", account);
            }
        }
    }

    /** The account confirmed a binding through another app whose session has this password. */
    private boolean confirmedBinding(String account, String password) {
        for (JSONObject session : bindSessions.values()) {
            if (account.equals(session.getString("account")) && session.getString("password").equals(password)) {
                return true;
            }
        }
        return false;
    }

    /** The account a service ticket was issued to, or null when there is no such ticket. */
    public synchronized String accountOfSt(String st) {
        return sts.get(st);
    }

    /** The user id the service gave an account. */
    public synchronized String userIdOf(String account) {
        return accounts.get(account).getString("userId");
    }

    JSONObject createAccount(String account, String password, String nickname) {
        JSONObject record = new JSONObject(true);
        record.put("password", password);
        record.put("userId", String.valueOf(nextUserId++));
        record.put("nickname", nickname == null ? "" : nickname);
        accounts.put(account, record);
        return record;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceFirst("^/uss/", "");
        if (action.equals("captcha")) {
            String id = exchange.getRequestURI().getQuery().replaceFirst("^id=", "");
            reply(exchange, 200, "image/png", captchaImage(id));
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/wauthen/oauth")) {
            thirdPartyLogin(exchange);
            return;
        }
        if (action.equals("portraitimage")) {
            JSONObject owner = accounts.get(exchange.getRequestURI().getQuery().replaceFirst("^account=", ""));
            byte[] png = owner == null || !owner.containsKey("portrait") ? new byte[0]
                    : java.util.Base64.getDecoder().decode(owner.getString("portrait"));
            reply(exchange, png.length == 0 ? 404 : 200, "image/png", png);
            return;
        }
        host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (action.equals("activatemail")) {
            activationByMail(exchange);
            return;
        }
        if (action.equals("protocol")) {
            boolean privacy = "type=privacy".equals(exchange.getRequestURI().getQuery());
            String page = "<html><body><h1>" + (privacy ? "Privacy policy" : "Terms of service") + "</h1><p>"
                    + (privacy ? "We keep your account name, password and profile to sign you in."
                    : "An account is for one person; keep its password to yourself.") + "</p></body></html>";
            reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(WatchBackend.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        Object answer;
        synchronized (this) {
            answer = answer(action, request);
        }
        if (answer instanceof String) {
            JSONObject error = new JSONObject();
            error.put("Error", JSON.parseObject("{\"Code\":\"" + answer + "\"}"));
            reply(exchange, 400, "application/json", error.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "application/json", ((JSONObject) answer).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized byte[] captchaImage(String id) throws IOException {
        String code = String.valueOf(10000 + random.nextInt(90000));
        captchas.put(id, code);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 16, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String sendCode(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        inbox.put(to, code);
        return code;
    }

    /** A picture code that was asked for must match; none asked for passes. */
    private boolean captchaOk(JSONObject request) {
        String id = request.getString("captchaId");
        return id == null || (captchas.containsKey(id) && captchas.get(id).equals(request.getString("captchaCode")));
    }

    private JSONObject identity(String account, JSONObject record) {
        JSONObject identity = new JSONObject(true);
        identity.put("AccountID", record.getString("userId"));
        identity.put("Username", account);
        identity.put("verified", "1");
        JSONObject answer = new JSONObject();
        answer.put("IdentityInfo", identity);
        return answer;
    }

    private JSONObject ticket(String account) {
        String tgt = UUID.randomUUID().toString();
        tgts.put(tgt, account);
        JSONObject answer = new JSONObject(true);
        answer.put("tgt", tgt);
        answer.put("ttl", String.valueOf(ST_TTL));
        answer.put("userId", userIdOf(account));
        return answer;
    }

    /** The answer to one call: a JSON object for status 200, or the error code as a String. */
    Object answer(String action, JSONObject request) {
        String account = request.getString("account");
        JSONObject record = account == null ? null : accounts.get(account);
        if (action.equals("login") || action.equals("identity")) {
            if (record == null) {
                return NO_ACCOUNT;
            }
            if (request.containsKey("code")) {
                if (!request.getString("code").equals(inbox.remove(account))) {
                    return WRONG_CODE;
                }
            } else if (!record.getString("password").equals(request.getString("password"))) {
                return WRONG_PASSWORD;
            }
            return action.equals("login") ? ticket(account) : identity(account, record);
        } else if (action.equals("register")) {
            if (account == null || account.trim().isEmpty() || request.getString("password") == null) {
                return BAD_FORMAT;
            }
            if (record != null) {
                return ACCOUNT_EXISTS;
            }
            if (!captchaOk(request)) {
                return WRONG_CAPTCHA;
            }
            createAccount(account, request.getString("password"), request.getString("nickname"));
            if (account.contains("@")) {
                sendCode(account); // the activation mail
            }
            return ticket(account);
        } else if (action.equals("st")) {
            String owner = tgts.get(request.getString("tgt"));
            if (owner == null || !accounts.containsKey(owner)) {
                return TGT_INVALID;
            }
            String st = UUID.randomUUID().toString().replace("-", "");
            sts.put(st, owner);
            JSONObject answer = new JSONObject(true);
            answer.put("st", st);
            answer.put("ttl", String.valueOf(ST_TTL));
            return answer;
        } else if (action.equals("logout")) {
            tgts.remove(request.getString("tgt"));
            return new JSONObject();
        } else if (action.equals("userinfo")) {
            String owner = tgts.get(request.getString("tgt"));
            return owner == null || !owner.equals(account) || record == null ? TGT_INVALID : identity(account, record);
        } else if (action.equals("checkaccount") || action.equals("checkname")) {
            if (action.equals("checkname") && (account == null || account.trim().isEmpty())) {
                return BAD_FORMAT;
            }
            return record == null ? NO_ACCOUNT : new JSONObject();
        } else if (action.equals("activate") || action.equals("activatephone")) {
            if (record == null) {
                return NO_ACCOUNT;
            }
            if (action.equals("activate")) {
                sendCode(account);
            } else if (!request.getString("code").equals(inbox.remove(account))) {
                return WRONG_CODE;
            } else {
                record.put("active", "1");
            }
            return new JSONObject();
        } else if (action.equals("smscode") || action.equals("logincode") || action.equals("verifycode")) {
            String to = action.equals("verifycode") ? account : request.getString("phone");
            if (to == null || to.trim().isEmpty()) {
                return BAD_PARAMS;
            }
            if (!captchaOk(request)) {
                return WRONG_CAPTCHA;
            }
            if (action.equals("verifycode") && record == null && request.getIntValue("type") != 6 && request.getIntValue("type") != 4) {
                return NO_ACCOUNT;
            }
            sendCode(to);
            return JSON.parseObject("{\"status\":1}");
        } else if (action.equals("resetpassword")) {
            if (record == null) {
                return NO_ACCOUNT;
            }
            String code = request.getString("code");
            if (code == null || !(code.equals(inbox.get(account)) || code.equals(record.getString("password")))) {
                return WRONG_CODE;
            }
            inbox.remove(account);
            record.put("password", request.getString("password"));
            return new JSONObject();
        } else if (action.equals("onekey/start")) {
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            onekey.put(token, "");
            JSONObject answer = new JSONObject(true);
            answer.put("progress", token);
            answer.put("number", ONEKEY_NUMBER);
            return answer;
        } else if (action.equals("onekey/result")) {
            String phone = onekey.get(request.getString("progress"));
            if (phone == null) {
                return BAD_PARAMS;
            }
            if (phone.isEmpty()) {
                return new JSONObject();
            }
            onekey.remove(request.getString("progress"));
            if (!accounts.containsKey(phone)) {
                createAccount(phone, UUID.randomUUID().toString(), "");
            }
            JSONObject answer = ticket(phone);
            Object st = answer("st", JSON.parseObject("{\"tgt\":\"" + answer.getString("tgt") + "\"}"));
            answer.putAll((JSONObject) st);
            answer.put("account", phone);
            return answer;
        } else if (action.equals("thirdparty") || action.equals("bindtid") || action.equals("unbind")) {
            String owner = tgts.get(request.getString("tgt"));
            if (owner == null || (action.equals("unbind") && !owner.equals(account))) {
                return TGT_INVALID;
            }
            String tid = request.getString("tid");
            if (action.equals("bindtid")) {
                if (thirdParty.containsKey(tid)) {
                    return ACCOUNT_EXISTS;
                }
                thirdParty.put(tid, owner);
                return new JSONObject();
            }
            if (action.equals("unbind")) {
                return owner.equals(thirdParty.get(tid)) && thirdParty.remove(tid) != null ? new JSONObject() : BAD_PARAMS;
            }
            JSONObject answer = new JSONObject(true);
            for (Map.Entry<String, String> bound : thirdParty.entrySet()) {
                if (bound.getValue().equals(owner)) {
                    String site = bound.getKey().substring(0, bound.getKey().indexOf('-'));
                    JSONArray list = answer.containsKey(site) ? answer.getJSONArray(site) : new JSONArray();
                    list.add(JSON.parseObject("{\"tid\":\"" + bound.getKey() + "\"}"));
                    answer.put(site, list);
                }
            }
            return answer;
        } else if (action.equals("checkcode")) {
            return request.getString("code").equals(inbox.get(account)) ? new JSONObject() : WRONG_CODE;
        } else if (action.equals("rename")) {
            String newName = request.getString("newName");
            if (record == null) {
                return NO_ACCOUNT;
            }
            if (!record.getString("password").equals(request.getString("password"))) {
                return WRONG_PASSWORD;
            }
            if (accounts.containsKey(newName)) {
                return ACCOUNT_EXISTS;
            }
            if (!request.getString("code").equals(inbox.remove(newName))) {
                return WRONG_CODE;
            }
            accounts.put(newName, accounts.remove(account));
            return new JSONObject();
        } else if (action.equals("changepassword")) {
            if (record == null || !account.equals(tgts.get(request.getString("tgt")))) {
                return TGT_INVALID;
            }
            record.put("password", request.getString("password"));
            return new JSONObject();
        } else if (action.equals("bind")) {
            JSONObject owner = accounts.get(tgts.get(request.getString("tgt")));
            if (owner == null) {
                return TGT_INVALID;
            }
            String sub = request.getString("sub");
            if (!request.getString("code").equals(inbox.remove(sub))) {
                return WRONG_CODE;
            }
            owner.put(sub.contains("@") ? "safemail" : "phone", sub);
            return new JSONObject();
        } else if (action.equals("bindinfo")) {
            JSONObject session = new JSONObject();
            session.put("code", String.valueOf(100000 + random.nextInt(900000)));
            session.put("session", UUID.randomUUID().toString());
            session.put("password", UUID.randomUUID().toString());
            session.put("apps", "com.lenovo.lsf.user");
            bindSessions.put(session.getString("session"), session);
            return session;
        } else if (action.equals("bindstatus")) {
            JSONObject session = bindSessions.get(request.getString("session"));
            if (session == null) {
                return BAD_PARAMS;
            }
            String confirmedBy = session.getString("account");
            JSONObject answer = new JSONObject();
            answer.put("status", confirmedBy == null ? "USS-0-1"
                    : confirmedBy + ":" + userIdOf(confirmedBy) + ":0:1");
            return answer;
        } else if (action.equals("safemail")) {
            JSONObject owner = accounts.get(tgts.get(request.getString("tgt")));
            if (owner == null) {
                return TGT_INVALID;
            }
            owner.put("safemail", request.getString("mail"));
            return new JSONObject();
        } else if (action.equals("profile")) {
            JSONObject owner = accounts.get(sts.get(request.getString("st")));
            if (owner == null) {
                return TGT_INVALID;
            }
            JSONObject answer = new JSONObject();
            for (String key : new String[] {"nickname", "gender", "address", "birthday"}) {
                answer.put(key, owner.getString(key));
            }
            return answer;
        } else if (action.equals("setprofile") || action.equals("uploadportrait") || action.equals("portrait")) {
            String owner = sts.get(request.getString("st"));
            if (owner == null) {
                return TGT_INVALID;
            }
            JSONObject profile = accounts.get(owner);
            if (action.equals("setprofile")) {
                profile.put(request.getString("field"), request.getString("value"));
                return new JSONObject();
            }
            if (action.equals("uploadportrait")) {
                profile.put("portrait", request.getString("picture"));
                profile.put("portraitVersion", profile.getIntValue("portraitVersion") + 1);
            } else if (!profile.containsKey("portrait")) {
                return NO_PORTRAIT;
            }
            JSONObject info = new JSONObject(true);
            info.put("versionkey", String.valueOf(profile.getIntValue("portraitVersion")));
            info.put("uri", host + "/uss/portraitimage?account=" + owner);
            JSONObject answer = new JSONObject();
            answer.put("INFO", info);
            return answer;
        } else if (action.equals("status")) {
            JSONObject owner = accounts.get(sts.get(request.getString("st")));
            if (owner == null) {
                return TGT_INVALID;
            }
            JSONObject answer = new JSONObject();
            answer.put("status", owner.containsKey("active") ? "1" : "-1");
            return answer;
        } else if (action.equals("bindthird")) {
            if (record == null && account != null && account.matches("1\\d{10}")) {
                record = createAccount(account, request.getString("password"), request.getString("nickname"));
            } else if (record == null) {
                return NO_ACCOUNT;
            } else if (!record.getString("password").equals(request.getString("password"))
                    && !confirmedBinding(account, request.getString("password"))) {
                return WRONG_PASSWORD;
            }
            thirdParty.put(request.getString("tid"), account);
            return ticket(account);
        } else if (action.equals("realname")) {
            JSONObject owner = accounts.get(sts.get(request.getString("st")));
            if (owner == null) {
                return TGT_INVALID;
            }
            if (!request.getString("code").equals(inbox.remove(request.getString("phone")))) {
                return WRONG_CODE;
            }
            JSONObject answer = new JSONObject();
            answer.put("result", owner.containsKey("realName") ? "-1" : "1");
            owner.put("realName", request.getString("phone"));
            return answer;
        } else if (action.equals("realnamestat")) {
            if (record == null || !record.getString("password").equals(request.getString("password"))) {
                return record == null ? NO_ACCOUNT : WRONG_PASSWORD;
            }
            JSONObject answer = new JSONObject();
            answer.put("state", record.containsKey("realName") ? "1_" + record.getString("realName") : "0");
            return answer;
        } else if (action.equals("data")) {
            if (record == null) {
                return NO_ACCOUNT;
            }
            JSONObject answer = new JSONObject(true);
            answer.put("account", account);
            answer.put("userId", record.getString("userId"));
            answer.put("service", request.getString("service"));
            return answer;
        }
        return BAD_PARAMS;
    }
}
