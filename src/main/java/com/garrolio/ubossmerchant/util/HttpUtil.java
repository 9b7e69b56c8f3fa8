/*
 * Builds request headers from the stored login and token. Both go in as User-Login and User-Token
 * only when both are non-empty; otherwise an empty map is returned.
 */
package com.garrolio.ubossmerchant.util;

import android.util.Log;

import com.garrolio.ubossmerchant.common.Contents;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    private static final String TAG="HttpUtil";

    public static Map<String, String> getHeader(){
        String login= LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"login");
        String token= LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"token");
        Log.e(TAG,"read Login="+login);
        Map<String, String> params = new HashMap<String, String>();
        // One missing value drops both, so a half-set pair never yields a partial header.
        if(!StringUtil.isEmpty(login)&&!StringUtil.isEmpty(token)){
            params.put("User-Login", login);
            params.put("User-Token", token);
        }
        return params;
    }
}
