package kd.ebg.aqap.banks.nbb.opa.services.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.nbb.opa.StubBankTestBase;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import org.junit.jupiter.api.Test;

/**
 * Runs TodayDetaillmpl over yesterday's last second and 1001 rows from today. It calls detail
 * twice with the same object and request, and both calls must return all 1001 of today's rows, so
 * no page position carries over between calls. The uses text must appear as both explanation and
 * useCN. A day without rows gives an empty list.
 */
class TodayDetaillmplTest extends StubBankTestBase {
    @Test
    void listsOnlyTodaysRowsAndStartsEachCallAtPageOne() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // 23:59:59 yesterday is the latest time that must still be left out.
        rows.add(row(LocalDate.now().minusDays(1) + " 23:59:59", "收", "1", "yesterday"));
        for (int i = 0; i < 1001; i++) {
            rows.add(row(String.format("%s 10:%02d:%02d", LocalDate.now(), i / 60 % 60, i % 60), "收", "2", "today " + i));
        }
        writeRows(rows);
        TodayDetaillmpl impl = new TodayDetaillmpl();
        // The dates are null because this service is expected to take the current day itself.
        BankDetailRequest request = detailRequest(null, null);

        List<DetailInfo> first = impl.detail(request).getDetails();
        List<DetailInfo> second = impl.detail(request).getDetails();

        assertEquals(1001, first.size());
        assertEquals(1001, second.size());
        assertEquals("today 0", first.get(0).getExplanation());
        assertEquals("today 0", first.get(0).getUseCN());
    }

    @Test
    void dayWithoutRowsGivesNoDetails() {
        assertTrue(new TodayDetaillmpl().detail(detailRequest(null, null)).getDetails().isEmpty());
    }
}
