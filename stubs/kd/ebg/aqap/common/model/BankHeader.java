/*
 * Stands in for the host framework's request header.
 */
package kd.ebg.aqap.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankHeader {
    private String customerID;
}
