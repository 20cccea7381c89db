/*
 * Stands in for the host framework's transaction detail bean.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DetailInfo {
    private String accNo;
    private String accName;
    private String oppAccNo;
    private String oppAccName;
    private BigDecimal balance;
    private BigDecimal creditAmount;
    private BigDecimal debitAmount;
    private String currency;
    private LocalDate transDate;
    private LocalDateTime transTime;
    private String receiptNo;
    private String explanation;
    private String useCN;
    private String uniqueSeq;
    private String jsonMap;
}
