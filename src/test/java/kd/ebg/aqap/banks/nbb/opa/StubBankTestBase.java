/*
 * Gives each test a stub bank with its own data file in a JUnit temporary directory. It puts the
 * bank parameters the plug-in reads into the current EBContext and builds detail and pay requests
 * for one account. The bank is created in startBank and stopped in stopBank after every test, so
 * no rows or remittances carry from one test to the next. Tests change parameters and rows after
 * startup through the protected fields and writeRows.
 */
package kd.ebg.aqap.banks.nbb.opa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.BankHeader;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import stubbank.StubBank;

/** Starts the stub bank on 127.0.0.1 with a data file of its own and sets the bank parameters. */
public abstract class StubBankTestBase {
    protected static final String ACC = "86011000000001";
    @TempDir
    protected Path dir;
    protected StubBank bank;
    /**
     * JUnit makes a new test instance for each test method, so puts and removes on this map stay
     * within one test.
     */
    protected Map<String, String> parameters = new HashMap<>();

    @BeforeEach
    void startBank() throws IOException {
        // An empty row list is written before the bank is built, so the data file already exists
        // when the bank gets its path.
        writeRows(new ArrayList<>());
        bank = new StubBank(0, dir.resolve("data.json"));
        // The value is a whole URL with scheme and the port the bank reports, not a bare address.
        parameters.put("ip", "http://127.0.0.1:" + bank.getPort());
        parameters.put("appId", "app");
        // custId is sent in each request's Data; HisDetailImplTest blanks it to get an error
        // reply.
        parameters.put("custId", "C1");
        parameters.put("corpCode", "CORP00");
        parameters.put("publicKey", "pub");
        parameters.put("privateKey", "pri");
        EBContext context = new EBContext();
        context.setBankParameters(parameters);
        EBContext.setContext(context);
    }

    @AfterEach
    void stopBank() {
        bank.stop();
    }

    /**
     * The rows are written as one JSON array, replacing the whole file; tests call this again
     * after startup with their own rows.
     */
    protected void writeRows(List<JSONObject> rows) throws IOException {
        Files.write(dir.resolve("data.json"), JSON.toJSONString(rows).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every row is on account ACC, in CNY, with balance 1000.00. The sign text ("收" or "付" in the
     * tests) decides credit or debit, and uses becomes the explanation.
     */
    protected static JSONObject row(String transTime, String sign, String amt, String uses) {
        return new JSONObject().fluentPut("bankAcc", ACC).fluentPut("transTime", transTime).fluentPut("cdSignName", sign)
                .fluentPut("amt", amt).fluentPut("bal", "1000.00").fluentPut("curCode", "CNY").fluentPut("uses", uses);
    }

    /**
     * start and end may be null, as the today-detail tests pass them.
     */
    protected static BankDetailRequest detailRequest(LocalDate start, LocalDate end) {
        BankDetailRequest request = new BankDetailRequest();
        request.setHeader(header());
        request.setAcnt(acnt());
        request.setStartDate(start);
        request.setEndDate(end);
        return request;
    }

    protected static BankPayRequest payRequest(PaymentInfo paymentInfo) {
        BankPayRequest request = new BankPayRequest();
        request.setHeader(header());
        request.setAcnt(acnt());
        // singletonList cannot be changed, so the payment is put in an ArrayList the request can
        // modify. The PaymentInfo object itself is shared, and tests read its state after doBiz.
        request.setPaymentInfos(new ArrayList<>(Collections.singletonList(paymentInfo)));
        return request;
    }

    /** An offshore payment from CN to the US, fee type 01, attribute M, with one attachment. */
    protected PaymentInfo payment(String serialNo) throws IOException {
        // The attachment is a real file, "<serialNo>.txt" holding "invoice", because UploadUtil
        // skips paths that are not files. Calling this twice with one serial number rewrites the
        // same file.
        PaymentInfo p = new PaymentInfo();
        p.setSubBizType("overseaPay");
        p.setBankBatchSeqId(serialNo);
        p.setAccNo(ACC);
        p.setAccCountry("中国");
        p.setIncomeCountry("US");
        p.setPayCurrency("USD");
        p.setAmount(new BigDecimal("100.00"));
        p.setPayerFeeType("01");
        p.setPayAttribute("M");
        Path attachment = Files.write(dir.resolve(serialNo + ".txt"), "invoice".getBytes(StandardCharsets.UTF_8));
        p.setAttachments(Collections.singletonList(attachment.toString()));
        return p;
    }

    private static BankHeader header() {
        BankHeader header = new BankHeader();
        // QryTTPayImpl passes this customer ID to NBBUtil.initSdk.
        header.setCustomerID("tenant");
        return header;
    }

    private static BankAcnt acnt() {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(ACC);
        acnt.setCurrency("CNY");
        return acnt;
    }
}
