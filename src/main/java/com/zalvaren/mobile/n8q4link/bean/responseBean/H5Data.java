/*
 * Describes a page by client type, id, page type and URL.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

public class H5Data {
    public String clientType;
    public String id;
    public String pageType;
    public String pageUrl;
}
