/*
 * Empty-state view for the voice material list. Every constructor checks the context, then
 * inflates the layout into this view and looks up the upload view, which callers reach through
 * getTvUpload and can replace with setTvUpload. setEmptyText does nothing, so the text comes only
 * from the layout.
 */
package com.ellelin.accompany.user.ui.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellelin.accompany.user.R;

import empty.EmptyStateView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Empty state for the voice material list. getView returns this view itself.
 */
public final class VoiceMaterialListEmptyView extends ConstraintLayout implements EmptyStateView {
	/**
	 * Set by init; null if the inflated layout has no tv_upload0 view.
	 */
	public View tvUpload;

	public VoiceMaterialListEmptyView(Context context) {
		super(context);
		Intrinsics.checkNotNullParameter(context, "context");
		init(context);
	}

	@Override
	public void setEmptyText(String text) {
	}

	public VoiceMaterialListEmptyView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		Intrinsics.checkNotNullParameter(context, "context");
		init(context);
	}

	public VoiceMaterialListEmptyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		Intrinsics.checkNotNullParameter(context, "context");
		init(context);
	}

	public final View getTvUpload() {
		return this.tvUpload;
	}

	public final void setTvUpload(View view) {
		this.tvUpload = view;
	}

	@Override
	public final View getView() {
		return this;
	}

	public final void init(Context context) {
		// Passing this as the root attaches the inflated children directly to this view.
		View.inflate(context, R.layout.user_view_voice_material_list_empty, this);
		this.tvUpload = findViewById(R.id.tv_upload0);
	}
}
