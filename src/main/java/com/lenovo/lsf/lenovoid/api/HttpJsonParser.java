/*
 * Parses JSON bodies of account-service HttpResponse objects into result objects or error codes. A
 * failed request is reduced to the "Code" string inside the body's top-level "Error" object, which
 * parseResultCode then turns into an integer. parseIdentityInfo and parseUpdateInfo fill an object
 * the caller passes in, and record "USS-C0200" on it when the JSON is invalid or a required field
 * is missing. parseThirdPartyInfo adds linked accounts to the caller's list and returns an error
 * code only for non-200 responses.
 */
package com.lenovo.lsf.lenovoid.api;

import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.utility.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpJsonParser {
	public static final String TAG = "HttpJsonParser";
    /**
     * Any failure, such as null or invalid data or a missing "Error" object, is printed and yields
     * null; a missing "Code" gives the empty string, because optString returns "" for absent keys.
     */
    private static String parseErrorCode(String data) {
        String error = null;
        try {
            JSONObject jsonObj = new JSONObject(data);
            JSONObject jsonError = jsonObj.getJSONObject("Error");
            error = jsonError.optString("Code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }
    
    /**
     * Null when the body cannot be read or carries no usable "Error" object.
     */
    public static String parseError(HttpResponse response) {
        String errCode = null;
        try {
            String data = response.getContent();
            Logger.debug(TAG, "parseError:" + data);
            errCode = parseErrorCode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errCode;
    }

    
    /**
     * Returns 0 for status 200; every other status, including other 2xx codes, goes through
     * error-body parsing.
     */
    public static int parseResultCode(HttpResponse response) {
        int ret = 0;
        
        if (response.statusCode == 200) {
            ret = 0;
        } else {
            // A null result here, from an unparsable body, also takes the fallback to the HTTP
            // status below.
            String res = parseError(response);
            // Codes such as "USS-0101" become 101. A code of four characters or fewer, or a
            // non-numeric tail after "USS-", falls back to the HTTP status.
            if ((null != res) && (res.length() > 4) && ("USS".equalsIgnoreCase(res.substring(0, 3)))) {
                try {
                    ret = Integer.valueOf(res.substring(4));
                } catch (NumberFormatException e) {
                    // For example, "USS-C0200" gives the tail "C0200", which fails to parse, so
                    // the HTTP status such as 400 is returned.
                    ret = response.statusCode;
                }
            } else {
                ret = response.statusCode;
            }
            Logger.debug(TAG, "parserIntError : ret = " + ret + ",response = "
                    + res);
        }
        return ret;
    }

    /**
     * Fills and returns the caller's identityInfo; AccountID, Username and verified are required,
     * so if any is absent the JSONException ends parsing there, fields already set stay set, and
     * the error code is added.
     */
    public static IdentityInfo parseIdentityInfo(HttpResponse resp, IdentityInfo identityInfo) {

        try {
            String data = resp.getContent();
            JSONObject jsonObject = new JSONObject(data)
                    .getJSONObject("IdentityInfo");
            identityInfo.setAccountId(jsonObject.getString("AccountID"));
            identityInfo.setUsername(jsonObject.getString("Username"));
            // DeviceID, location and Alias are optional and are checked with has() before being
            // read.
            if(jsonObject.has("DeviceID"))
            {
                identityInfo.setDeviceId(jsonObject.getString("DeviceID"));
            }
            String verified = jsonObject.getString("verified");
            if (verified!= null)  {
                // Only the exact string "1" marks the identity verified; any other value gives
                // false.
                if (verified.equals("1")) {
                    identityInfo.setVerified(true);
                } else {
                    identityInfo.setVerified(false);
                }
            } else {
                identityInfo.setVerified(false);
            }
            
            if (jsonObject.has("location")) {
                identityInfo.setLocation(jsonObject.getString("location"));
            }
            
            if (jsonObject.has("Alias")) {
                // Only the first alias entry is used, and it must hold both AliasName and
                // AliasVerified, or the whole parse reports "USS-C0200".
                JSONArray jsonArrayAlias = jsonObject.getJSONArray("Alias");
                Logger.debug(TAG, "HHHHHHHH jsonArray = " + jsonArrayAlias );
                if (jsonArrayAlias != null && jsonArrayAlias.length() > 0)
                {
                    Logger.debug(TAG, "HHHHHHHH jsonArray.length = " + jsonArrayAlias.length());
                    JSONObject jsonObjectAlias = jsonArrayAlias.getJSONObject(0);
                    AliasInfo aliasInfo = new AliasInfo();
                    aliasInfo.setAliasName(jsonObjectAlias.getString("AliasName"));
                    aliasInfo.setAliasVerified(jsonObjectAlias.getString("AliasVerified"));
                    identityInfo.setAlias(aliasInfo);
                }
            }  
        } catch (JSONException e) {
            e.printStackTrace();
            identityInfo.setErrorCode("USS-C0200");
        }
        return identityInfo;
    }

    /**
     * Copies versionkey and uri from the "INFO" object into pr; if uri is missing, versionkey has
     * already been set when the error code is recorded.
     */
    public static void parseUpdateInfo(HttpResponse response, PortraitResult pr) {
        try {
            String data = response.getContent();
            JSONObject main = new JSONObject(data);
            JSONObject meta = main.getJSONObject("INFO");
            pr.setVersionKey(meta.getString("versionkey"));
            pr.setUri(meta.getString("uri"));
        }catch (JSONException e) {
            pr.setErrorCode("USS-C0200");
            e.printStackTrace();
        }
    }
    
    /**
     * On status 200 returns null even when the JSON is invalid, keeping any accounts added before
     * the failure; otherwise the list is untouched and the parsed error code is returned.
     */
    public static String parseThirdPartyInfo(HttpResponse resp,List list) {
        String ret = null;
        int resultCode = resp.statusCode;
        if (resultCode == 200) {
            String data = null;
            try {
                data = resp.getContent();                               
                JSONObject jsonObj = new JSONObject(data);
                //QQ
                JSONArray qqjsonArray = jsonObj.optJSONArray("qqsns");
                // optJSONArray yields null when the key is absent or not an array, so a missing
                // provider is just skipped.
                if (qqjsonArray != null) {                    
                    for (int i = 0; i < qqjsonArray.length(); i++) {
                        // Entries that are not objects, or whose tid is missing or empty, are
                        // skipped rather than added.
                        JSONObject obj = qqjsonArray.optJSONObject(i);
                        if (obj != null) {
                            String tid = obj.optString("tid");
                            if (!TextUtils.isEmpty(tid)){
                                ThirdPartyAccount tAccount = new ThirdPartyAccount();
                                tAccount.setType("qqsns");
                                tAccount.setTid(tid);
                                list.add(tAccount);
                            }
                        }
                    }
                }
                
                //Sina
                JSONArray sinajsonArray = jsonObj.optJSONArray("sina");
                // Sina accounts are appended after all QQ accounts, so the list keeps that
                // provider order.
                if (sinajsonArray != null) {                    
                    for (int i = 0; i < sinajsonArray.length(); i++) {
                        JSONObject obj = sinajsonArray.optJSONObject(i);
                        if (obj != null) {
                            String tid = obj.optString("tid");
                            if (!TextUtils.isEmpty(tid)){
                                ThirdPartyAccount tAccount = new ThirdPartyAccount();
                                tAccount.setType("sina");
                                tAccount.setTid(tid);
                                list.add(tAccount);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ret = parseError(resp);
            Logger.debug(TAG, "parserBindThirdInfo : ret = " + resultCode
                    + ",response = " + ret);
        }
        return ret;
    }
    
}
