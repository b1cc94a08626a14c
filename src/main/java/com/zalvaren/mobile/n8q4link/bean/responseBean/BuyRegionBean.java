/*
 * Holds one purchase plan entry with its original and discounted prices, its text labels, its
 * region and a selection flag. Because it extends the empty Result class, which implements
 * Serializable, instances are Serializable.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

public class BuyRegionBean extends Result {
    public int id;
    public String name;
    public float origPrice;
    public float discountPrice;
    public String description;
    public String tag;
    public String time;
    public String unit;
    public String size;
    public String region;
    public String firstPayFlag;
    public String createdTime;
    public boolean isSelect;

    @Override
    public String toString() {
        // Builds a debug string of the fields in declaration order, with string fields wrapped in
        // single quotes. isSelect is left out, and a null field prints as null.
        return "BuyRegionBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", origPrice=" + origPrice +
                ", discountPrice=" + discountPrice +
                ", description='" + description + '\'' +
                ", tag='" + tag + '\'' +
                ", time='" + time + '\'' +
                ", unit='" + unit + '\'' +
                ", size='" + size + '\'' +
                ", region='" + region + '\'' +
                ", firstPayFlag='" + firstPayFlag + '\'' +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }
}
