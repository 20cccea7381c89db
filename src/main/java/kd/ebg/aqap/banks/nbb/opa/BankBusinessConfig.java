/*
 * Declares the per-bank business settings for this bank channel. Each setting is a static
 * PropertyConfigItem built once. getAllPropertyConfigItems exposes the settings to the property
 * framework, and the static getters read their current values during payment processing.
 */
package kd.ebg.aqap.banks.nbb.opa;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankBusinessConfig extends BankPropertyConfig {
    /**
     * Starts from the inherited additional-property items and appends this bank's two items after
     * them, so the returned list is whatever the base call builds plus Code and SECRECY.
     */
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        List<PropertyConfigItem> list = getBankAddtionalPropertyConfigItems(true, false);
        list.add(Code);
        list.add(SECRECY);
        return list;
    }

    /**
     * Keyed "code" and marked isAccNo(true), so a value can be held per account as well as at
     * channel level; getCode therefore reads it by account number.
     */
    private static final PropertyConfigItem Code = PropertyConfigItem.builder()
            .key("code")
            .mlName(new MultiLangEnumBridge("单位代码", "NbbOpaMetaDataImpl_7", "ebg-aqap-banks-nbb-opa"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("单位代码，付款业务时使用。", "BankBusinessConfig_0", "ebg-aqap-banks-nbb-opa"),
                    new MultiLangEnumBridge("此配置使用接口及字段有：所有支付接口内（corpCode）。", "BankBusinessConfig_1", "ebg-aqap-banks-nbb-opa"),
                    new MultiLangEnumBridge("备注：此信息为公司/账户属性，如各账户之间一样，则可以在银企连接通道配置即可。如各账户之间不一致，则需要在各账户的附加属性进行配置。批量付款时优先取值账户附加属性的此信息，如果账户附加属性内没有则取值银企连接通道内的此信息。", "BankBusinessConfig_2", "ebg-aqap-banks-nbb-opa")))
            .isAccNo(true)
            .build();

    /**
     * Resolves the value bound to the given account number through getCurrentValueWithObjectID,
     * unlike getSecrecy, which takes no account.
     */
    public static String getCode(String accNo) {
        return Code.getCurrentValueWithObjectID(accNo);
    }
    /**
     * A mandatory two-choice item whose stored values are "0" and "1", shown with the shared
     * true/false labels, and which defaults to "0" when nothing is chosen.
     */
    private static final PropertyConfigItem SECRECY = PropertyConfigItem.builder()
            .key("nbb_secrecy")
            .mlName(new MultiLangEnumBridge("批量转账明细清单是否保密", "BankBusinessConfig_3", "ebg-aqap-banks-nbb-opa"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("批量转账明细清单是否保密:", "BankBusinessConfig_4", "ebg-aqap-banks-nbb-opa"),
                    new MultiLangEnumBridge("1)是：转账清单保密，默认方式。", "BankBusinessConfig_5", "ebg-aqap-banks-nbb-opa"),
                    new MultiLangEnumBridge("2)否：转账清单不保密。", "BankBusinessConfig_6", "ebg-aqap-banks-nbb-opa"),
                    new MultiLangEnumBridge("此配置使用接口有：batchTransfer。", "BankBusinessConfig_7", "ebg-aqap-banks-nbb-opa")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(Lists.newArrayList("0", "1"))
            .defaultValues(Lists.newArrayList("0"))
            .mustInput(true)
            .build();

    /**
     * Returns the single current value, not a per-account one, so every account on the channel
     * shares this setting.
     */
    public static String getSecrecy() {
        return SECRECY.getCurrentValue();
    }

}
