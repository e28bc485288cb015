/*
 * Shows the user's pet stats next to another student's and sends a PK request between them. The
 * opponent arrives as a HomeInfo JSON string in the "json" intent extra, and only the first entry
 * of its data list is used. The user's own name, head image and four stats come from shared
 * preferences as strings, and each stat is parsed into a progress bar and shown as "value/100".
 * Tapping the PK image posts a form to the server; a "200" state opens a win, lose or draw popup
 * chosen by the returned data code and reveals the opponent's stat bars, while the other known
 * states become toasts.
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.HomeInfo;
import com.velmelio.student.bean.PetPkInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 宠物PK界面
 */

public class StudentPetPkActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView ivBack;
	private CircleImageView ivHead;
	private TextView tvName;
	/**
	 * Filled from the "wisdom", "brave", "joy" and "love" preference strings, in that order.
	 */
	private ZzHorizontalProgressBar pbZhi,pbYong,pbHuan,pbAi;
	private TextView tvZhiNum,tvYongNum,tvHuanNum,tvAiNum;
	private TextView tvPkName;
	private CircleImageView ivPkHead;
	/**
	 * The opponent's bars, filled from the same four fields of the first opponent entry.
	 */
	private ZzHorizontalProgressBar pbPkZhi,pbPkYong,pbPkHuan,pbPkAi;
	private TextView tvPkZhiNum,tvPkYongNum,tvPkHuanNum,tvPkAiNum;
	private CircleImageView ivPk;
	/**
	 * Parsed from the intent extra; initData, setPetType and http all read only getData().get(0).
	 */
	private HomeInfo info;
	/**
	 * Both pet images are chosen from ids "1" to "4"; any other id leaves the image as the layout
	 * sets it.
	 */
	private ImageView iv_pk_mypet;
	private ImageView iv_pk_otherpet;

	@Override
	protected int getContentLayout() {
		
		return R.layout.student_actvity_pet_pk;
	}

	@Override
	protected boolean isNeedShowTitle() {
		
		return false;
	}

	@Override
	protected String setTitleText() {
		
		return null;
	}

	@Override
	protected void init() {
		
		// The order matters: initData writes into views that initView looks up and reads info,
		// which initIntent sets.
		initView();
		initIntent();
		showContent();
		initData();
		

	}
	
	private void initIntent() {
		
		Intent intent = getIntent();
		String json = intent.getStringExtra("json");
		Log.e("test","拜访："+json);
		// info is assigned only when the extra is present and non-empty; otherwise it keeps its
		// null default.
		if (json!=null&&!TextUtils.isEmpty(json)){
			info = GsonUtil.jsonToBean(json, HomeInfo.class);
		}
		
	}

	private void initData() {
		
		// If the stored "headimg" cannot be shown, the default image is used.
		ImageUtil.displayImage(StudentPetPkActivity.this,ivHead,
				SPUtil.getString(this,"headimg"),R.drawable.defaultimage);
		tvName.setText(SPUtil.getString(this,"name"));
		
		// Each stat string is parsed for the bar and also shown as it is plus "/100"; for example,
		// "42" gives progress 42 and the text "42/100".
		pbZhi.setProgress(Integer.parseInt(SPUtil.getString(this, "wisdom")));
		tvZhiNum.setText(SPUtil.getString(this, "wisdom")+"/"+"100");
		pbYong.setProgress(Integer.parseInt(SPUtil.getString(this, "brave")));
		tvYongNum.setText(SPUtil.getString(this, "brave")+"/"+"100");
		pbHuan.setProgress(Integer.parseInt(SPUtil.getString(this, "joy")));
		tvHuanNum.setText(SPUtil.getString(this, "joy")+"/"+"100");
		pbAi.setProgress(Integer.parseInt(SPUtil.getString(this, "love")));
		tvAiNum.setText(SPUtil.getString(this, "love")+"/"+"100");
		
		// The opponent's values come from the first data entry and are shown in the same
		// "value/100" format.
		ImageUtil.displayImage(StudentPetPkActivity.this,ivPkHead,
				info.getData().get(0).getStudent_icon(),R.drawable.defaultimage);
		tvPkName.setText(info.getData().get(0).student_name);
		
		pbPkZhi.setProgress(Integer.parseInt(info.getData().get(0).getWisdom()));
		tvPkZhiNum.setText(info.getData().get(0).getWisdom()+"/"+"100");
		pbPkYong.setProgress(Integer.parseInt(info.getData().get(0).getBrave()));
		tvPkYongNum.setText(info.getData().get(0).getBrave()+"/"+"100");
		pbPkHuan.setProgress(Integer.parseInt(info.getData().get(0).getJoy()));
		tvPkHuanNum.setText(info.getData().get(0).getJoy()+"/"+"100");
		pbPkAi.setProgress(Integer.parseInt(info.getData().get(0).getLove()));
		tvPkAiNum.setText(info.getData().get(0).getLove()+"/"+"100");
		
		setPetType();
		
	}

	private void setPetType() {
		// The user's pet comes from the "servicepettype" preference: "1" dog, "2" cat, "3"
		// monster, "4" panda; any other value sets no image.
		if ("1".equals(SPUtil.getString(this, "servicepettype"))){
			iv_pk_mypet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
		}else if ("2".equals(SPUtil.getString(this, "servicepettype"))){
			iv_pk_mypet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
		}else if ("3".equals(SPUtil.getString(this, "servicepettype"))){
			iv_pk_mypet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
		}else if ("4".equals(SPUtil.getString(this, "servicepettype"))){
			iv_pk_mypet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
		}
		
		// The opponent's pet uses the same id-to-image mapping, read from pet_id.
		if ("1".equals(info.getData().get(0).getPet_id())){
			iv_pk_otherpet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
		}else if ("2".equals(info.getData().get(0).getPet_id())){
			iv_pk_otherpet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
		}else if ("3".equals(info.getData().get(0).getPet_id())){
			iv_pk_otherpet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
		}else if ("4".equals(info.getData().get(0).getPet_id())){
			iv_pk_otherpet.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
		}
	}

	public void initView(){
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivHead = (CircleImageView) findViewById(R.id.iv_head);
		tvName = (TextView) findViewById(R.id.tv_name);
		pbZhi = (ZzHorizontalProgressBar) findViewById(R.id.pb_zhi);
		tvZhiNum = (TextView) findViewById(R.id.tv_zhi_num);
		// The values 33 here and 65 on the opponent's bars are placeholders that initData replaces
		// with real stats.
		pbZhi.setProgress(33);
		pbZhi.setBgColor(getResources().getColor(R.color.white));
		pbZhi.setProgressColor(getResources().getColor(R.color.st_zhi));
		pbYong = (ZzHorizontalProgressBar) findViewById(R.id.pb_yong);
		tvYongNum = (TextView) findViewById(R.id.tv_yong_num);
		pbYong.setProgress(33);
		pbYong.setBgColor(getResources().getColor(R.color.white));
		pbYong.setProgressColor(getResources().getColor(R.color.st_yong));
		pbHuan = (ZzHorizontalProgressBar) findViewById(R.id.pb_huan);
		tvHuanNum = (TextView) findViewById(R.id.tv_huan_num);
		pbHuan.setProgress(33);
		pbHuan.setBgColor(getResources().getColor(R.color.white));
		pbHuan.setProgressColor(getResources().getColor(R.color.st_hu));
		pbAi = (ZzHorizontalProgressBar) findViewById(R.id.pb_ai);
		tvAiNum = (TextView) findViewById(R.id.tv_ai_num);
		pbAi.setProgress(33);
		pbAi.setBgColor(getResources().getColor(R.color.white));
		pbAi.setProgressColor(getResources().getColor(R.color.st_ai));
		iv_pk_mypet = (ImageView) findViewById(R.id.iv_pk_mypet);
		iv_pk_otherpet = (ImageView) findViewById(R.id.iv_pk_otherpet);
		tvPkName = (TextView) findViewById(R.id.tv_pk_name);
		ivPkHead = (CircleImageView) findViewById(R.id.iv_pk_head);
		pbPkZhi = (ZzHorizontalProgressBar) findViewById(R.id.pb_pk_zhi);
		tvPkZhiNum = (TextView) findViewById(R.id.tv_pk_zhi_num);
		pbPkZhi.setProgress(65);
		// The opponent's bars swap the colors: stat color as background and white as fill, the
		// reverse of the user's bars.
		pbPkZhi.setBgColor(getResources().getColor(R.color.st_zhi));
		pbPkZhi.setProgressColor(getResources().getColor(R.color.white));
		pbPkYong = (ZzHorizontalProgressBar) findViewById(R.id.pb_pk_yong);
		tvPkYongNum = (TextView) findViewById(R.id.tv_pk_yong_num);
		pbPkYong.setProgress(65);
		pbPkYong.setBgColor(getResources().getColor(R.color.st_yong));
		pbPkYong.setProgressColor(getResources().getColor(R.color.white));
		pbPkHuan = (ZzHorizontalProgressBar) findViewById(R.id.pb_pk_huan);
		tvPkHuanNum = (TextView) findViewById(R.id.tv_pk_huan_num);
		pbPkHuan.setProgress(65);
		pbPkHuan.setBgColor(getResources().getColor(R.color.st_hu));
		pbPkHuan.setProgressColor(getResources().getColor(R.color.white));
		pbPkAi = (ZzHorizontalProgressBar) findViewById(R.id.pb_pk_ai);
		tvPkAiNum = (TextView) findViewById(R.id.tv_pk_ai_num);
		pbPkAi.setProgress(65);
		pbPkAi.setBgColor(getResources().getColor(R.color.st_ai));
		pbPkAi.setProgressColor(getResources().getColor(R.color.white));
		ivPk = (CircleImageView) findViewById(R.id.iv_pk);
		// Tapping this image sends the PK request through http().
		ivPk.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		//返回键
		if (id == R.id.iv_back) {
			finish();
		//PK键
		} else if (id == R.id.iv_pk) {
			http();
		}
	}

	
	private void http() {
		
		// The account goes out as "acc" and the stored token as "apptoken"; the opponent's user_id
		// is sent as "acc2".
		String account = SPUtil.getString(this,"account");
		String token1 = SPUtil.getString(this,"token1");
		Map<String,String> map = new HashMap<>();
		//宠物预约type标志是12
		map.put("type","12");
		//自己的账号
		map.put("acc",account);
		//对方的账号
		map.put("acc2", info.getData().get(0).getUser_id());
		//自己的名字
		map.put("fromname", SPUtil.getString(this, "name"));
		//对方的名字
		map.put("toname", info.getData().get(0).student_name);
		//角色,固定填0
		map.put("role", "0");
		//平台    宠物pk的平台标志是8
		map.put("platform", "8");
		//验证token
		map.put("apptoken",token1);
		
		HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
			
			@Override
			public void onResponse(String response, int id) {
				
				// The loading state is cleared before parsing, so it ends even when parsing fails.
				showContent();
				PetPkInfo info = null;
				// A parse failure is logged and shows the shared error text. info then stays null,
				// and the response is otherwise dropped.
				try {
					
					info = GsonUtil.jsonToBean(response, PetPkInfo.class);
				} catch (Exception e) {
					
					e.printStackTrace();
					Log.i("test","数据解析异常");
					UiUtils.Toast(BaseApplication.ERROR,false);
				}
				if (info!=null){
					// On "200", the data code picks the popup: 1 opens the win layout, 0 the lose
					// layout and 2 the draw layout; any other code opens none but still reveals
					// the bars below.
					if ("200".equals(info.state)){
						
						
						if (info.data==1){
							// A non-empty name is passed on as the achievement text; otherwise the
							// win popup gets an empty string.
							if (!"".equals(info.name)){
								shopMessagePop("1",info.name);
							}else{
								shopMessagePop("1","");
							}
						}else if (info.data==0){
							shopMessagePop("0","");
						}else if (info.data==2){
							shopMessagePop("2","");
						}
						// The opponent's bars and numbers are made visible after every successful
						// PK, whichever popup was shown.
						pbPkZhi.setVisibility(View.VISIBLE);
						tvPkZhiNum.setVisibility(View.VISIBLE);
						pbPkYong.setVisibility(View.VISIBLE);
						tvPkYongNum.setVisibility(View.VISIBLE);
						pbPkHuan.setVisibility(View.VISIBLE);
						tvPkHuanNum.setVisibility(View.VISIBLE);
						pbPkAi.setVisibility(View.VISIBLE);
						tvPkAiNum.setVisibility(View.VISIBLE);
					}else if ("-1".equals(info.state)){
						UiUtils.Toast("操作失败",false);
					}else if ("10086".equals(info.state)){
						UiUtils.Toast("今日PK次数已达上限",false);
					}else if ("10087".equals(info.state)){
						UiUtils.Toast("对方今日PK次数已达上限",false);
					}else if ("10088".equals(info.state)){
						UiUtils.Toast("本人精力值过低",false);
					}else if ("10089".equals(info.state)){
						UiUtils.Toast("对方精力值过低",false);
					}else if ("10090".equals(info.state)){
						UiUtils.Toast("对方今日已被本人PK",false);
					}
				}
			}

			// Network failures show the same shared error text as a failed parse.
			@Override
			public void onError(Call call, Exception e, int id) {
				
				Log.i("test","错误");
				UiUtils.Toast(BaseApplication.ERROR,false);
			}
		});
		
		
	}

	
	/**
	 * The flag picks the popup layout; at most one of the three branches runs because the flag
	 * values do not overlap, and honur is used only by the win popup. Every popup loads the user's
	 * own head image from "headimg".
	 */
	private void shopMessagePop(String flag,final String honur){
		if ("1".equals(flag)){
			PopUpManager.showPop(this, R.layout.student_pop_pk_win,0.3f,this,new PopUpManager.onGetViewListener() {
				@Override
				public void getChildView(View view, int resoutId) {
					ImageView headImage = (ImageView) view.findViewById(R.id.iv_head);
					ImageUtil.displayImage(StudentPetPkActivity.this.getBaseContext(),headImage,
							SPUtil.getString(StudentPetPkActivity.this.getBaseContext(),"headimg"),R.drawable.defaultimage);
					TextView honurText = (TextView) view.findViewById(R.id.tv_honur);
					// The achievement line is set visible and filled only when honur is non-empty;
					// otherwise the layout decides whether it shows.
					if (!"".equals(honur)){
						honurText.setVisibility(View.VISIBLE);
						honurText.setText("恭喜！获得成就："+honur);
					}
				}
			});
		}
		if ("0".equals(flag)){
			PopUpManager.showPop(this, R.layout.student_pop_pk_lose,0.3f,this,new PopUpManager.onGetViewListener() {
				@Override
				public void getChildView(View view, int resoutId) {
					ImageView headImage = (ImageView) view.findViewById(R.id.iv_head);
					ImageUtil.displayImage(StudentPetPkActivity.this.getBaseContext(),headImage,
							SPUtil.getString(StudentPetPkActivity.this.getBaseContext(),"headimg"),R.drawable.defaultimage);
					RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
					// In the lose popup, tapping the background closes it through
					// PopUpManager.dismiss(); the win popup sets no such handler here.
					rlBg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PopUpManager.dismiss();
						}
					});
				}
			});
		}
		if ("2".equals(flag)){
			PopUpManager.showPop(this, R.layout.student_pop_pk_deuce,0.3f,this,new PopUpManager.onGetViewListener() {
				@Override
				public void getChildView(View view, int resoutId) {
					ImageView headImage = (ImageView) view.findViewById(R.id.iv_head);
					ImageUtil.displayImage(StudentPetPkActivity.this.getBaseContext(),headImage,
							SPUtil.getString(StudentPetPkActivity.this.getBaseContext(),"headimg"),R.drawable.defaultimage);
					RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
					// The draw popup closes the same way, by a tap on its background.
					rlBg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PopUpManager.dismiss();
						}
					});
				}
			});
		}
	}
	
}
