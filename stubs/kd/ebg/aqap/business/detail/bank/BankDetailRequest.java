/*
 * Stands in for the host framework's detail request.
 */
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.BankHeader;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankDetailRequest {
    private BankHeader header;
    private BankAcnt acnt;
    private LocalDate startDate;
    private LocalDate endDate;
}
