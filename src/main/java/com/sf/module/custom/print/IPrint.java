/*
 * Single-method contract for printing from a list of string-keyed parameter maps.
 */
package com.sf.module.custom.print;

import java.util.List;
import java.util.Map;

public interface IPrint {
    public void print(List<Map<String, Object>> printParams);
}
