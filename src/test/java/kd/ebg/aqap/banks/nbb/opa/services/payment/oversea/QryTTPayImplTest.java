package kd.ebg.aqap.banks.nbb.opa.services.payment.oversea;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.ebg.aqap.banks.nbb.opa.StubBankTestBase;
import kd.ebg.aqap.banks.nbb.opa.services.utils.NBBUtil;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import org.junit.jupiter.api.Test;

/**
 * Submits TT1 through TTPaymentImpl so the stub bank holds it, then queries it through the query
 * class TTPaymentImpl names. Between queries the test rewrites the stored status and checks the
 * state and message each time: "3" gives SUBMITED, "95" gives SUCCESS and "-1" gives FAIL. A
 * serial number the bank never received gives UNKNOWN with retCodeMap's text for "2002".
 */
class QryTTPayImplTest extends StubBankTestBase {
    @Test
    void stateFollowsTheBanksStatus() throws Exception {
        TTPaymentImpl pay = new TTPaymentImpl();
        IQueryPay query = pay.defaultQueryClass().newInstance();
        pay.doBiz(payRequest(payment("TT1")));

        assertState(query, "TT1", PaymentState.SUBMITED, NBBUtil.statusMap.get("3"));
        bank.getRemittance("TT1").put("status", "95");
        assertState(query, "TT1", PaymentState.SUCCESS, NBBUtil.statusMap.get("95"));
        bank.getRemittance("TT1").put("status", "-1");
        assertState(query, "TT1", PaymentState.FAIL, NBBUtil.statusMap.get("-1"));
        assertState(query, "NONE", PaymentState.UNKNOWN, NBBUtil.retCodeMap.get("2002"));
    }

    /**
     * A fresh PaymentInfo carrying only the serial number is enough, since doBiz sets the state on
     * the payment objects in the request, where the assertions read it.
     */
    private void assertState(IQueryPay query, String serialNo, PaymentState state, String msg) {
        PaymentInfo p = new PaymentInfo();
        p.setBankBatchSeqId(serialNo);
        query.doBiz(payRequest(p));
        assertEquals(state, p.getPaymentState());
        assertEquals(msg, p.getStateMsg());
    }
}
