package com.zalvaren.mobile.n8q4link.bean.responseBean;

/**
 * Node health answer. It comes without the BaseResponse envelope; result "OK" means the node
 * accepted the account.
 */
public class DeviceInfo {
    public String result;
}
