/*
 * Stands in for the host framework's multi-language text: the text with its resource id and
 * project.
 */
package kd.ebg.egf.common.framework.lang;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MultiLangEnumBridge {
    private final String description;
    private final String resourceID;
    private final String systemType;
}
