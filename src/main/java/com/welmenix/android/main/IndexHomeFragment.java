/*
 * Builds the home tab: a six-page auto-scrolling banner with a dot indicator, the user's avatar,
 * entry tiles and badges on the trial and sign-up tiles. onCreated fetches the applicant count
 * into shared preferences, fills the banner list, starts scrolling and, when logged in, asks the
 * server for the student's event state, whose reply sets the badges. The onEventMainThread
 * handlers for UserBean and StudentEventBean repeat the avatar and badge refresh. The sign-up tile
 * later reads the state stored on its badge to pick its target screen. Each banner entry keeps its
 * last built page view so the page listener can show the number wheel only on entry 2.
 */
package com.welmenix.android.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtarex.student.R;
import com.welmenix.android.question.QuestionClassifyActivity;
import com.welmenix.android.sign.InformactionActivity;
import com.welmenix.android.sign.SignSuccessActivity;
import com.welmenix.android.user.AboutActivity;
import com.welmenix.android.user.ExperienceActivity;
import com.welmenix.android.user.bean.ApplyNumberBean;
import com.welmenix.android.user.bean.StudentEventBean;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.android.widget.IndexView;
import com.welmenix.android.widget.NumberNew;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseFragment;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;
import com.pelronor.android.widget.viewpager.AutoScrollViewPager;
import com.pelronor.android.widget.viewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;

public class IndexHomeFragment extends BaseFragment {
	private AutoScrollViewPager viewPager = null;
	private LinearLayout rlBg = null;
	private CircleImageView iv = null;
	private LinearLayout home_price = null;
	private LinearLayout home_gps = null;
	private LinearLayout home_free = null;
	private LinearLayout home_sign = null;
	private LinearLayout home_help = null;
	/**
	 * Six indicator dots, one per banner entry; onPageSelected indexes this array and imageIdList
	 * with the same i, so both must stay six long.
	 */
	private ImageView[] ivCirclePoint = null;
	private ImageView ivHelp = null;
	private IndexView  ivFree = null;
	private IndexView  ivSign = null;
	/**
	 * Shared with the adapter, which fills each entry's view field as pages are built.
	 */
	List<BannerBean> imageIdList = null;
	
	/**
	 * Logged out there is no student id to query, so both badges are cleared directly instead.
	 */
	public void onEventMainThread(UserBean ub) {
		initHeader();
		if(Common.isLogin()) {
			getStudentEventState();
		} else {
			ivFree.addPoint(R.drawable.idx_home_free, false);
			ivSign.addPoint(R.drawable.idx_home_sign, false);
		}
		
	}
	
	public void onEventMainThread(StudentEventBean ub) {
		if(Common.isLogin())
			getStudentEventState();
	}
	
	/**
	 * Posts the student id; on success, a non-empty id and state mark the trial badge, and a
	 * non-empty applyid and applystate mark the sign-up badge. A reply with empty fields leaves
	 * that badge as it was, and a rejected reply or HTTP failure shows a toast.
	 */
	private void getStudentEventState() {
		BaseRequestParams params = new BaseRequestParams("taste/getStudentEventState");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				// The loading dialog may be cancelled by the user.
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(String result) {
				StudentEventBean seb = YHAUtils.json2Bean(new TypeToken<StudentEventBean>() {}, result);
				// Any exception while reading the reply, such as a NullPointerException if seb is
				// null, goes to the exception helper instead of escaping the callback.
				try {
					if(seb.isSuccess()) {
						if(!TextUtils.isEmpty(seb.getId()) && !TextUtils.isEmpty(seb.getState())) {
							ivFree.addPoint(R.drawable.idx_home_free, true);
						} 
						if(!TextUtils.isEmpty(seb.getApplyid()) && !TextUtils.isEmpty(seb.getApplystate())) {
							// applystate is stored on the badge; the sign-up tile click reads it
							// back through getState.
							ivSign.addPoint(R.drawable.idx_home_sign, true, seb.getApplystate());
						}
					} else {
						showToastText(seb.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
		
	}
	
	private void initHeader() {
		if(Common.isLogin()) {
			UserBean ub = Common.getUserInfo();
			// The avatar address is the server base from getHttpUrl joined with the icon path;
			// defheader is the fallback image in both branches.
			BitmapService.bind(iv, ub.getHttpUrl() + ub.getIcon()
					, BaseImageOptions.headerOptions(R.drawable.defheader));
		} else {
			BitmapService.bind(iv, "", BaseImageOptions.headerOptions(R.drawable.defheader));
		}
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Runs asynchronously; its result only lands in shared preferences, read when the number
		// wheel on entry 2 is first created.
		getApplyNumber();
		// Entry order matters: index 1 is the clickable partner banner and index 2 is the sign-up
		// page with the number wheel. Entries 0 and 1 pass a transparent colour as their text
		// image, so only the background shows.
		imageIdList = new ArrayList<BannerBean>();
		BannerBean bb = new  BannerBean();
		bb.bg = R.drawable.banner_bg5;
		bb.text = android.R.color.transparent;
		imageIdList.add(bb);
		
		BannerBean bb1 = new  BannerBean();
		bb1.bg = R.drawable.idx_banner_cpw;
		bb1.text = android.R.color.transparent;
		imageIdList.add(bb1);
		
		BannerBean bb2 = new  BannerBean();
		bb2.bg = R.drawable.banner_bg2;
		bb2.text = R.drawable.idx_banner_text01;
		imageIdList.add(bb2);
		
		BannerBean bb3 = new  BannerBean();
		bb3.bg = R.drawable.banner_bg1;
		bb3.text = R.drawable.idx_banner_text04;
		imageIdList.add(bb3);
		
		BannerBean bb4 = new  BannerBean();
		bb4.bg = R.drawable.banner_bg;
		bb4.text = R.drawable.idx_banner_text02;
		imageIdList.add(bb4);
		
		BannerBean bb5 = new  BannerBean();
		bb5.bg = R.drawable.banner_bg;
		bb5.text = R.drawable.idx_banner_text03;
		imageIdList.add(bb5);
		
		// With the infinite loop, getCount reports Integer.MAX_VALUE and getView maps every
		// position back to one of the six entries with modulo.
		viewPager.setAdapter(new ImagePagerAdapter(context, imageIdList).setInfiniteLoop(true));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Start Auto scroll
		viewPager.setInterval(6000);
		viewPager.startAutoScroll();
		viewPager.setCurrentItem(0);
		initHeader();
		// Pulses the help icon between 80% and 110% of its size around its centre, one second per
		// leg, reversing forever.
		ScaleAnimation animation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		ivHelp.setAnimation(animation);
		animation.start();
		
		// Badges start cleared and are only filled by a server reply when logged in.
		ivFree.addPoint(R.drawable.idx_home_free, false);
		ivSign.addPoint(R.drawable.idx_home_sign, false);
		
		if(Common.isLogin()) {
			getStudentEventState();
		}
	}
	
	/**
	 * This method will be invoked when a page is selected
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Maps the looped position to an entry, e.g. position 14 gives 14 % 6 = 2; the loop
			// also hides the number wheel on every page already built, and index 2 then shows it
			// again.
			int index = position % ivCirclePoint.length;
			for(int i = 0; i < ivCirclePoint.length; i++) {
				ImageView iv = ivCirclePoint[i];
				if(i == index) {
					iv.setBackgroundResource(R.drawable.guide_car);
				} else {
					iv.setBackgroundResource(R.drawable.guide_point);
				}
				// view stays null until the adapter has built a page for that entry.
				if(imageIdList.get(i).view != null) {
					ViewHolder holder = (ViewHolder) imageIdList.get(i).view.getTag();
					if(holder.numberWheel.getChildCount() > 0)
					holder.numberWheel.getChildAt(0).setVisibility(View.GONE);
				}
			}
			
			if(index == 2) {
				View vv = imageIdList.get(2).view;
				if(vv != null) {
					ViewHolder holder = (ViewHolder) vv.getTag();
					if(holder.numberWheel.getChildCount() == 0) {
						// Created once, using the stored applicant number or the given default
						// when none is stored; later visits only make it visible again, so a
						// number stored afterwards is not shown.
						NumberNew nn = new NumberNew(This, "12345", YHAUtils.getSharedPreferencesString(context, "applynumber", "00258"));
						holder.numberWheel.addView(nn);
					} else {
						holder.numberWheel.getChildAt(0).setVisibility(View.VISIBLE);
					}
				}
			}
				
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
	
	/**
	 * bg is the background drawable, text the overlay image resource, and view the page view last
	 * built for this entry.
	 */
	private class BannerBean {
		int bg;
		int text;
		View view;
	}
	
	private class ImagePagerAdapter extends RecyclingPagerAdapter {
		private Context context;
		private List<BannerBean> imageIdList;
		/**
		 * Captured once; getPosition keeps using this count even if the list changes later.
		 */
		private int size;
		private boolean isInfiniteLoop;
		public ImagePagerAdapter(Context context, List<BannerBean> imageIdList) {
			this.context = context;
			this.imageIdList = imageIdList;
			this.size = imageIdList.size();
			isInfiniteLoop = false;
		}

		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
		}

		/**
		 * Takes an index that must already lie in 0 to size - 1; unlike getView it does not map
		 * through getPosition.
		 */
		public BannerBean getItem(int position) {
			return imageIdList.get(position);
		}
		/**
		 * get really position
		 * 
		 * @param position
		 * @return
		 */
		private int getPosition(int position) {
			// For example, position 13 with six entries gives 13 % 6 = 1.
			return isInfiniteLoop ? position % size : position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View view, ViewGroup container) {
			ViewHolder holder;
			// A recycled view reuses the holder stored in its tag, avoiding a new inflate and
			// lookups.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.index_home_banner_item, null);
				holder.imageView = (ImageView) view.findViewById(R.id.idx_home_banner_text);
				holder.bg = (RelativeLayout) view.findViewById(R.id.idx_home_banner_bg);
				holder.llSign = (LinearLayout) view.findViewById(R.id.idx_home_banner_sign);
				holder.numberWheel = (LinearLayout) view.findViewById(R.id.idx_home_banner_numberWheel);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final BannerBean bb = imageIdList.get(getPosition(position));
			// Records the page view so onPageSelected can reach its holder and number wheel.
			bb.view = view;
			// Entry 1 opens the partner page in an external browser through ACTION_VIEW; a view
			// recycled for another entry drops that listener.
			if(getPosition(position) == 1) {
				bb.view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//跳转到手机浏览器界面
						Uri uri=Uri.parse("http://partner.example/?inviteCode=INVITE_CODE"); 
						Intent it=new Intent(Intent.ACTION_VIEW, uri); 
						startActivity(it);
					}
				});
			} else {
				bb.view.setOnClickListener(null);
			}
			// Entry 2 swaps the text image for the sign-up panel; every other entry hides that
			// panel and shows its text image over the background.
			if(getPosition(position) == 2) {
				holder.imageView.setVisibility(View.GONE);
				holder.llSign.setVisibility(View.VISIBLE);
				holder.bg.setBackgroundResource(bb.bg);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.llSign.setVisibility(View.GONE);
				holder.bg.setBackgroundResource(bb.bg);
				holder.imageView.setImageResource(bb.text);
			}
			
			return view;
		}

		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}
	}

	/**
	 * Cached lookups for one banner page, kept in the page view's tag.
	 */
	private static class ViewHolder {
		ImageView imageView;
		RelativeLayout bg;
		LinearLayout llSign;
		LinearLayout numberWheel;
	}

	/**
	 * Fetches the applicant number without a loading dialog; only a successful, non-empty reply
	 * overwrites the stored value, so failures keep the previous one.
	 */
	private void getApplyNumber() {
		BaseRequestParams params = new BaseRequestParams("app/getApplyNumber");
		HttpService.doPost(params, new RequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				ApplyNumberBean apply = YHAUtils.json2Bean(new TypeToken<ApplyNumberBean>() {}, result);
				if(apply.isSuccess()) {
					String number = apply.getApplyNumber();
					if(!TextUtils.isEmpty(number))
						YHAUtils.setSharedPreferences(This, "applynumber", number);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public LoadingParams onStart() {
				return null;
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	@Override
	protected int setContentView() {
		return R.layout.indexhome;
	}

	@Override
	protected void findViews(View view) {
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.indexHome_viewPager);
		rlBg = (LinearLayout)view.findViewById(R.id.rlbg);
		iv = (CircleImageView) view.findViewById(R.id.bar_left);
		home_price = (LinearLayout) view.findViewById(R.id.idx_home_id_price);
		home_gps = (LinearLayout) view.findViewById(R.id.idx_home_id_gps);
		home_free = (LinearLayout) view.findViewById(R.id.idx_home_id_free);
		home_sign = (LinearLayout) view.findViewById(R.id.idx_home_id_sign);
		home_help = (LinearLayout) view.findViewById(R.id.idx_home_id_help);
		// Dot order matches banner entry order, since onPageSelected highlights dot i for entry i.
		ivCirclePoint = new ImageView[] { (ImageView) view.findViewById(R.id.idx_banner_circle_01)
										, (ImageView) view.findViewById(R.id.idx_banner_circle_02)
										, (ImageView) view.findViewById(R.id.idx_banner_circle_03)
										, (ImageView) view.findViewById(R.id.idx_banner_circle_04)
										, (ImageView) view.findViewById(R.id.idx_banner_circle_05)
										, (ImageView) view.findViewById(R.id.idx_banner_circle_06) };
		ivHelp = (ImageView) view.findViewById(R.id.idx_home_help_iv);
		ivFree = (IndexView) view.findViewById(R.id.idx_home_iv_free);
		ivSign = (IndexView) view.findViewById(R.id.idx_home_iv_sign);
	}

	@Override
	protected void initListener() {
		rlBg.setOnTouchListener(new View.OnTouchListener() {//屏蔽下面界面的点击事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		iv.setOnClickListener(new View.OnClickListener() {//滑动点击事件
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openPanel();
			}
		});
		
		// Despite its name, this tile opens the question classification screen.
		home_price.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, QuestionClassifyActivity.class);
				startActivity(intent);
			}
		});
		
		home_gps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, IndexMapActivity.class);
				startActivity(intent);
			}
		});
		
		home_free.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, ExperienceActivity.class);
				startActivity(intent);
			}
		});
		
		home_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The success page opens only when the badge was added with applystate "3" or "4";
				// any other case, including a logged-out user, goes to the information form.
				if(ivSign.isAdd() && !TextUtils.isEmpty(ivSign.getState()) && (ivSign.getState().equals("3") || ivSign.getState().equals("4"))) {
					intent.setClass(This, SignSuccessActivity.class);
				} else {
					intent.setClass(This, InformactionActivity.class);
				}
				startActivity(intent);
			}
		});
		
		home_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, AboutActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll is stopped while paused and restarted in onResume.
		viewPager.stopAutoScroll();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
	}
}
