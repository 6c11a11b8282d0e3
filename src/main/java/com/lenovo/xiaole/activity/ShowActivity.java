/*
 * Runs the launch screen. Each onResume fades in Show_Image, and when the fade ends it shows the
 * guide pager while IsFirstLAUNCHER is unset or true, or else attempts an automatic sign-in. The
 * pager is left by releasing a drag on its last page, which stores IsFirstLAUNCHER false and opens
 * the login screen. Sign-in asks LenovoIDApi for the login status: offline opens
 * LenovoLoginActivity; otherwise the account name and id are posted to CustomRegister, and a
 * state-0 reply is saved to the globalvariable preferences before MainActivity opens and push is
 * set up.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.ViewPageAdapter;
import com.lenovo.xiaole.model.LoginModel;
import com.lenovo.xiaole.model.LoginUserInfoModel;
import com.lenovo.xiaole.model.ThirdPartyModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * The guide images; their count sets the number of pager pages, and the last index (2) is
	 * where a released drag leaves the guide.
	 */
	private static final int pics[] = { R.mipmap.show1, R.mipmap.show2, R.mipmap.show3 };

	private List<View> views;
	private ViewPager vp;
	private ViewPageAdapter vpAdapter;
	private ImageView Show_Image;
	private TextView checkVersion;
	private Context context;
	private SharedPreferences globalVariablesp;
	/**
	 * Position from the latest onPageScrolled call, the leftmost page in view during a scroll.
	 */
	private int curPage;
	/**
	 * Scroll state from the previous onPageScrollStateChanged call, compared with the new state to
	 * spot a drag that ended without settling.
	 */
	private int preState;
	private LinearLayout viewPagerDown;
	private ImageView [] dots;
	private Button showButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent only brings the existing task forward, this instance finishes
		// immediately and never sets its layout.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_show_layout);
		}
	}
	
	@Override
	protected void initViews() {
		
		context = this;
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		checkVersion = ((TextView) findViewById(R.id.show_version));
		Show_Image = ((ImageView) findViewById(R.id.Show_Image));
		showButton = (Button) findViewById(R.id.buttsure);
			
	}
	
	@Override
	protected void initTitleMenu() {
		
		setTitleBarState(8);
		
	}
	
	public void Login() {
		if ("104".equals("104")) {
			LOGIN_STATUS status = LenovoIDApi.getStatus(this);
			// OFFLINE sends the user to the account login screen; any other status reuses the
			// signed-in account and posts its name and id, with the reply handled under
			// CustomRegister.
			if (status == LOGIN_STATUS.OFFLINE) {
				startActivity(new Intent(context, LenovoLoginActivity.class));
				this.finish();
			} else {
				ThirdPartyModel thirdPartyModel = new ThirdPartyModel();
				thirdPartyModel.MobilePhone = LenovoIDApi.getUserName(context);
				thirdPartyModel.ThirdId = LenovoIDApi.getUserId(context,
						LenovoIDApi.getStData(context, "YOUR_LENOVO_APP_ID"),
						"YOUR_LENOVO_APP_ID").getUserId();
				postJasonRequest("https://api.watch.example/api/User/CustomRegister",
						JSON.toJSONString(thirdPartyModel), "CustomRegister");
			}
		} else {
			if (globalVariablesp.getBoolean("LoginSuccess", false)) {
				LoginModel loginModel = new LoginModel();
				loginModel.Name = globalVariablesp.getString("LoginAccount", "");
				loginModel.Pass = globalVariablesp.getString("LoginPassword", "");
				postJasonRequest("https://api.watch.example/api/User/Login",
						JSON.toJSONString(loginModel), "Login");
			} else {
				startActivity(new Intent(context,
						LoginActivity.class));
				this.finish();
			}
		}
	}
	
	@Override
	public void onRequestSuccess(String result, String modelType) {
		super.onRequestSuccess(result, modelType);

		if (modelType.equals("Login")) {
			LoginUserInfoModel loginUserInfoModel = JsonManage.getJsonManage()
					.returnLoginUserInfoModel(result);
			if (loginUserInfoModel.State == Constant.State_0) {
				SaveSP(loginUserInfoModel);

				startActivity(new Intent(context,
						MainActivity.class));
				MyApplication.getInstance().setPush();
			} else {
				showToast(loginUserInfoModel.Message);
				startActivity(new Intent(context,
						LoginActivity.class));
			}
			finish();
		} else if (modelType.equals("CustomRegister")) {
			LoginUserInfoModel loginUserInfoModel = JsonManage.getJsonManage()
					.returnLoginUserInfoModel(result);
			// A state-0 reply is stored by SaveSP before MainActivity starts, so that screen can
			// read the token and user fields; any other state falls back to LenovoLoginActivity,
			// and both branches finish this screen.
			if (loginUserInfoModel.State == Constant.State_0) {
				SaveSP(loginUserInfoModel);
				startActivity(new Intent(context,
						MainActivity.class));
				MyApplication.getInstance().setPush();
				finish();
			} else {
				startActivity(new Intent(context,
						LenovoLoginActivity.class));
				finish();
			}
		}
	}
	
	@Override
	public void onRequestFailure(Exception error, String modelType) {
		super.onRequestFailure(error, modelType);
		// A network failure on any request shows the error and falls back to the login screen
		// instead of leaving the splash open.
		showToast(context.getString(R.string.app_NetworkError));
		if ("104".equals("104")) {
			startActivity(new Intent(context,
					LenovoLoginActivity.class));
			finish();
		} else {
			startActivity(new Intent(context,
					LoginActivity.class));
			finish();
		}
	}
	
	public void SaveSP(LoginUserInfoModel loginUserInfoModel) {
		// commit() writes synchronously, so the values are stored before the caller starts
		// MainActivity; LoginSuccess true and ThirdType -1 are written on every save whatever the
		// reply holds.
		globalVariablesp
				.edit()
				.putInt("UserID", loginUserInfoModel.Item.UserId)
				.putString("UserName", loginUserInfoModel.Item.Username)
				.putString("LoginName", loginUserInfoModel.Item.LoginName)
				.putString("UserHeadImage", loginUserInfoModel.Item.Avatar)
				.putString("AppDownloadURL", loginUserInfoModel.Item.CodeUrl)
				.putString("UserEmail", loginUserInfoModel.Item.Email)
				.putString("TimeZone", loginUserInfoModel.Item.Timezone)
				.putInt("DeviceCount", loginUserInfoModel.Item.DeviceCount)
				.putInt("LoginType", loginUserInfoModel.LoginType)
				.putString("Access_Token", loginUserInfoModel.AccessToken)
				.putBoolean("LoginSuccess", true).putInt("ThirdType", -1)
				.commit();
	}
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			// The key defaults to true, so a fresh install shows the guide pager; once
			// onPageScrollStateChanged stores false, later launches go straight to Login().
			if(globalVariablesp.getBoolean("IsFirstLAUNCHER", true)){
				
				initViewPages();
				
			}else{
				
				Login();
				
			}
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 渐变动画：从0.1透明度淡入到完全不透明，持续1500毫秒
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setAnimationListener(animationListener);
		// The animation is attached in every onResume, so each return to this screen replays the
		// fade and then the pager-or-login choice.
		Show_Image.setAnimation(alphaAnimation);
		
	}
	
	private void initViewPages() {
		// Hides the version text and fills the pager with one FIT_XY ImageView per entry in pics,
		// with this activity listening for page changes.
		checkVersion.setVisibility(View.GONE);
		views = new ArrayList<View>();
 		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pics[i]);
			views.add(iv);
		}
		vp = (ViewPager)findViewById(R.id.viewpager);
		vp.setVisibility(View.VISIBLE);
		vpAdapter = new ViewPageAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	private void initDots() {
		viewPagerDown = (LinearLayout) findViewById(R.id.viewPagerDown);
		viewPagerDown.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
		params.setMargins(10, 0, 10, 0);
		dots = new ImageView[pics.length];
		
		for (int i = 0; i < pics.length; i++) {
			ImageView img = new ImageView(getApplicationContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(params);
			img.setBackgroundResource(R.mipmap.cycle_off);
			viewPagerDown.addView(img);
		}
		
		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView)viewPagerDown.getChildAt(i);
		}
		
		dots[0].setBackgroundResource(R.mipmap.cycle_on);
		dots[1].setBackgroundResource(R.mipmap.cycle_off);
		dots[2].setBackgroundResource(R.mipmap.cycle_off);
		vp.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		// 在最后一页松手后滑动结束时进入登录页
		if (preState == 1 && arg0 == 0 && curPage == pics.length - 1) {
			vp.setVisibility(View.GONE);
			// apply() saves asynchronously; storing false makes the splash call Login() on later
			// launches instead of showing the guide.
			globalVariablesp.edit().putBoolean("IsFirstLAUNCHER", false).apply();
			if ("104".equals("104")) {
				startActivity(new Intent(ShowActivity.this,
						LenovoLoginActivity.class));
				finish();
			}
			else {
				startActivity(new Intent(ShowActivity.this,
						LoginActivity.class));
				finish();
			}
		}
		preState = arg0;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the leftmost page in view, so curPage equals pics.length - 1 only when no
		// earlier page is visible.
		curPage = arg0;
	}
	@Override
	public void onPageSelected(int position) {
		if (position == pics.length - 1) {
		}
	}
}
