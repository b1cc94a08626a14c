/*
 * Pairs a SwitchLine with its list of lines and an expand flag.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

import java.util.ArrayList;

public class AllLine {
    public boolean isExpand;
    public SwitchLine switchLine;
    public ArrayList<SwitchLine> switchLineList;
}
