/*
 * Stands in for the host framework's receipt-number rule: a digest of the account, the date and
 * the row, so the same inputs always give the same number.
 */
package kd.ebg.aqap.common.framework.match;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getReceiptNo(String accNo, String transDate, String json) {
        return Hashing.sha256().hashString(accNo + "|" + transDate + "|" + json, StandardCharsets.UTF_8).toString();
    }
}
