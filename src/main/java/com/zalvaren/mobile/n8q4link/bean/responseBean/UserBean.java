package com.zalvaren.mobile.n8q4link.bean.responseBean;

/**
 * The user payload of login and register. token is only read there (OkhttpUtil stores it as a
 * Bearer token); nodeSize and serviceFlag are refreshed from the VPN account info and saved with
 * the rest through UserModel.
 */
public class UserBean {
    public String token;
    public String retMsg;
    public String nodeSize;
    public String serviceFlag;
}
