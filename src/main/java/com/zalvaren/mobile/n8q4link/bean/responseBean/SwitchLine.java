/*
 * Describes one selectable line with its location and country, its grouping through groupId and
 * parentId, and a listOrder that can be null.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

public class SwitchLine {
    public String country;
    public String createdTime;
    public String groupId;
    public String id;
    public Integer listOrder;
    public String location;
    public String parentId;
    public String serviceDesc;
    public String serviceType;
    public String updatedTime;
}
