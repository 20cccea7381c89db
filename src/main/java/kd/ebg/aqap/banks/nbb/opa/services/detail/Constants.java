/*
 * Holds the detail-query page size, both as an int and as the string sent in requests.
 */
package kd.ebg.aqap.banks.nbb.opa.services.detail;

public class Constants {
    public static final int PAGE_SIZE = 1000;
    public static final String PAGE_SIZE_STR = String.valueOf(PAGE_SIZE);
}
