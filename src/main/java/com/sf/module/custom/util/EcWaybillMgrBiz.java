/*
 * Declares an empty class with no fields or methods.
 */
package com.sf.module.custom.util;

public class EcWaybillMgrBiz {
}
