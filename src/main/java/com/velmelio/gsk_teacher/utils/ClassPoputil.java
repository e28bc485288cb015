/*
 * Shows a grid popup for picking one class from a list and reports the tapped position to a
 * callback. showClassPop first marks the current class selected through syncClassGvState, then
 * builds the grid. On each tap it calls the listener, moves the selection to the tapped entry,
 * refreshes the grid and posts a delayed dismiss on the shared static handler, which release()
 * empties.
 */
package com.velmelio.gsk_teacher.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ClassGvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;

import java.util.List;

/**
 * 选择班级PopUpWindow
 */
public class ClassPoputil {


    /**
     * Shared by every popup and bound to the looper of the thread that creates it.
     * release() clears it and sets it to null; the next item click creates it again.
     */
    private static Handler handler = new Handler();

    /**
     *
     * @param context 上下文环境
     * @param classData  班级数据
     * @param pos  当前选中的位置
     * @param anchor  锚点view
     * @param listener  班级被点击监听回调
     */
    public static void showClassPop(final Context context,final List<ClassInfo.ListBean> classData, final int pos, View anchor, final onPopItemClickListener listener) {

        // With a null or empty list nothing is shown and the listener is never called.
        if (classData != null && classData.size() != 0) {
            PopUpManager.showPop(context, R.layout.teacher_pop_class, 0.3f, anchor, new PopUpManager.onGetViewListener() {
                @Override
                public void getChildView(View v, int layoutId) {
                    MyGridView gv = (MyGridView) v.findViewById(R.id.gv);

                    // Runs before the adapter is built so the grid opens with the entry at pos
                    // highlighted; a pos outside the list leaves every entry unselected.
                    syncClassGvState(classData,pos);
                    final ClassGvAdapter classGvAdapter = new ClassGvAdapter(context,classData,R.layout.teacher_gv_class);
                    gv.setAdapter(classGvAdapter);

                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            //回调出去
                            if (listener != null) {
                                // The listener sees the tapped position before the selection flags
                                // change and before the popup closes.
                                listener.onItemClick(position);
                            }

                            //更改数据,使状态同步
                            syncClassGvState(classData,position);
                            classGvAdapter.notifyDataSetChanged();

                            //延迟0.08s再消失，先显示选中状态
                            if (handler == null) {
                                handler = new Handler();
                            }
                            // Each tap posts its own dismiss; a release() within the 80 ms removes
                            // it, so that dismiss never runs.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏弹窗
                                    PopUpManager.dismiss();
                                }
                            },80);

                        }
                    });
                }
            });
        }

    }
    /** 把班级选中状态同步一下 */
    private static void syncClassGvState(List<ClassInfo.ListBean> classData,int pos){
        // Writes the flags into the caller's beans, so the choice persists in classData for the
        // next popup. For size 3 and pos 1 the flags become false, true, false.
        for (int i = 0;i< classData.size();i++){
            if (pos == i){
                classData.get(i).setSelected(true);
            }else {
                classData.get(i).setSelected(false);
            }
        }
    }

    /** 释放POP中的资源 */
    public static void release(){
        // A second call finds handler null and does nothing.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /****************************************************对外的接口****************************************************/
    /** 班级被点击的监听回调*/
    public interface onPopItemClickListener{
        void onItemClick(int position);
    }

}
