package kd.ebg.aqap.banks.nbb.opa.services.payment.oversea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Collections;

import kd.ebg.aqap.banks.nbb.opa.StubBankTestBase;
import kd.ebg.aqap.banks.nbb.opa.services.utils.NBBUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

/**
 * Sends payments built by StubBankTestBase.payment through TTPaymentImpl. The tests read the
 * remittance the stub bank stored to check how fields were mapped and what state each payment was
 * given. They cover offshore and onshore payments and an advance payment without an attachment.
 * Attachments that are missing or fail to upload must fail before anything is sent, and a repeated
 * serial number fails with the bank's text. A blank payer country throws instead of setting a
 * state.
 */
class TTPaymentImplTest extends StubBankTestBase {
    private final TTPaymentImpl impl = new TTPaymentImpl();

    @Test
    void offshorePaymentIsUploadedAndSubmitted() throws Exception {
        PaymentInfo p = payment("TT1");

        impl.doBiz(payRequest(p));

        assertEquals(PaymentState.SUBMITED, p.getPaymentState());
        JSONObject sent = bank.getRemittance("TT1");
        // The test expects CN to US, fee type 01 and attribute M to map to remitType 1,
        // transferType 1, costPayer OUR, isFullPay 1 and paymentProp 1. The two-letter country US
        // goes out as USA, and F1 is the upload code the bank gave the single attachment.
        assertEquals("1", sent.getString("remitType"));
        assertEquals("1", sent.getString("transferType"));
        assertEquals("OUR", sent.getString("costPayer"));
        assertEquals("1", sent.getString("isFullPay"));
        assertEquals("1", sent.getString("paymentProp"));
        assertEquals("USA", sent.getString("rcvCountry"));
        assertEquals(Collections.singletonList("F1"), sent.getJSONArray("fileUploadCodes"));
    }

    @Test
    void onshorePaymentHasRemitType2AndNoTransferType() throws Exception {
        PaymentInfo p = payment("TT2");
        // A CN receiving country makes the remittance onshore: remitType becomes 2 and
        // transferType is left out entirely.
        p.setIncomeCountry("CN");

        impl.doBiz(payRequest(p));

        assertEquals(PaymentState.SUBMITED, p.getPaymentState());
        assertEquals("2", bank.getRemittance("TT2").getString("remitType"));
        assertFalse(bank.getRemittance("TT2").containsKey("transferType"));
    }

    @Test
    void missingOrRefusedAttachmentFailsBeforeTheBank() throws Exception {
        PaymentInfo missing = payment("TT3");
        missing.setAttachments(null);
        PaymentInfo empty = payment("TT4");
        // The empty file is still a file, so UploadUtil sends it. The test expects the upload to
        // be refused and the payment to fail with the upload message, whereas a null attachment
        // list fails with the message naming the required form.
        Files.write(dir.resolve("TT4.txt"), new byte[0]);

        impl.doBiz(payRequest(missing));
        impl.doBiz(payRequest(empty));

        assertEquals(PaymentState.FAIL, missing.getPaymentState());
        assertTrue(missing.getStateMsg().contains("企业报关核验信息表"));
        assertEquals(PaymentState.FAIL, empty.getPaymentState());
        assertEquals("附件上传失败！", empty.getStateMsg());
        assertNull(bank.getRemittance("TT3"));
        assertNull(bank.getRemittance("TT4"));
    }

    @Test
    void advancePaymentSendsItsEstimateDateAndGoesOnWithoutAttachment() throws Exception {
        PaymentInfo p = payment("TT8");
        p.setAttachments(null);
        // payProperty "0" with a booking time must be sent as payMode 02 with the booking date,
        // without its time, as estimateDate, and it needs no attachment.
        p.setPayProperty("0");
        p.setBookingTime(LocalDateTime.of(2026, 12, 20, 9, 0));

        impl.doBiz(payRequest(p));

        assertEquals(PaymentState.SUBMITED, p.getPaymentState());
        assertEquals("02", bank.getRemittance("TT8").getString("payMode"));
        assertEquals("2026-12-20", bank.getRemittance("TT8").getString("estimateDate"));
    }

    @Test
    void repeatedSerialNoFailsWithTheBanksText() throws Exception {
        impl.doBiz(payRequest(payment("TT5")));
        // Building TT5 again rewrites its attachment file; the second send must fail because the
        // bank already holds that serial number.
        PaymentInfo again = payment("TT5");

        impl.doBiz(payRequest(again));

        assertEquals(PaymentState.FAIL, again.getPaymentState());
        assertEquals(NBBUtil.retCodeMap.get("2001"), again.getStateMsg());
    }

    @Test
    void blankPayerCountryIsAServiceError() throws Exception {
        PaymentInfo p = payment("TT6");
        p.setAccCountry("");

        // Unlike the other failures, a missing payer country is thrown rather than set on the
        // payment, and no remittance reaches the bank.
        EBServiceException e = assertThrows(EBServiceException.class, () -> impl.doBiz(payRequest(p)));

        assertEquals("未维护付款方账号所在国家地区。", e.getMessage());
        assertNull(bank.getRemittance("TT6"));
    }

    @Test
    void matchesOnlyOverseaPay() throws Exception {
        PaymentInfo p = payment("TT7");
        assertTrue(impl.match(p));
        p.setSubBizType("pay");
        assertFalse(impl.match(p));
    }
}
