/*
 * Builds a home screen with a red-packet shortcut image and a grid of five feature tiles whose
 * icons and labels come from two parallel arrays. init runs initView, initData and initGv in that
 * order, because the adapter needs both the GridView found in the layout and the filled list.
 * onItemClick routes each grid tap by its position, opening an activity directly, through UiUtils,
 * or through an ARouter path.
 */
package com.velmelio.gsk_master.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterCreatRedPackageActivity;
import com.velmelio.gsk_master.activity.MasterLivingListActivity;
import com.velmelio.gsk_master.activity.MasterManagerTeachersActivity;
import com.velmelio.gsk_master.activity.MasterRedPackageListActivity;
import com.velmelio.gsk_master.adapter.HomeGvAdapter;
import com.velmelio.gsk_master.bean.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class MasterHomeFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = MasterHomeFragment.class.getName();

    private ImageView iv_redbag;
    private GridView mGv;
    private List<HomeInfo> homeInfos;
    private HomeGvAdapter adapter;

    /**
     * Parallel to itemNames: entry i of each array makes grid tile i, so both must keep the same
     * length and order, and onItemClick relies on the same positions.
     */
    private int[] itemResId = {R.drawable.master_jsgl, R.drawable.master_jsfc, R.drawable.master_jzpj, R.drawable.master_stzb, R.drawable.master_hbjl};
    private String[] itemNames = {"教师管理", "教师风采", "家长评价", "收听直播", "红包记录"};

    /**
     * Returns a new instance on each call.
     */
    public static final MasterHomeFragment newInstance() {
        return new MasterHomeFragment();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_home;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initView(rootView);
        initData();
        initGv();
    }

    private void initView(View rootView) {
        mGv = (GridView) rootView.findViewById(R.id.gv);
        iv_redbag = (ImageView) rootView.findViewById(R.id.iv_redbag);
        // Tapping the red-packet image opens the create-red-package screen, which is separate from
        // the grid's record tile at position 4.
        iv_redbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(getActivity(), MasterCreatRedPackageActivity.class);
            }
        });
    }

    private void initData() {
        homeInfos = new ArrayList<>();
        // Loops over itemNames.length and indexes itemResId with the same i, so an icon array
        // shorter than the name array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < itemNames.length; i++) {
            HomeInfo homeInfo = new HomeInfo();
            homeInfo.resId = itemResId[i];
            homeInfo.name = itemNames[i];
            homeInfos.add(homeInfo);
        }
    }

    private void initGv() {
        adapter = new HomeGvAdapter(getContext(), homeInfos, R.layout.master_gv_home);
        mGv.setAdapter(adapter);
        mGv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of itemNames. Positions 0 and 2 open the same
        // teacher-management activity and differ only in the "type" extra, "1" versus "3". A
        // position outside 0 to 4 falls through and does nothing.
        if (position == 0) {//教师管理
            Intent intent = new Intent(getContext(), MasterManagerTeachersActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (position == 1) {//教师风采
            ARouter.getInstance().build("/teacher/TeacherShowActivity").navigation();
        } else if (position == 2) {//家长评价
            Intent intent = new Intent(getContext(), MasterManagerTeachersActivity.class);
            intent.putExtra("type", "3");
            startActivity(intent);
        } else if (position == 3) {//收听直播
            UiUtils.startActivity(getActivity(), MasterLivingListActivity.class);
        } else if (position == 4) {//红包记录
            UiUtils.startActivity(getActivity(), MasterRedPackageListActivity.class);
        }
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
