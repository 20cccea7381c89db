package kd.ebg.aqap.banks.nbb.opa.services.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.nbb.opa.StubBankTestBase;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

/**
 * Runs HisDetailImpl over rows in the stub bank's file for 1 to 5 December. The tests check that
 * every row in the range comes back across pages and that a row dated after the end is left out.
 * They also check that the sign decides credit or debit, that identical rows get distinct receipt
 * numbers and that the date comes from transTime. An empty range gives an empty list, and an error
 * reply becomes an EBServiceException carrying the bank's text.
 */
class HisDetailImplTest extends StubBankTestBase {
    private static final LocalDate START = LocalDate.of(2026, 12, 1);
    private static final LocalDate END = LocalDate.of(2026, 12, 5);

    @Test
    void pagesThroughEveryRowInTheDateRange() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // This makes 1001 rows spread over days 1 to 5 with distinct amounts i+1, so the test
        // fails if paging stops after a first 1000. For example, i = 1000 gives day 1 + 1000 % 5 =
        // 1 at 10:16:40, since 1000 / 60 = 16 and 1000 % 60 = 40.
        for (int i = 0; i < 1001; i++) {
            rows.add(row(String.format("2026-12-0%d 10:%02d:%02d", 1 + i % 5, i / 60 % 60, i % 60), "付", String.valueOf(i + 1), "fee"));
        }
        // The 6th is one day past END, so this row checks that the end date is inclusive but the
        // day after is not.
        rows.add(row("2026-12-06 00:00:00", "付", "1", "out of range"));
        writeRows(rows);

        List<DetailInfo> details = new HisDetailImpl().hisDetail(detailRequest(START, END)).getDetails();

        assertEquals(1001, details.size());
        assertTrue(details.stream().noneMatch(d -> "out of range".equals(d.getExplanation())));
    }

    @Test
    void signDecidesCreditOrDebitAndRepeatsGetNumberedReceipts() throws Exception {
        // The first two rows are identical, so their receipt numbers would clash. The test expects
        // the repeat to get the first row's number plus "-0001".
        writeRows(Arrays.asList(row("2026-12-02 09:00:00", "收", "10.00", "in"), row("2026-12-02 09:00:00", "收", "10.00", "in"),
                row("2026-12-03 09:00:00", "付", "7.50", "out")));

        List<DetailInfo> details = new HisDetailImpl().hisDetail(detailRequest(START, END)).getDetails();

        assertEquals(new BigDecimal("10.00"), details.get(0).getCreditAmount());
        assertEquals(BigDecimal.ZERO, details.get(0).getDebitAmount());
        assertEquals(details.get(0).getReceiptNo() + "-0001", details.get(1).getReceiptNo());
        assertEquals(new BigDecimal("7.50"), details.get(2).getDebitAmount());
        assertEquals(BigDecimal.ZERO, details.get(2).getCreditAmount());
        assertEquals(LocalDate.of(2026, 12, 3), details.get(2).getTransDate());
    }

    @Test
    void rangeWithoutRowsGivesNoDetails() {
        assertTrue(new HisDetailImpl().hisDetail(detailRequest(START, END)).getDetails().isEmpty());
    }

    @Test
    void bankErrorBecomesServiceExceptionWithRetMsg() {
        // With a blank custId the bank replies with an error; hisDetail must throw with the bank's
        // message rather than return no details.
        parameters.put("custId", "");

        EBServiceException e = assertThrows(EBServiceException.class, () -> new HisDetailImpl().hisDetail(detailRequest(START, END)));

        assertTrue(e.getMessage().contains("custId is empty"), e.getMessage());
    }
}
