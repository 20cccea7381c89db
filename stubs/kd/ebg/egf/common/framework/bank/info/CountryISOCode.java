/*
 * Stands in for the host framework's country record: its two- and three-letter ISO codes.
 */
package kd.ebg.egf.common.framework.bank.info;

public class CountryISOCode {
    private final String eChart2;
    private final String eChart3;

    public CountryISOCode(String eChart2, String eChart3) {
        this.eChart2 = eChart2;
        this.eChart3 = eChart3;
    }

    public String geteChart2() {
        return eChart2;
    }

    public String geteChart3() {
        return eChart3;
    }
}
