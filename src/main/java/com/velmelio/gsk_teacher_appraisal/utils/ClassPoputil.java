/*
 * Shows a class picker as a popup grid and reports which class is tapped. showClassPop builds the
 * grid inside PopUpManager's popup and marks the current class selected. On a tap it calls the
 * listener, moves the selection, redraws and closes the popup 80 ms later. Selection lives in the
 * selected flag of each ClassInfo.ListBean, so the caller's list is changed in place. The delayed
 * close goes through one static Handler shared by all popups; release drops pending closes and
 * clears it, and the next tap creates a new one.
 */
package com.velmelio.gsk_teacher_appraisal.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.ClassGvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.ClassInfo;

import java.util.List;

public class ClassPoputil {

    private static Handler handler = new Handler();

    public interface onPopItemClickListener {
        void onItemClick(int position);
    }

    public static void showClassPop(final Context context, final List<ClassInfo.ListBean> classInfos, final int selectPos, View rl, final onPopItemClickListener listener){
        // A null or empty list opens no popup and never calls the listener.
        if (classInfos == null || classInfos.size() == 0) {
            return;
        }
        PopUpManager.showPop(context, R.layout.teacher_pop_class, 0.3f, rl, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View contentView, int pos) {
                MyGridView gv = contentView.findViewById(R.id.gv);
                //同步gv状态
                syncClassGvState(classInfos,selectPos);
                final ClassGvAdapter classGvAdapter = new ClassGvAdapter(context, classInfos, R.layout.teacher_gv_class);
                gv.setAdapter(classGvAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        if(listener!=null){
                            // The listener runs before the flags move, so at that moment the list
                            // still marks the old class as selected.
                            listener.onItemClick(position);
                        }
                        //同步状态
                        syncClassGvState(classInfos, position);

                        //刷新ui
                        classGvAdapter.notifyDataSetChanged();

                        if (handler == null) {
                            handler = new Handler();
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //关闭弹框
                                PopUpManager.dismiss();
                            }
                        }, 80);//自己指定延时时间
                    }
                });
            }
        });
    }


    /**
     * Sets selected to true only at selectPos and false everywhere else; a selectPos outside
     * 0..size-1, such as -1, clears every item.
     */
    private static void syncClassGvState(List<ClassInfo.ListBean> classInfos, int selectPos) {
        //同步gv状态
        for (int i = 0; i < classInfos.size(); i++) {
            if (selectPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }

    public static void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
