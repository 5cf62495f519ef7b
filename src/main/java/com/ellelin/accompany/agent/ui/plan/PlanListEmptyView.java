/*
 * An empty state for the plan list, built on ConstraintLayout, which inflates
 * agent_view_plan_list_empty into itself in each constructor. It keeps the btn_add view in btnAdd,
 * reachable through the public field or its getter and setter. As an EmptyStateView it returns
 * itself from getView and ignores setEmptyText.
 */
package com.ellelin.accompany.agent.ui.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellelin.accompany.agent.R;

import empty.EmptyStateView;

public final class PlanListEmptyView extends ConstraintLayout implements EmptyStateView {

    public View btnAdd;

    public PlanListEmptyView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.agent_view_plan_list_empty, this);
        // 绑定添加按钮
        btnAdd = findViewById(R.id.btn_add);
    }

    public PlanListEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.agent_view_plan_list_empty, this);
        // 绑定添加按钮
        btnAdd = findViewById(R.id.btn_add);
    }

    public PlanListEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.agent_view_plan_list_empty, this);
        // 绑定添加按钮
        btnAdd = findViewById(R.id.btn_add);
    }

    /**
     * The text is ignored, so whatever the inflated layout shows stays as it is.
     */
    @Override
    public void setEmptyText(String text) {

    }

    @Override
    public final View getView() {
        return this;
    }

    public final View getBtnAdd() {
        return btnAdd;
    }

    /**
     * Only the stored reference changes; the inflated btn_add stays in the layout.
     */
    public final void setBtnAdd(View btnAdd) {
        this.btnAdd = btnAdd;
    }

}
