/*
 * Stands in for the host framework's base of a channel's settings: no shared items of its own.
 */
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankPropertyConfig {
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = Lists.newArrayList(
            new MultiLangEnumBridge("否", "BankPropertyConfig_0", "ebg-aqap-common"),
            new MultiLangEnumBridge("是", "BankPropertyConfig_1", "ebg-aqap-common"));

    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean withAccNo, boolean withPay) {
        return new ArrayList<>();
    }
}
