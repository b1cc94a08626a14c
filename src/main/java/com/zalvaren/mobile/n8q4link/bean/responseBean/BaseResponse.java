/*
 * A generic response envelope with a success flag, a code string, a message that defaults to null
 * and a typed data payload.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

public class BaseResponse<T> {
    //方法的返回值
    public boolean success;

    //    返回码SysCode
    public String code;

    public String message = null;

    public T data;
}
