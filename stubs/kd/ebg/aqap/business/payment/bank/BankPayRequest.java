/*
 * Stands in for the host framework's payment request.
 */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.BankHeader;
import kd.ebg.aqap.common.model.PaymentInfo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankPayRequest {
    private BankHeader header;
    private BankAcnt acnt;
    private List<PaymentInfo> paymentInfos;
}
