/*
 * Lets a logged-in student change one profile field, picked by the "type" intent extra: "1" for
 * the name, "2" for the bound phone number, "3" for the learning car type. onCreate reads the view
 * fields right after super.onCreate, so the views must already be bound by then. The right
 * title-bar button runs the save method for that type. Each save posts to the server and, on
 * success, updates the cached UserBean through Common.saveUserInfo, posts it with postEvent and
 * closes the screen. A phone change also needs an SMS code requested with btnCode, whose tag
 * drives a countdown through handler.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class UpdUserInfoActivity extends BaseActivity
{    
    /**
     * The code only ever makes these sections visible, one per type, so any section not matching
     * the type keeps whatever visibility the layout gives it.
     */
    private LinearLayout llName=null; 
    private LinearLayout llPhone=null;
    private LinearLayout llCartype=null;
    private EditText etName=null;
    private EditText etPhone=null;
    private EditText etCode=null;
    private EditText etPasswd=null;
    private Button btnCode=null;
    /**
     * The tags on these radio buttons hold the st006 value sent to the server; the labels "C1" and
     * "C2" are cached locally as the car type name.
     */
    private RadioButton cbC1=null;
    private RadioButton cbC2=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	String type=getIntent().getStringExtra("type");	
	String value=getIntent().getStringExtra("value");	
	// Any type other than "1", "2" or "3" shows no section and makes the save button do nothing.
	if(type.equals("1"))
	{
	    llName.setVisibility(View.VISIBLE);	
	    // Only the name is pre-filled from the "value" extra; the phone field starts empty.
	    etName.setText(value);
	}
	else if(type.equals("2"))
	{	   
	    llPhone.setVisibility(View.VISIBLE);	
	}
	else if(type.equals("3"))
	{	   
	    if(Common.isLogin())
	    {
		// A logged-in user whose state is "2" loses the save button, so the car type can be viewed
		// but not changed.
		if(Common.getUserInfo().getState().equals("2"))
		{
			rightBarButton.setVisibility(View.GONE);	
		}
	    }
	    llCartype.setVisibility(View.VISIBLE);		
	    // A value of "2" checks C2 and any other non-empty value checks C1; a null or empty value
	    // leaves both unchecked, and saving then asks the user to choose.
	    if(value!=null&&!value.equals(""))
	    {
	    	if(value.equals("2"))
	    		cbC2.setChecked(true);
	    	else
	    		cbC1.setChecked(true);				
	    }
	}
    }

    @Override
    protected Activity initialize()
    {
	// Android only accepts a window feature request before content is set, so this must stay ahead
	// of setContentView.
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.upduserinfo);
	setCustomTitleBar(R.drawable.back, "", 0, "学员基本信息修改", 0, "保存");
	return this;
    }

    @Override
    protected void findViews()
    {
	llName=(LinearLayout)findViewById(R.id.ll_name);
	llPhone=(LinearLayout)findViewById(R.id.ll_phone);
	llCartype=(LinearLayout)findViewById(R.id.ll_carType);
	etName=(EditText)findViewById(R.id.name);
	etPhone=(EditText)findViewById(R.id.phone);
	etPasswd=(EditText)findViewById(R.id.passwd);
	etCode=(EditText)findViewById(R.id.code);
	btnCode=(Button)findViewById(R.id.btnAuthCode);
	cbC1=(RadioButton)findViewById(R.id.c1);
	cbC2=(RadioButton)findViewById(R.id.c2);
    }
    
    /**
     * 保存学员学车类型
     */
    private void saveUserCarType()
    {
    	String st006="";
    	String st006Text="";
    	if(cbC1.isChecked())
    	{
    		st006=cbC1.getTag().toString();
    		st006Text="C1";
    	}
    	// C2 is checked second, so if both were checked C2's values would be sent.
    	if(cbC2.isChecked())
    	{
    		st006=cbC2.getTag().toString();
    		st006Text="C2";
    	}
    	// An empty st006 means neither button was checked, so no request is made.
    	if(st006.equals(""))
    	{
    		showToastText("请选择学习车型", 2);
	    }
	else
	{
	    BaseRequestParams params=new BaseRequestParams("user/updateStuInfo");
	    params.addParamForKey("id", Common.getUserInfo().getId());
	    params.addParamForKey("st006",st006);		 		
	    // st006 and st006Text are reassigned above, so the anonymous callback cannot capture them;
	    // these final copies are what onSuccess writes into the cached user.
	    final String _st006=st006;
	    final String _st006Text=st006Text;	    
	    HttpService.doPost(params, new RequestCallBack()
	    {
		@Override
		public LoadingParams onStart()
		{
		    LoadingParams load=new LoadingParams(This);
		    load.setCancelable(true);
		    load.setText("学员信息保存中...");
		    return load;
		}
		
		@Override
		public void onLoading(long total, long current, boolean isUploading)
		{
		    
		}

		@Override
		public void onSuccess(String result)
		{
		    BaseBean bb=YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
		    try
		    {
			if(bb.isSuccess())
			{
			    showToastText("学习车型修改成功!", 0);
			    // The cached user is edited in place from the values sent, not reloaded from the
			    // server, so the local copy matches only if the server stored them unchanged.
			    UserBean ub=Common.getUserInfo();
			    ub.setSt006(_st006);
			    ub.setSt006name(_st006Text);
			    Common.saveUserInfo(ub);	
			    postEvent(ub);
			    finish();
			}
			else
			{			    
			    showToastText(bb.getAppmsg(), 1);
			}
		    }
		    catch (Exception e)
		    {
			YHExceptionHelper.getInstance(context).handler(e);
		    }
		}
		
		@Override
		public void onFailure(HttpException error, String msg)
		{
		    showToastText(msg, 1);
		    YHExceptionHelper.getInstance(context).handler(error);
		}
	    });
	}
    }

    
    /**
     * 保存学员姓名
     */
    private void saveUserName()
    {
	String name=etName.getText().toString();
	// Length is counted in Java chars, so a two-character Chinese name passes; for example 1 or 21
	// characters are rejected and 2 through 20 are sent.
	if(name.equals("")||name.length()<2||name.length()>20)
	{
	    showToastText("学员姓名长度不正,请重新输入", 2);
	}
	else
	{
	    BaseRequestParams params=new BaseRequestParams("user/updateStuInfo");
	    params.addParamForKey("id", Common.getUserInfo().getId());
	    params.addParamForKey("name", name);
	    HttpService.doPost(params, new RequestCallBack()
	    {
		@Override
		public LoadingParams onStart()
		{
		    LoadingParams load=new LoadingParams(This);
		    load.setCancelable(true);
		    load.setText("学员信息保存中...");
		    return load;
		}
		
		@Override
		public void onLoading(long total, long current, boolean isUploading)
		{
		    
		}

		@Override
		public void onSuccess(String result)
		{
		    BaseBean bb=YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
		    try
		    {
			if(bb.isSuccess())
			{
			    showToastText("学员姓名修改成功!", 0);
			    UserBean ub=Common.getUserInfo();
			    ub.setName(name);
			    Common.saveUserInfo(ub);	
			    postEvent(ub);
			    finish();
			}
			else
			{			    
			    showToastText(bb.getAppmsg(), 1);
			}
		    }
		    catch (Exception e)
		    {
			YHExceptionHelper.getInstance(context).handler(e);
		    }
		}
		
		@Override
		public void onFailure(HttpException error, String msg)
		{
		    showToastText(msg, 1);
		    YHExceptionHelper.getInstance(context).handler(error);
		}
	    });
	}
    }

    /**
     * 修改绑定手机号
     */
    private void bindUserPhone()
    {
	String phone=etPhone.getText().toString();
	String passwd=etPasswd.getText().toString();
	String code=etCode.getText().toString();
	// Checks run in order and only the first failure is shown: the phone must be exactly 11
	// characters, the password at least 6, the SMS code exactly 6.
	if(phone.length()!=11)
	{showToastText("手机号码输入不正确,请重新输入!", 2);}
	else if(passwd.length()<6)
	{showToastText("登录密码位数不正确,请重新输入!", 2);}
	else if(code.length()!=6)
	{showToastText("验证码位数不正确,请重新输入!", 2);}
	else
	{
	    UserBean ub=Common.getUserInfo();
	    BaseRequestParams params=new BaseRequestParams("user/rebindMobile");
	    params.addParamForKey("id", ub.getId());
	    // The server checks the current password and the SMS code sent to the new phone before it
	    // rebinds the account.
	    params.addParamForKey("passwd", passwd);
	    params.addParamForKey("smscode", code);
	    params.addParamForKey("newPhone", phone);
	    HttpService.doPost(params, new RequestCallBack()
	    {
		
		@Override
		public LoadingParams onStart()
		{
		    LoadingParams load=new LoadingParams(This);
		    load.setCancelable(true);
		    load.setText("学员手机号码绑定中...");
		    return load;
		}
		
		@Override
		public void onLoading(long total, long current, boolean isUploading)
		{
		    
		}

		@Override
		public void onSuccess(String result)
		{
		    BaseBean bb=YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
		    try
		    {
			if(bb.isSuccess())
			{
			    showToastText("学员手机号码绑定成功!", 0);			    
			    UserBean ub=Common.getUserInfo();
			    // On success the new phone becomes the cached username; no other field changes.
			    ub.setUsername(phone);
			    Common.saveUserInfo(ub);	
			    postEvent(ub);
			    finish();
			}
			else
			{			    
			    showToastText(bb.getAppmsg(), 1);
			}
		    }
		    catch (Exception e)
		    {
			YHExceptionHelper.getInstance(context).handler(e);
		    }
		}
		
		@Override
		public void onFailure(HttpException error, String msg)
		{
		    showToastText(msg, 1);
		    YHExceptionHelper.getInstance(context).handler(error);
		}
	    });
	}
	
    }

    
    
    @Override
    protected void initListener()
    {
	rightBarButton.setOnClickListener(new View.OnClickListener()
	{	    
	    @Override
	    public void onClick(View v)
	    {
		// The type is read again from the intent on each click, so the action always matches the
		// section that onCreate showed.
		if(getIntent().getStringExtra("type").equals("1"))
		{saveUserName();}
		else if(getIntent().getStringExtra("type").equals("2"))
		{bindUserPhone();}
		else if(getIntent().getStringExtra("type").equals("3"))
		{
			// A car type change only saves after the user confirms in this dialog; cancel just
			// closes it.
			ViewHelper.yhaDialog("重要提示：\r\n所选择的车型会影响到你预约课程类型,确认所选学习了车型吗？", This,new IDialogListener()
			{					
				@Override
				public void dialogOKListener(Dialog dialog, View view)
				{
					dialog.dismiss();
					saveUserCarType();
				}
				
				@Override
				public void dialogCancelListener(Dialog dialog, View view)
				{
					dialog.dismiss();
				}
			});			
		}
	    }
	});
	
	btnCode.setOnClickListener(new View.OnClickListener()
	{	    
	    @Override
	    public void onClick(View v)
	    {
		// The tag is "120" only while no countdown runs; during a countdown it holds the seconds
		// left, so taps are ignored until it resets.
		String tag=btnCode.getTag().toString();		
		String phone=etPhone.getText().toString();
		if(phone.length()!=11)
		{
		    showToastText("请输入正确的手机号码!", 2);
		}
		else	    
		{
		    // 只有倒计时未进行时才能再次获取验证码
		    if(tag.equals("120"))
		    {
			BaseRequestParams params=new BaseRequestParams("user/smscode");
			params.addParamForKey("username", phone);
			params.addParamForKey("texttype", "2");
			HttpService.doPost(params, new RequestCallBack()
			{
			    @Override
			    public LoadingParams onStart()
			    {
				LoadingParams load=new LoadingParams(This);
				// Unlike the save requests, this loading view cannot be cancelled, so the
				// countdown is not left out of step with a half-finished request.
				load.setCancelable(false);
				load.setText("正在获取验证码...");
				return load;
			    }
	
			    @Override
			    public void onLoading(long total, long current,	boolean isUploading)
			    {
				
			    }

			    @Override
			    public void onSuccess(String result)
			    {
				BaseBean bb=YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
				if(bb.isSuccess())
				{
				    showToastText("验证码已发送到指定手机,请注意查收!", 2);
				    // The message number is not read by handler; any message starts or continues
				    // the countdown.
				    handler.sendEmptyMessage(0);

				}
				else
				{showToastText(bb.getAppmsg(), 1);}
			    }
			   
			    @Override
			    public void onFailure(HttpException error, String msg)
			    {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			    }
			});	
		    }		
		}		
	    }
	});    
    }
    
    // 验证码按钮倒计时，按钮的tag保存剩余秒数
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg)
    	{
    	    super.handleMessage(msg);
    	    // The tag holds either the layout's string or the Integer set below, and toString then
    	    // parseInt reads both. Trace: 120 shows "119s后重新获取" and stores 119, then one tick per
    	    // second down to 0. The next message resets to 120, so the label comes back about 120
    	    // seconds after the code was sent.
    	    int tag = Integer.parseInt(btnCode.getTag().toString());
    	    if(tag > 0)
    	    {
    		btnCode.setText((--tag)+"s后重新获取");
    		btnCode.setTag(tag);
    		// Each tick schedules only the next one, so the countdown stops when the reset branch
    		// runs and no further message is queued.
    		handler.sendEmptyMessageDelayed(1, 1000);
    	    }
    	    else
    	    {
    		btnCode.setTag(120);
    		btnCode.setText("获取验证码");
    	    }
    	}
    };

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen.
        handler.removeCallbacksAndMessages(null);
        // Pending ticks are cleared first, so no queued message touches btnCode after the screen
        // is destroyed.
        super.onDestroy();
    }
}
