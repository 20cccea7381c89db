/*
 * Reads the keys of the bank's open API from the current request's bank parameters: the bank's
 * public key from "publicKey" and the customer's private key from "privateKey".
 */
package kd.ebg.aqap.banks.nbb.opa.services.utils;

import kd.ebg.egf.common.context.RequestContextUtils;

public class KeyStoreUtil {
    public static String getPubKey() {
        return RequestContextUtils.getBankParameterValue("publicKey");
    }

    public static String getCustomerPK() {
        return RequestContextUtils.getBankParameterValue("privateKey");
    }
}
