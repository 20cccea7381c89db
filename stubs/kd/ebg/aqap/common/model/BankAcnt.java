/*
 * Stands in for the host framework's account of a request.
 */
package kd.ebg.aqap.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankAcnt {
    private String accNo;
    private String currency;
}
