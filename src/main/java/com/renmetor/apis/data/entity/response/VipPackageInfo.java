/*
 * Holds one VIP package record; it extends BaseEntity and adds its own fields with plain accessors
 * and no derived values. Prices are kept as Strings, so nothing here parses or rounds them, or
 * checks that dailyPrice agrees with price and count. bestOption is a primitive boolean that reads
 * false until set, while the other fields are boxed or Strings and start null.
 */
package com.renmetor.apis.data.entity.response;

import common.BaseEntity;

import java.io.Serializable;

public final class VipPackageInfo extends BaseEntity implements Serializable {
    private boolean bestOption;
    private Integer count;
    private String createTime;
    /**
     * cutoff and tomatoCloneVoiceCount are typed Object and return whatever value was set; callers
     * must check the runtime type before using them as numbers.
     */
    private Object cutoff;
    private String dailyPrice;
    private String description;
    private String iconUrl;
    private Integer id;
    private Integer mark;
    private String price;
    /**
     * productId is a String, distinct from the Integer id field.
     */
    private String productId;
    /**
     * sort is an Integer stored as given; nothing here orders packages by it or rejects
     * duplicates.
     */
    private Integer sort;
    /**
     * status and mark are Integer codes accepted without range checks.
     */
    private Integer status;
    private Object tomatoCloneVoiceCount;
    /**
     * type is a String here, unlike the Integer type field in PlanRuleInfo.
     */
    private String type;
    private String updateTime;

    public VipPackageInfo() {
    }

    /**
     * Returns a primitive that is false by default, so an unset value cannot be told apart from an
     * explicit false.
     */
    public final boolean getBestOption() {
        return this.bestOption;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Object getCutoff() {
        return this.cutoff;
    }

    public final String getDailyPrice() {
        return this.dailyPrice;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final Integer getSort() {
        return this.sort;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final Object getTomatoCloneVoiceCount() {
        return this.tomatoCloneVoiceCount;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setBestOption(boolean bestOption) {
        this.bestOption = bestOption;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setCutoff(Object cutoff) {
        this.cutoff = cutoff;
    }

    public final void setDailyPrice(String dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setSort(Integer sort) {
        this.sort = sort;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTomatoCloneVoiceCount(Object tomatoCloneVoiceCount) {
        this.tomatoCloneVoiceCount = tomatoCloneVoiceCount;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
