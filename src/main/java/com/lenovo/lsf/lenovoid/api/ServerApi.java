package com.lenovo.lsf.lenovoid.api;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The calls of the sign-in service at ThirdPartyApi.getServerUrl: JSON in, JSON out; an error is a status
 * other than 200 with {"Error":{"Code":"USS-xxxx"}}, read by HttpJsonParser.
 */
public final class ServerApi {
    /** Result codes: the account exists, no such account, a wrong password. */
    public static final int OK = 0, WRONG_PASSWORD = 101, NO_SUCH_ACCOUNT = 103;
    /**
     * Returned by error() when the reply holds no code, as for a request that never reached the
     * service.
     */
    static final String NETWORK_ERROR = "USS-C1000";

    /** POSTs the fields (name, value, name, value …) as JSON to a path of the service. */
    public static HttpResponse post(Context context, String path, Object... fields) {
        try {
            JSONObject body = new JSONObject();
            // Fields come in name, value pairs, so an odd last element has no value and is
            // dropped. A null value is sent as JSON null, since JSONObject.put with null would
            // remove the name instead.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1] == null ? JSONObject.NULL : fields[i + 1]);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(ThirdPartyApi.getServerUrl(context) + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 15 s to connect and 30 s to read; a timeout is caught below and ends as status -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // The body of a 4xx or 5xx reply comes from the error stream, which can be null; the
            // body is then empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(status, in == null ? "" : new String(read(in), "UTF-8"));
        } catch (Exception e) {
            // Any failure, in building the JSON or in I/O, becomes status -1 with an empty body,
            // so callers of post never see an exception.
            Logger.warn("ServerApi", path + ": " + e);
            return new HttpResponse(-1, "");
        }
    }

    /**
     * Reads the whole stream into memory and closes it.
     */
    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A field of a reply with status 200, or null. */
    public static String field(HttpResponse response, String name) {
        try {
            // Also null for a body that is not JSON or has no such name, since any exception is
            // caught and the fallback is null.
            return response.statusCode == 200 ? new JSONObject(response.getContent()).optString(name, null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The error code of a reply, or USS-C1000 when the service could not be reached. */
    static String error(HttpResponse response) {
        String code = HttpJsonParser.parseError(response);
        return code == null ? NETWORK_ERROR : code;
    }

    private static IdentityInfo identity(HttpResponse response) {
        IdentityInfo info = new IdentityInfo();
        // Only a 200 reply is parsed and keeps its raw body as detail; otherwise only the error
        // code is set and the rest stays unset.
        if (response.statusCode == 200) {
            HttpJsonParser.parseIdentityInfo(response, info);
            info.setDetail(response.getContent());
            // An absent field reads as null, so the account counts as having a password unless the
            // service says "0".
            info.setHasPassword(!"0".equals(field(response, "hasPassword")));
        } else {
            info.setErrorCode(error(response));
        }
        return info;
    }

    /** The account, checked with its password. */
    public static IdentityInfo getIdentityInfo(Context context, String userName, String password) {
        return identity(post(context, "uss/identity", "account", userName, "password", password));
    }

    /** The account of a login ticket; "USS-0120" when the ticket is no longer valid. */
    public static IdentityInfo getUserInfo(Context context, String userName, String tgt) {
        return identity(post(context, "uss/userinfo", "account", userName, "tgt", tgt));
    }

    /** OK when the account exists, NO_SUCH_ACCOUNT when it doesn't. */
    public static int checkAccount(Context context, String account) {
        return HttpJsonParser.parseResultCode(post(context, "uss/checkaccount", "account", account));
    }

    /** NO_SUCH_ACCOUNT when the name is free, OK when it is taken, 100 when it can't be a name. */
    public static Integer checkAccountName(Context context, String name) {
        return HttpJsonParser.parseResultCode(post(context, "uss/checkname", "account", name));
    }

    /** Sends an SMS code to the phone, with the picture code when one was asked for ("USS-0160"). */
    public static ServerResponse requestSmsCode(Context context, String phone, String captchaId, String captchaCode) {
        HttpResponse response = post(context, "uss/smscode", "phone", phone, "captchaId", captchaId, "captchaCode", captchaCode);
        // Any status other than 200 yields an error code, so the ServerResponse holds either
        // "sent" or a "USS-xxxx" code.
        return new ServerResponse(response.statusCode == 200 ? "sent" : error(response));
    }

    /** The picture of a picture code, or null. */
    public static Drawable getCaptchaImage(Context context, String captchaId) {
        try {
            // The id goes into the query string, so it is URL-encoded.
            URL url = new URL(ThirdPartyApi.getServerUrl(context) + "uss/captcha?id=" + URLEncoder.encode(captchaId, "UTF-8"));
            byte[] png = read(url.openStream());
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(png, 0, png.length));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends the code to log in by SMS: {"status":1}, or {"status":0,"message":…}; null without the service. */
    public static String sendRegisterCode(Context context, String phone, String realm, String captchaId, String captchaCode) {
        HttpResponse response = post(context, "uss/logincode", "phone", phone, "realm", realm, "captchaId", captchaId,
                "captchaCode", captchaCode);
        // Only a request that did not complete gives null; the body of an error reply is returned
        // as it stands.
        return response.statusCode == -1 ? null : response.getContent();
    }

    public static int registByEmail(Context context, String email, String password, String captchaId, String captchaCode,
                                    String region) {
        return HttpJsonParser.parseResultCode(post(context, "uss/register", "account", email, "password", password,
                "captchaId", captchaId, "captchaCode", captchaCode, "country", region));
    }

    /** Sends a verification code to the account for an action (type 2 find password, 4 change name …). */
    public static int requestVerifyCode(Context context, String account, int type, String areaCode, String tgt,
                                        String captchaId, String captchaCode) {
        return HttpJsonParser.parseResultCode(post(context, "uss/verifycode", "account", account, "type", type,
                "tgt", tgt, "captchaId", captchaId, "captchaCode", captchaCode));
    }

    /** Sets a new password, proved by a verification code (type 2, 3) or the old password. */
    public static Integer resetPassword(Context context, String account, int type, String codeOrPassword,
                                        String newPassword, String areaCode) {
        return HttpJsonParser.parseResultCode(post(context, "uss/resetpassword", "account", account, "type", type,
                "code", codeOrPassword, "password", newPassword));
    }

    /** Sends the account its activation: a mail to an e-mail address, a code by SMS to a phone. */
    public static Integer requestActivation(Context context, String account) {
        return HttpJsonParser.parseResultCode(post(context, "uss/activate", "account", account));
    }

    /** Activates the phone account with the code of the activation SMS. */
    public static Integer activatePhone(Context context, String account, String code) {
        return HttpJsonParser.parseResultCode(post(context, "uss/activatephone", "account", account, "code", code));
    }

    /** Sends a code to a safe e-mail address or phone number that is to be bound to an account. */
    public static int requestCaptcha(Context context, String subAccount, int type, String areaCode, String tgt,
                                     String captchaId, String captchaCode) {
        return HttpJsonParser.parseResultCode(post(context, "uss/smscode", "phone", subAccount, "type", type,
                "captchaId", captchaId, "captchaCode", captchaCode));
    }

    /** Binds the safe e-mail address or phone number to the account of the login ticket, with its code. */
    public static int bindSubAccount(Context context, String tgt, String subAccount, String code) {
        return HttpJsonParser.parseResultCode(post(context, "uss/bind", "tgt", tgt, "sub", subAccount, "code", code));
    }

    /** Makes the e-mail address the safe mail of the account of the login ticket. */
    public static int setSafemail(Context context, String tgt, String mail) {
        return HttpJsonParser.parseResultCode(post(context, "uss/safemail", "tgt", tgt, "mail", mail));
    }

    /** A code to confirm in an app where the account to bind is signed in. */
    public static BindInfo getBindInfo(Context context) {
        HttpResponse response = post(context, "uss/bindinfo");
        String code = field(response, "code"), apps = field(response, "apps");
        // The error code is null exactly when the status is 200. Apps are split on commas:
        // "com.a,com.b" gives [com.a, com.b]. Session and password are null on failure.
        return new BindInfo(code == null ? "" : code,
                apps == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(apps.split(","))),
                field(response, "session"), field(response, "password"), response.statusCode == 200 ? null : error(response));
    }

    /**
     * The state of a binding through another app: "USS-0-1" while no app has confirmed its code, else
     * "account:userId:result:hasPassword" (result 0-2 bound, -1 waiting, -2 refused), or the error code.
     */
    public static String queryBindStatus(Context context, String sessionId) {
        HttpResponse response = post(context, "uss/bindstatus", "session", sessionId);
        // A 200 reply without a "status" field gives null, not an error code.
        return response.statusCode == 200 ? field(response, "status") : error(response);
    }

    /** Null when the password is the account's, else the error code ("USS-0101"). */
    public static String checkPassword(Context context, String userName, String password, String realm, String st) {
        HttpResponse response = post(context, "uss/identity", "account", userName, "password", password);
        // The same request as getIdentityInfo; here only the status matters.
        return response.statusCode == 200 ? null : error(response);
    }

    /** Gives the signed-in account a new password, proved by its login ticket. */
    public static int changePassword(Context context, String userName, String newPassword, String accountName) {
        // The ticket is looked up under accountName, not userName; with none stored it is sent as
        // JSON null.
        return HttpJsonParser.parseResultCode(post(context, "uss/changepassword", "account", accountName,
                "tgt", DataStore.getValue(context, "TgtData", accountName), "password", newPassword));
    }

    /** Checks a code sent for an action (type 4, a new account name) to the address it was sent to. */
    public static int sendRequest(Context context, String account, int type, String code, String extra) {
        return HttpJsonParser.parseResultCode(post(context, "uss/checkcode", "account", account, "type", type,
                "code", code));
    }

    /** Renames the account, proved by its password and the code the new name received. */
    public static Integer changeAccountName(Context context, String oldName, String password, String areaCode,
                                            String newName, String code, String newAreaCode) {
        return HttpJsonParser.parseResultCode(post(context, "uss/rename", "account", oldName, "password", password,
                "newName", newName, "code", code));
    }

    /** The third-party identities bound to the account of the login ticket. */
    public static ThirdPartyListResult getThirdPartyAccounts(Context context, String tgt) {
        ThirdPartyListResult result = new ThirdPartyListResult();
        result.errorCode = HttpJsonParser.parseThirdPartyInfo(post(context, "uss/thirdparty", "tgt", tgt), result.accounts);
        return result;
    }

    /** Binds a third-party identity (tid) that a third-party login gave to the account of the login ticket. */
    public static int bindThirdParty(Context context, String tgt, String tid) {
        return HttpJsonParser.parseResultCode(post(context, "uss/bindtid", "tgt", tgt, "tid", tid));
    }

    /** Takes the third-party identity (service: its tid) of an app ("qqsns", "sina") off the account. */
    public static Integer unbind(Context context, String account, String app, String service) {
        // The login ticket is read from DataStore under the account; with none stored it is sent
        // as JSON null.
        return HttpJsonParser.parseResultCode(post(context, "uss/unbind", "account", account,
                "tgt", DataStore.getValue(context, "TgtData", account), "tid", service));
    }

    /** Data a service keeps for the account, passed through as the service gives it. */
    public static String requestData(Context context, String userName, String credential, String rid, String service) {
        HttpResponse response = post(context, "uss/data", "account", userName, "credential", credential, "rid", rid,
                "service", service);
        // On 200 the whole body is returned, so callers tell success from failure by the string
        // alone.
        return response.statusCode == 200 ? response.getContent() : error(response);
    }

    /** The profile of the account of a service ticket. */
    public static AccountInfoResult getAccountInfo(Context context, String rid, String st) {
        HttpResponse response = post(context, "uss/profile", "rid", rid, "st", st);
        if (response.statusCode != 200) {
            // On failure every profile field is null and only the error code is set.
            return new AccountInfoResult(null, null, null, null, error(response));
        }
        return new AccountInfoResult(field(response, "nickname"), field(response, "gender"), field(response, "address"),
                field(response, "birthday"), null);
    }

    /** The avatar of the account of a service ticket: its version and image address. */
    public static PortraitResult getPortrait(Context context, String rid, String st) {
        return portrait(post(context, "uss/portrait", "rid", rid, "st", st));
    }

    /**
     * Verifies the real name of the account of the service ticket by a phone number in its name and the
     * code the phone received: "1" done, "-1" done before, else the error code.
     */
    public static String realNameAuth(Context context, String realm, String st, String phone, String code,
                                      String areaCode) {
        HttpResponse response = post(context, "uss/realname", "rid", realm, "st", st, "phone", phone, "code", code);
        return response.statusCode == 200 ? field(response, "result") : error(response);
    }

    /** Changes a field of the profile of the service ticket's account: "" when done, else the error code. */
    private static String setProfile(Context context, String rid, String st, String field, String value) {
        HttpResponse response = post(context, "uss/setprofile", "rid", rid, "st", st, "field", field, "value", value);
        // An empty string means success, so callers must test for "" rather than null.
        return response.statusCode == 200 ? "" : error(response);
    }

    public static String setNickName(Context context, String rid, String st, String value) {
        return setProfile(context, rid, st, "nickname", value);
    }

    public static String setGender(Context context, String rid, String st, String value) {
        return setProfile(context, rid, st, "gender", value);
    }

    public static String setBirthday(Context context, String rid, String st, String value) {
        return setProfile(context, rid, st, "birthday", value);
    }

    public static String setAddress(Context context, String rid, String st, String value) {
        return setProfile(context, rid, st, "address", value);
    }

    /** Gives the account of the service ticket a new avatar (Base64 picture): its new version, or the error code. */
    public static PortraitResult uploadPortrait(Context context, String rid, String st, String picture) {
        return portrait(post(context, "uss/uploadportrait", "rid", rid, "st", st, "picture", picture));
    }

    /**
     * A 200 reply is parsed into version and address; otherwise only the error code is set.
     */
    private static PortraitResult portrait(HttpResponse response) {
        PortraitResult result = new PortraitResult();
        if (response.statusCode == 200) {
            HttpJsonParser.parseUpdateInfo(response, result);
        } else {
            result.setErrorCode(error(response));
        }
        return result;
    }

    /** "1" when the account of the service ticket is activated, "-1" when not; null without an answer. */
    public static String getAccountStatus(Context context, String rid, String st) {
        // Also null for any error reply, since field reads only a 200 body.
        return field(post(context, "uss/status", "rid", rid, "st", st), "status");
    }

    /** "1_<name>" when the account's real name is verified, "0" when not; else the error code. */
    public static String getRealNameStat(Context context, String userName, String password) {
        HttpResponse response = post(context, "uss/realnamestat", "account", userName, "password", password);
        // A 200 reply without a "state" field gives null, not an error code.
        return response.statusCode == 200 ? field(response, "state") : error(response);
    }
}
