/*
 * Carries one message record: its ids, content, type, status, description and its created and
 * updated times, all as strings.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

public class Rolling {
    public String createdTime;
    public String description;
    public String id;
    public String messageContent;
    public String messageId;
    public String status;
    public String type;
    public String updatedTime;
}
