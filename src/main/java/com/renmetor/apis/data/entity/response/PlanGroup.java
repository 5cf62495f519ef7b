/*
 * Groups plans under one date string, holding them in a list the constructor creates empty,
 * together with a selected flag.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class PlanGroup implements Serializable {
    private String date;
    /**
     * The reference is final and never replaced, so plans are added by changing the list that
     * getList returns.
     */
    private final ArrayList<PlanInfo> list;
    private boolean selected;

    public PlanGroup(String date) {
        this.date = date;
        this.list = new ArrayList<>();
    }

    /**
     * Returns true at the first plan whose result equals PlanInfo.RESULT_UNFINISHED. Plans with a
     * null result are skipped, and an empty list gives false.
     */
    public final boolean hasUnfinishedPlans() {
        for (PlanInfo planInfo : list) {
            if (planInfo.getResult() != null && PlanInfo.RESULT_UNFINISHED == planInfo.getResult().intValue()) {
                return true;
            }
        }
        return false;
    }

    public final String getDate() {
        return this.date;
    }

    public final ArrayList<PlanInfo> getList() {
        return this.list;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
