package com.zalvaren.mobile.n8q4link.bean.responseBean;

import java.io.Serializable;

/**
 * @说明 <p> 统一接口返回数据类型 </p>
 */

public class Result implements Serializable {
}
