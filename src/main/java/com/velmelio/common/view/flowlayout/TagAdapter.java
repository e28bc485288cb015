package com.velmelio.common.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list of data, and is told when a tag is
 * selected or unselected (to restyle it).
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * @return the view of the tag at position
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Called when the tag at position becomes selected; view is the one getView made.
     */
    public void onSelected(int position, View view) {
    }

    /**
     * Called when the tag at position stops being selected; view is the one getView made.
     */
    public void unSelected(int position, View view) {
    }
}
