package com.zalvaren.mobile.n8q4link;

/**
 * Ids of the data-binding variables used in the layouts; 0 stands for "every property".
 */
public class BR {
  public static final int _all = 0;

  public static final int id = 1;

  public static final int selectLineId = 2;

  public static final int viewMode = 3;
}
