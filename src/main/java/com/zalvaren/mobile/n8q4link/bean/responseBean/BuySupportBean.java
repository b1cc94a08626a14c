/*
 * Holds two lists of strings: the supported entries and the unsupported ones.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

import java.util.List;

public class BuySupportBean {
    public List<String> support;
    public List<String> unsupport;
}
