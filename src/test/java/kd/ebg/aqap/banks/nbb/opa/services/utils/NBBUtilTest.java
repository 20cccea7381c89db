package kd.ebg.aqap.banks.nbb.opa.services.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

/**
 * Checks two NBBUtil helpers without a bank. getTotalAmt adds the amounts and keeps the largest
 * scale, so 1 plus 2.50 gives "3.50". checkDTL throws for a null array and for an empty array with
 * different messages, and accepts an array of one element.
 */
class NBBUtilTest {
    @Test
    void totalAmountKeepsTheLargestScale() {
        List<PaymentInfo> payments = new ArrayList<>();
        for (String amount : new String[]{"1", "2.50"}) {
            PaymentInfo p = new PaymentInfo();
            p.setAmount(new BigDecimal(amount));
            payments.add(p);
        }
        assertEquals("3.50", NBBUtil.getTotalAmt(payments));
    }

    @Test
    void checkDtlRefusesNullAndEmptyWithTheirOwnMessages() {
        String none = assertThrows(EBServiceException.class, () -> NBBUtil.checkDTL(null)).getMessage();
        String empty = assertThrows(EBServiceException.class, () -> NBBUtil.checkDTL(new JSONArray())).getMessage();
        assertNotEquals(none, empty);

        JSONArray one = new JSONArray();
        one.add("detail");
        NBBUtil.checkDTL(one);
    }
}
