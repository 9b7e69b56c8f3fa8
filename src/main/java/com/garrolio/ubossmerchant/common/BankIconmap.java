package com.garrolio.ubossmerchant.common;

import com.garrolio.ubossmerchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank name to {icon, card background} mipmap ids, matched when the name contains a known bank
 * ("中国工商银行" gets the 工商银行 pair); any other name gets the default pair.
 */
public class BankIconmap {
    private static BankIconmap instance;
    private Map<String, Integer[]> map = new HashMap<>();
    private Integer[] defaultValue = {R.mipmap.bank_icon_default, R.mipmap.bank_bg_default};

    private BankIconmap() {
        map.put("工商银行", new Integer[]{R.mipmap.bank_icon_icbc, R.mipmap.bank_bg_icbc});
        map.put("建设银行", new Integer[]{R.mipmap.bank_icon_ccb, R.mipmap.bank_bg_ccb});
        map.put("农业银行", new Integer[]{R.mipmap.bank_icon_abc, R.mipmap.bank_bg_abc});
        map.put("招商银行", new Integer[]{R.mipmap.bank_icon_cmb, R.mipmap.bank_bg_cmb});
    }

    public static BankIconmap getInstance() {
        if (instance == null) {
            instance = new BankIconmap();
        }
        return instance;
    }

    public Integer[] getValue(String bankName) {
        for (Map.Entry<String, Integer[]> entry : map.entrySet()) {
            if (bankName != null && bankName.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return defaultValue;
    }
}
