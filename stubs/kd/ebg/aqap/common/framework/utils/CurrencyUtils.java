/*
 * Stands in for the host framework's currency helper, over java.util.Currency.
 */
package kd.ebg.aqap.common.framework.utils;

import java.util.Currency;

public class CurrencyUtils {
    public static boolean isISOCurrency(String code) {
        try {
            Currency.getInstance(code);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** "RMB" and numeric ISO codes become the ISO letters; any other code is returned as it is. */
    public static String convert2Iso(String code) {
        if ("RMB".equalsIgnoreCase(code)) {
            return "CNY";
        }
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (String.format("%03d", currency.getNumericCode()).equals(code)) {
                return currency.getCurrencyCode();
            }
        }
        return code;
    }
}
