/*
 * Formats amounts with exactly two decimals, e.g. 3 gives "3.00" and 12.5 gives "12.50"; Locale.US
 * keeps a dot separator on every device locale.
 */
package com.yn.framework.data;

import com.yn.framework.system.StringUtil;

import java.util.Locale;

public class DataUtil {

    public static String getMoneyString(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    public static String getMoneyString(String money) {
        return getMoneyString(StringUtil.parseDouble(money));
    }
}
