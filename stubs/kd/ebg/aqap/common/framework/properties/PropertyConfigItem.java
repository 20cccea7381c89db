/*
 * Stands in for the host framework's property item: one setting of a bank channel. Its current
 * value is the bank parameter named by its key (per object: "<key>.<id>"), else its first default.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;
import lombok.Builder;
import lombok.Getter;

@Builder
public class PropertyConfigItem {
    @Getter
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private boolean isAccNo;
    private List<MultiLangEnumBridge> mlSourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private boolean mustInput;

    public String getCurrentValue() {
        String value = RequestContextUtils.getBankParameterValue(key);
        if (StringUtils.isEmpty(value) && defaultValues != null && !defaultValues.isEmpty()) {
            return defaultValues.get(0);
        }
        return value;
    }

    public String getCurrentValueWithObjectID(String objectID) {
        String value = RequestContextUtils.getBankParameterValue(key + "." + objectID);
        return StringUtils.isEmpty(value) ? getCurrentValue() : value;
    }
}
