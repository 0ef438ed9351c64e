/*
 * Yes/no flag whose numeric form is yes = 1 and no = 0.
 */
package com.sf.framework.util.ui.constants;

/**
 * 是/否标志：是 = 1，否 = 0
 */
public enum YesNoEnum {

    yes(1), no(0);

    private final Integer value;

    YesNoEnum(Integer value) {
        this.value = value;
    }

    /**
     * Returns the boxed code; it is never null for either constant.
     */
    public Integer getValue() {
        return value;
    }
}
