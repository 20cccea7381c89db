/*
 * Stands in for the bank SDK's settings: where the bank's open API is, the app key, both keys and
 * the timeouts in milliseconds.
 */
package com.nbcb.sdk.aes.param;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigParam {
    private String publicUrl;
    private String appKey;
    private String publicKey;
    private String privateKey;
    private int connectTimeOut;
    private int readTimeOut;
}
