/*
 * Static string helpers: a null-or-empty test, card masking, URL scheme prefixing and a loose JSON
 * check.
 */
package com.garrolio.ubossmerchant.util;

import android.support.annotation.Nullable;

public class StringUtil {
    //只保留前4位和后4位，中间用***代替
    public static String bankCardDeal(String bankCard){
        bankCard=bankCard==null?"":bankCard;
        int length=bankCard.length();
        // Only strings longer than 8 are masked: "1234567812345678" becomes "1234***5678"; 8 or
        // fewer characters stay as they are.
        if(length>8) {
            bankCard = bankCard.substring(0, 4) + "***" + bankCard.substring(length - 4, length);
        }
        return bankCard;
    }
    public static boolean isEmpty(@Nullable String str) {
        return str == null || str.length() == 0;
    }
    public static String httpCorrect(String url){
        url=url==null?"":url;
        if(url.indexOf("http://") == -1 && url.indexOf("https://") == -1){
            url = "http://"+url;
        }
        return url;
    }

    /**
     * 粗略判断是否为json格式：同时含有"{"和"}"
     *
     * @param mString mString
     * @return 如果为json格式，则返回true
     */
    public static boolean jsonVerify(String mString) {
        if (mString!=null&&mString.indexOf("{")!=-1 && mString.indexOf("}")!=-1) {
            return true;
        }
        return false;
    }
}
