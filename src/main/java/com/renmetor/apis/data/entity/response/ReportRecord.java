/*
 * Carries one report record, with plain accessors for its fields and one derived value: the reason
 * text built from the reason list. The reason and image lists are stored and returned by reference
 * as set, so a caller's later changes to a list it passed in show through the getters. There is no
 * setter for reasonStr; only getReasonStr fills it.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;
import java.util.List;

public final class ReportRecord implements Serializable {
    private String createTime;
    private String description;
    private Integer id;
    private List<String> images;
    private String processResult;
    private String processStatus;
    private List<String> reason;
    private String reasonStr;
    private String updateTime;

    public ReportRecord() {
    }

    // Lazily joins the reasons with "/" and caches the result.
    public final String getReasonStr() {
        // Runs only while nothing is cached and a list exists. A null list returns null and caches
        // nothing, while an empty list caches "". Once cached, the string is kept even if
        // setReason later supplies a new list.
        if (this.reasonStr == null && this.reason != null) {
            String reasonStr = "";
            int index = 0;

            for (String item : this.reason) {
                // The index puts "/" only between items, so ["spam", "abuse"] yields "spam/abuse"
                // with no leading or trailing separator.
                if (index > 0) {
                    reasonStr = reasonStr + "/";
                }

                reasonStr = reasonStr + item;
                index++;
            }

            this.reasonStr = reasonStr;
        }

        return this.reasonStr;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Integer getId() {
        return this.id;
    }

    public final List<String> getImages() {
        return this.images;
    }

    public final String getProcessResult() {
        return this.processResult;
    }

    public final String getProcessStatus() {
        return this.processStatus;
    }

    public final List<String> getReason() {
        return this.reason;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setImages(List<String> images) {
        this.images = images;
    }

    public final void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public final void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public final void setReason(List<String> reason) {
        this.reason = reason;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
