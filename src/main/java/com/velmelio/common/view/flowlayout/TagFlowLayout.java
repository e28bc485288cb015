package com.velmelio.common.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * FlowLayout of tags made by a TagAdapter. Tapping a tag asks the OnTagClickListener; when it
 * returns true (or there is none) the tag's selection is toggled and the adapter's
 * onSelected/unSelected is called. Setting an adapter again rebuilds the tags unselected.
 * Each child is a TagView holding the adapter's view; a disabled TagView takes no taps.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                MarginLayoutParams containerLp = new MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLp.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
                tagViewContainer.setLayoutParams(containerLp);
                tagView.setLayoutParams(new FrameLayout.LayoutParams(mlp.width, mlp.height));
            } else if (lp != null) {
                tagViewContainer.setLayoutParams(new MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tagView.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            }
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);

            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tagViewContainer.isEnabled()) {
                        return;
                    }
                    if (mOnTagClickListener == null
                            || mOnTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this)) {
                        toggleSelect(tagViewContainer, position);
                    }
                }
            });
        }
    }

    private void toggleSelect(TagView tagView, int position) {
        tagView.toggle();
        if (tagView.isChecked()) {
            mTagAdapter.onSelected(position, tagView.getTagView());
        } else {
            mTagAdapter.unSelected(position, tagView.getTagView());
        }
    }

    public interface OnTagClickListener {
        /**
         * @return true to let the tap toggle the tag's selection
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
