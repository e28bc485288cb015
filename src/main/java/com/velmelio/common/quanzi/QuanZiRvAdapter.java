/*
 * Binds each circle post in a RecyclerView list: author avatar and name, text, relative time, up
 * to nine images, a like list and a nested comment list. Tapping the comment icon opens a popup
 * offering like or unlike, comment and forward, while the delete label and taps on comments open
 * confirmation dialogs or post events. Each network action posts a form to the same HTTP endpoint,
 * differing in the type value and a few extra fields. On a "200" state it either edits the row's
 * views, removes an entry from a backing list, or posts a BusInfo on the default EventBus. The
 * like-list text view serves as both the display and the local record of who liked: the popup
 * label reads it, and the like and unlike helpers rewrite it.
 */
package com.velmelio.common.quanzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.velmelio.common.R;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.NineImageLoader;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class QuanZiRvAdapter extends BaseQuickAdapter<QuanZiInfo.CirclelistBean,BaseViewHolder> {

    /**
     * Popup of the most recently tapped comment icon, shared by all rows, so the popup handlers
     * dismiss whichever window this currently holds.
     */
    private PopupWindow popupWindow;
    /**
     * Label views of the latest popup, reassigned on every comment-icon tap; the like handler
     * reads tvZan's current text to choose between liking and unliking.
     */
    private TextView tvZan;
    private TextView tvPl;
    private Activity activtiy;
    private TextView tvZf;
    private Context context;
    /**
     * Comment adapter of the row bound last; replaced on every convert call.
     */
    private CircleDetailsRvAdapter adapter;

    /**
     * Replaced by the constructor's list; doDeletQuanzi removes deleted posts from it by index
     * before redrawing.
     */
    List<QuanZiInfo.CirclelistBean> data = new ArrayList<QuanZiInfo.CirclelistBean>();
    /**
     * Image entries for the post being bound, rebuilt by initNineData and read straight after it
     * in convert, so those two calls must stay in that order.
     */
    private ArrayList<ImageInfo> imageInfo;
    private RecyclerView recyclerView;
    /**
     * Passes the row layout and post list to the base adapter and keeps the context used for
     * dialogs, preferences, intents and requests.
     */
    public QuanZiRvAdapter(RecyclerView recyclerView,Activity activtiy,Context context,int layoutResId,List<QuanZiInfo.CirclelistBean> data) {
        super(layoutResId,data);
        this.activtiy = activtiy;
        this.context = context;
        this.recyclerView = recyclerView;
        this.data = data;
    }

    /**
     * Binds one post row and wires its handlers; holder and item are captured as final so later
     * taps act on the post this row was bound to, and the layout position is read at tap time
     * rather than at bind time.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final QuanZiInfo.CirclelistBean item) {

        ImageView ivHead = holder.getView(R.id.lv_head);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores circletype 1 when the post's user id matches the logged-in account or is
                // empty, otherwise 2, then opens PersonInfoActivity with the whole post as the
                // data extra.
                if(AccountUtils.getAccount(context).equals(item.getUser_id())||TextUtils.isEmpty(item.getUser_id())){
                    //说明是自己
                    SPUtil.put(context,"circletype",1);
                }else{
                    SPUtil.put(context,"circletype",2);
                }
                Intent intent = new Intent(context, PersonInfoActivity.class);
                intent.putExtra("data",item);
                context.startActivity(intent);
            }
        });
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView lvComment = holder.getView(R.id.lv_comment);
        final TextView tvDelete = holder.getView(R.id.tv_delete);

        // This test is false only when both the picture and the name are exactly empty strings;
        // null counts as present. With either present, delete shows only on the account's own
        // posts; with both empty it always shows.
        if(!"".equals(item.getUser_pic())||!"".equals(item.getUser_name())){
            //说明是自己
            if(item.getUser_id().equals(AccountUtils.getAccount(context))){
                tvDelete.setVisibility(View.VISIBLE);
            }else{
                tvDelete.setVisibility(View.GONE);
            }
        }else{
            tvDelete.setVisibility(View.VISIBLE);
        }

        // Same presence test as above; with both fields empty, avatar and name fall back to the
        // locally stored account name.
        if(!"".equals(item.getUser_pic())||!"".equals(item.getUser_name())){
            ImageUtil.displayImage(context,ivHead,item.getUser_pic());
            tvName.setText(item.getUser_name());
        }else{
            //数据为空时
            ImageUtil.displayImage(context,ivHead,AccountUtils.getName(context));
            tvName.setText(AccountUtils.getName(context));
        }
        tvContent.setText(item.getContent());
        //时间转换
        tvTime.setText(DateUtils.fromToday(item.getUpdate_time()));
        // Kept final because the like handlers and both like-list rewrite methods update these two
        // views after the request returns.
        final RelativeLayout rl_likelist_group = holder.getView(R.id.rl_likelist_group);
        final TextView tv_likelist = holder.getView(R.id.tv_likelist);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is deleted only after confirming; the index passed is the layout
                // position minus one, so a tap on the row at layout position 3 removes data entry
                // 2.
                AlertDialogUtil.showAlertDialog(context,"确定删除吗?", new AlertDialogUtil.onClickListener() {
                    @Override
                    public void onClickOk() {
                        //删除圈子
                        doDeletQuanzi(item.getRow_id(),holder.getLayoutPosition()-1);
                    }
                });
            }
        });
        lvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup layout is inflated on every tap, so the label fields always point
                // at this popup's views.
                View parent = View.inflate(context,R.layout.common_pop_comment,null);//获取popuwindow父布局
                tvZan = (TextView)parent.findViewById(R.id.tv_zan);
                tvPl = (TextView)parent.findViewById(R.id.tv_pinglun);
                tvZf = (TextView)parent.findViewById(R.id.tv_zhuanfa);

                //当包含自己的名字时？
                if(tv_likelist.getText().toString().trim().contains(SPUtil.getString(context,"name"))){
                    tvZan.setText("取消");
                }else{
                    // The padding only affects layout; trimmed, this label is "赞", which the click
                    // handler compares against.
                    tvZan.setText(" 赞   ");
                }
                tvZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Branches on the current label: "赞" sends a like and "取消" sends an
                        // unlike, each updating the like-list views only after the server returns
                        // state 200. The popup closes at once either way, without waiting for the
                        // response.
                        if("赞".equals(tvZan.getText().toString().trim())){
                            doDzAction(item,rl_likelist_group,tv_likelist);
                        }else if("取消".equals(tvZan.getText().toString().trim())){
                            //取消点赞
                            doCancelDzAction(item,rl_likelist_group,tv_likelist);
                        }
                        if(popupWindow!=null&&popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                    }
                });

                // Comment sends no request here: it closes the popup and posts a showcontent
                // BusInfo carrying the row's layout position and the post row id as a string.
                tvPl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(popupWindow!=null&&popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                        BusInfo busInfo = new BusInfo("showcontent", holder.getLayoutPosition(), item.getRow_id() + "");
                        EventBus.getDefault().post(busInfo);
                    }
                });

                tvZf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popupWindow is assigned below before the popup is shown, so it is set by
                        // the time this label can be tapped.
                        popupWindow.dismiss();
                        //转发
                        doZfAction(item);
                    }
                });


                // Wrap-content sizes the popup to its labels; the background drawable together
                // with focusable lets a tap outside dismiss it.
                popupWindow = new PopupWindow(parent, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);//创建一个PopuWidow对象
                popupWindow.setTouchable(true);//设置PopupWindow可触摸
                popupWindow.setFocusable(true);//设置PopupWindow可获取焦点
                popupWindow.setBackgroundDrawable(new BitmapDrawable());//为PopupWindow设置背景，用来设置触摸外围可以取消显示
                // Measuring with zero specs (unspecified) gives the popup's natural size before it
                // is shown, which the offsets below need.
                parent.measure(0,0);//计算PopupWindow自身的大小
                int popupWidth = parent.getMeasuredWidth();//获取自身布局的宽
                int popupHeight = parent.getMeasuredHeight();//获取自身布局的高
                //隐藏或显示PopupWindow
                if(popupWindow.isShowing())
                    popupWindow.dismiss();
                else{
                    // Offsets are taken from the icon's bottom-left corner: x shifts the popup
                    // left by its own width plus 20 px, and y centres it on the icon. Example: a
                    // 200 by 60 popup with a 40-high icon gives x -220 and y -50, so the popup
                    // spans from 10 above the icon's top to 10 below its bottom.
                    int viewHeight = lvComment.getHeight();
                    popupWindow.showAsDropDown(lvComment,-popupWidth-20,-(popupHeight+viewHeight)/2);//显示在按钮左侧并垂直居中
                }
            }
        });

        //点赞列表
          if(item.getLikelist()!=null&&item.getLikelist().size()!=0){
              // Shown only when the like list is non-null and non-empty; otherwise the group is
              // hidden, which UpdateHeadViewByZan later reads as no likes shown yet.
              rl_likelist_group.setVisibility(View.VISIBLE);
              // Builds the comma-joined like text, showing a liker with an empty name under the
              // local account name. Example: names A, empty, B with account name Me give "A,Me,B".
              // No comma follows the last name, the format the popup label check and
              // UpdateHeadViewByCancelZan parse.
              String likeName = "";
              for (int i = 0; i < item.getLikelist().size(); i++) {
                  if(TextUtils.isEmpty(item.getLikelist().get(i).getUser_name())){
                      likeName+=AccountUtils.getName(context);
                  }else{
                      likeName+=item.getLikelist().get(i).getUser_name();
                  }
                  if (i != item.getLikelist().size() - 1) {
                      likeName += ",";
                  }
              }
              tv_likelist.setText(likeName);
          }else{
              //没有点赞时隐藏点赞列表
              rl_likelist_group.setVisibility(View.GONE);
          }

        //计算一下ninegridview多图片
        initNineData(item);
        // Views are looked up by id on every bind because rows are recycled and rebound to other
        // posts.
        NineGridView nineGridView = (NineGridView) holder.getView(R.id.ninegv);
        //加载器
        NineGridView.setImageLoader(new NineImageLoader());
        // Built from the imageInfo just filled for this item; a post with no pictures passes an
        // empty list.
        NineGridViewClickAdapter nineAdapter = new NineGridViewClickAdapter(context,imageInfo);
        nineGridView.setAdapter(nineAdapter);

        final List<QuanZiInfo.CirclelistBean.CommentlistBean> comments = item.getCommentlist();
        RecyclerView lvComment2 = holder.getView(R.id.lv_content);
        // The nested comment adapter is given the comments list, the same list
        // doDeletCommentAction removes from on a successful delete.
        adapter = new CircleDetailsRvAdapter(context,R.layout.base_item_rv_list_comment,comments);
        BqaManager.setRv(null,context,adapter,lvComment2,null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A comment whose user_name equals the stored name counts as the user's own and is
                // offered for deletion; any other tap posts huifucomment with the tapped position
                // and the whole post serialized to JSON.
                if(item.getCommentlist().get(position).getUser_name().equals(SPUtil.getString(context,"name"))){
                    //如果是自己
                    AlertDialogUtil.showAlertDialog(context,"确定删除吗?", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            //删除评论
                            doDeletCommentAction(comments,item,position);
                        }
                    });
                }else{
                    String content = GsonUtil.objectToJson(item);
                    BusInfo busInfo = new BusInfo("huifucomment", position, content);
                    EventBus.getDefault().post(busInfo);
                }
            }
        });

    }

    /**
     * 删除圈子
     * @param row_id
     * @param pos
     */
    private void doDeletQuanzi(int row_id, final int pos) {
        // Request fields are the type value, the logged-in account and role, the post row id as a
        // string and the platform value; the other actions send the same set with a different
        // type, some with extra fields.
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", "13");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", AccountUtils.getRole(context));
        params.put("circlerowid",row_id+"");
        params.put("platform", "8");
        HttpUtils.post("https://api.circle.example:8018/ycsj_platform_nce2/Nce2CircleMsg",params,this,new HttpUtils.CallBack(){

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR+",删除失败",false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // An empty body, a body that fails to parse (info stays null) and a non-200 state
                // all leave the list unchanged; only the non-200 case shows a toast, the others
                // only log.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("删除成功", false);
                            //刷新item
                            data.remove(pos);
                            notifyDataSetChanged();
                        } else {
                            UiUtils.Toast("删除失败服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 转发
     * @param bean
     */
    private void doZfAction(QuanZiInfo.CirclelistBean bean) {
        // Shows a progress dialog that both callbacks dismiss.
        CustomDialogManager.show(context,"转发中...");
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", "14");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", AccountUtils.getRole(context));
        params.put("circlerowid",bean.getRow_id()+"");
        params.put("platform", "8");
        // Besides the shared fields, the original author's user id, role and name go in acc2,
        // role2 and usernickname2, with the numeric values turned into strings by concatenation.
        params.put("acc2",bean.getUser_id()+"");
        params.put("role2",bean.getRole()+"");
        params.put("usernickname2",bean.getUser_name());
        HttpUtils.post("https://api.circle.example:8018/ycsj_platform_nce2/Nce2CircleMsg",params,this,new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR+",转发失败",false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("转发成功", false);
                            //刷新界面
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                        } else {
                            UiUtils.Toast("转发失败服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * Adds one ImageInfo per non-empty full-size picture field, in order 1 to 9, pairing it with
     * the matching small-picture field as the thumbnail; only the full-size URL is checked. Empty
     * slots are skipped, so pictures in slots 1 and 3 give a list of two entries.
     */
    private void initNineData(QuanZiInfo.CirclelistBean bean) {
        imageInfo = new ArrayList<>();
        if(!TextUtils.isEmpty(bean.getUser_picture1())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture1());
            info.setBigImageUrl(bean.getUser_picture1());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture2())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture2());
            info.setBigImageUrl(bean.getUser_picture2());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture3())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture3());
            info.setBigImageUrl(bean.getUser_picture3());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture4())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture4());
            info.setBigImageUrl(bean.getUser_picture4());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture5())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture5());
            info.setBigImageUrl(bean.getUser_picture5());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture6())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture6());
            info.setBigImageUrl(bean.getUser_picture6());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture7())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture7());
            info.setBigImageUrl(bean.getUser_picture7());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture8())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture8());
            info.setBigImageUrl(bean.getUser_picture8());
            imageInfo.add(info);
        }
        if(!TextUtils.isEmpty(bean.getUser_picture9())){
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(bean.getS_user_picture9());
            info.setBigImageUrl(bean.getUser_picture9());
            imageInfo.add(info);
        }

    }

    /**
     * 删除评论
     * @param comments
     * @param bean
     * @param position
     */
    private void doDeletCommentAction(final List<QuanZiInfo.CirclelistBean.CommentlistBean> comments, QuanZiInfo.CirclelistBean bean, final int position) {
        // Shows a progress dialog that both callbacks dismiss.
        CustomDialogManager.show(context,"删除中...");
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", "8");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", AccountUtils.getRole(context));
        params.put("circlerowid",bean.getRow_id()+"");
        params.put("platform", "8");
        // The comment id is read from the post's comment list at the tapped position while the
        // request is built, before any removal.
        params.put("comment_id", bean.getCommentlist().get(position).getComment_id()+"");
        HttpUtils.post("https://api.circle.example:8018/ycsj_platform_nce2/Nce2CircleMsg",params,this,new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR+",删除失败",false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("删除成功", false);
                            //刷新界面
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            //刷新item
                            comments.remove(position);
                            notifyDataSetChanged();


                        } else {
                            UiUtils.Toast("删除失败服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });

    }

    /**
     * 进行点赞的操作
     * @param bean
     */
    private void doDzAction(QuanZiInfo.CirclelistBean bean,final RelativeLayout rl_likelist_group,final TextView tv_likelist) {
        // Sends the same base fields as the other actions with its own type value and shows no
        // progress dialog; a failed request only shows a network toast.
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", "3");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", AccountUtils.getRole(context));
        params.put("circlerowid",bean.getRow_id()+"");
        params.put("platform", "8");
        HttpUtils.post("https://api.circle.example:8018/ycsj_platform_nce2/Nce2CircleMsg",params,this,new HttpUtils.CallBack(){

            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast("网络无响应，请检查网络连接",false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    QuanZiInfo info = null;
                    try {
                        // The reply is parsed as QuanZiInfo rather than ResultInfo; only its state
                        // is read.
                        info = GsonUtil.jsonToBean(response, QuanZiInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("点赞成功", false);
                            // The name is added to the like list locally instead of reloading the
                            // post.
                            UpdateHeadViewByZan(rl_likelist_group,tv_likelist);

                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 点击取消点赞
     * @param bean
     */
    private void doCancelDzAction(QuanZiInfo.CirclelistBean bean,final RelativeLayout rl_likelist_group,final TextView tv_likelist) {
        // The request fields match doDzAction apart from the type value.
        CustomDialogManager.show(context,"点赞中...");
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", "4");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", AccountUtils.getRole(context));
        params.put("circlerowid",bean.getRow_id()+"");
        params.put("platform", "8");
        HttpUtils.post("https://api.circle.example:8018/ycsj_platform_nce2/Nce2CircleMsg",params,this,new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR+",取消赞失败",false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("取消赞成功", false);
                            // Only a 200 state rewrites the like list; the error paths leave it as
                            // shown.
                            UpdateHeadViewByCancelZan(rl_likelist_group,tv_likelist);
                        } else {
                            UiUtils.Toast("取消赞失败服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });

    }

    /**
     * Appends the stored user name to the like list after a successful like. A hidden group means
     * no likes are shown, so the group is made visible with just the name; otherwise ",name" is
     * appended to the trimmed text, e.g. "A" becomes "A,Me".
     */
    private void UpdateHeadViewByZan(RelativeLayout layout1,TextView view) {
        if(layout1.getVisibility() == View.GONE){
             //点赞列表未显示
            layout1.setVisibility(View.VISIBLE);
            view.setText(SPUtil.getString(context,"name"));
        }else{
            view.setText(view.getText().toString().trim() + "," + SPUtil.getString(context, "name"));
        }
    }

    /**
     * Removes the current user's name from the comma-separated like list shown in the row. The
     * text is split at commas, the first entry equal to the name is dropped and the rest are
     * joined again, so "A,Me" becomes "A", "Me,B" becomes "B", "A,Me,B" becomes "A,B" and "Me"
     * becomes "".
     */
    private void UpdateHeadViewByCancelZan(RelativeLayout layout1,TextView view)  {
        String text = view.getText().toString().trim();
        String name = SPUtil.getString(context,"name");
        // Names are compared whole and literally; only the first matching entry is removed.
        List<String> names = new ArrayList<String>(Arrays.asList(text.split(",")));
        names.remove(name);
        String newStr = TextUtils.join(",", names);
        // An empty result hides the group, so the next like takes the hidden branch of
        // UpdateHeadViewByZan and starts the list with the name alone.
        if(TextUtils.isEmpty(newStr)){
            view.setText("");
            layout1.setVisibility(View.GONE);
        }else{
            layout1.setVisibility(View.VISIBLE);
            view.setText(newStr);
        }
    }

}
