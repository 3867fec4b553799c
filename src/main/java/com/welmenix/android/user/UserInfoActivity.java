/*
 * Shows the logged-in student's profile, opens the screens that edit name, phone, car type,
 * address and wallet, and replaces the avatar. On create the views are filled from the cached
 * UserBean in Common. A server request then merges fresh fields into that cache, saves it and
 * posts the bean, and onEventMainThread(UserBean) redraws the views from it. The avatar path runs
 * from a popup choice to a gallery pick or camera capture, then the system crop, onActivityResult
 * and getImageToView. That last step shows, saves and uploads the bitmap, stores the returned icon
 * and posts the bean again.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.PopupBean;
import com.welmenix.android.event.UserAddressEvent;
import com.welmenix.android.listener.PopuListener;
import com.welmenix.android.user.bean.AccountBean;
import com.welmenix.android.user.bean.StudentIconBean;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.DensityUtil;
import com.pelronor.android.util.YHAUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.ex.HttpException;

public class UserInfoActivity extends BaseActivity {
  
  /**
   * The three request codes let onActivityResult tell a gallery pick, a camera capture and a crop
   * result apart.
   */
  private static final int IMAGE_REQUEST_CODE = 0;  
  private static final int CAMERA_REQUEST_CODE = 1;  
  private static final int RESULT_REQUEST_CODE = 2;
  /**
   * A fixed name under the public DCIM directory, shared by the capture request and its result
   * handler, so each capture overwrites the last one.
   */
  private static final String IMAGE_FILE_NAME = "header.png"; 
  
  /**
   * Holds the file path returned by BitmapService.saveBitmap for the latest cropped avatar, which
   * is then sent as the upload body.
   */
  private String userHeaderPath = "";
  
  private LinearLayout leftBar = null;
  private LinearLayout rightBar = null;
  
  private CircleImageView userHeader = null;
  private TextView tvName = null;
  private TextView userPhone = null;
  private TextView userState = null;
  private TextView tvUserName = null;
  private TextView tvUserPhone = null;
  private TextView tvUserTicket = null;
  private TextView tvUserAddress = null;
  /**
   * Made visible only in the state 2 branch of initUserInfo, which fills the enrolment details
   * inside it.
   */
  private LinearLayout llStateBM = null;
  private TextView tvUserSt001 = null;
  private TextView tvUserSt005 = null;
  private TextView tvUserSt006 = null;
  private TextView tvUserSt009 = null;
  
  private RelativeLayout rlName = null;
  private RelativeLayout rlPhone = null;
  private RelativeLayout rlAddress = null;
  
  private RelativeLayout rlCarType = null;
  private RelativeLayout rlSt009 = null;
  private RelativeLayout rlWallet = null;
  /**
   * initUserInfo reads view fields, so findViews must already have filled them during
   * super.onCreate. The cached data is drawn at once, and the server refresh redraws it later
   * through the UserBean event.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initUserInfo(Common.getUserInfo());
    getStudentDyncInfo();
  }

  /**
   * requestWindowFeature must run before setContentView, because Android rejects feature requests
   * once content is set.
   */
  @Override
  protected Activity initialize() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.userinfo);
    return this;
  }

  @Override
  protected void findViews() {
    leftBar = (LinearLayout) findViewById(R.id.titleBarLeft);
    rightBar = (LinearLayout) findViewById(R.id.titleBarRight);
    userHeader = (CircleImageView) findViewById(R.id.user_iv_header);
    tvName = (TextView) findViewById(R.id.user_name);
    userPhone = (TextView) findViewById(R.id.user_phone);
    userState = (TextView) findViewById(R.id.user_state);
    tvUserName = (TextView) findViewById(R.id.userName);
    tvUserPhone = (TextView) findViewById(R.id.userPhone);
    tvUserTicket = (TextView) findViewById(R.id.userTicket);
    tvUserAddress = (TextView) findViewById(R.id.userAddress);
    
    llStateBM = (LinearLayout) findViewById(R.id.ll_state_bm);
    tvUserSt001 = (TextView) findViewById(R.id.userSt001);
    tvUserSt005 = (TextView) findViewById(R.id.userSt005);
    tvUserSt006 = (TextView) findViewById(R.id.userSt006);
    tvUserSt009 = (TextView) findViewById(R.id.userSt009);
    
    rlName = (RelativeLayout) findViewById(R.id.rlName);
    rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
    rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
    rlCarType = (RelativeLayout) findViewById(R.id.rl_user_carType);
    rlSt009 = (RelativeLayout) findViewById(R.id.rl_st009);
    rlWallet = (RelativeLayout) findViewById(R.id.rl_wallet);
  }
  
  /**
   * Receives the UserBean posted after a successful refresh or avatar upload and redraws every
   * field from it.
   */
  public void onEventMainThread(UserBean ub){
    initUserInfo(ub);
  }
  
  /**
   * An AccountBean event does not carry drawable data itself; it only triggers a fresh server
   * fetch, which ends in the UserBean redraw.
   */
  public void onEventMainThread(AccountBean ab){
    getStudentDyncInfo();
  }
  
  private void initUserInfo(UserBean ub){
    // The avatar URL is the plain concatenation of base URL and icon name, e.g. base "X/" and icon
    // "a.jpg" give "X/a.jpg".
    BitmapService.bind(userHeader, ub.getHttpUrl()+ub.getIcon(), BaseImageOptions.headerOptions(R.drawable.defheader));
    tvName.setText(ub.getName()!=null&&!ub.getName().equals("") ? ub.getName() : "匿名");
    userPhone.setText(ub.getUsername());
    // parseInt throws on a null or non-numeric state. Values outside 1 to 4 match no case and
    // leave the state label unchanged.
    final int state = Integer.parseInt(ub.getState());
    switch(state){
      case 1:userState.setText("未报名");break;
      case 2:
        llStateBM.setVisibility(View.VISIBLE);
        tvUserSt001.setText(ub.getSt001());
        // Appends the unit to the hours count, e.g. st005 "20" shows as "20课时".
        tvUserSt005.setText(ub.getSt005()+"课时");
        tvUserSt009.setText(ub.getSt009text());
        userState.setText("已报名");
        break;
      case 3:userState.setText("已注销");break;
      case 4:userState.setText("考试通过");break;
    }
    
    tvUserSt006.setText(ub.getSt006name());
    tvUserName.setText(ub.getName()!=null&&!ub.getName().equals("") ? ub.getName() : "匿名");
    tvUserPhone.setText(ub.getUsername());
    tvUserAddress.setText(ub.getAddress());
    
    // The tag carries coordinates and address so the rlAddress click can pass them to the map
    // screen without another lookup.
    UserAddressEvent uae = new UserAddressEvent(ub.getLongitude(), ub.getLatitude(), ub.getAddress());
    tvUserAddress.setTag(uae);
    
    // Builds one label from both balances, e.g. ticket 5 and cash 12.5 give "八戒币:5枚/现金:12.5元".
    tvUserTicket.setText("八戒币:"+ub.getTicket()+"枚"+"/现金:"+ub.getCash()+"元");
  }
  
  /**
   * Posts the user id to the dynamic-info endpoint. On success the listed fields are copied into
   * the cached bean, which is saved and posted as an event.
   */
  private void getStudentDyncInfo(){
    BaseRequestParams params = new BaseRequestParams("user/getStudentDynamicInfo");
    params.addParamForKey("id", Common.getUserInfo().getId());
    HttpService.doPost(params, new RequestCallBack() {
      
      @Override
      public LoadingParams onStart() {
        // The loading dialog may be cancelled by the user, unlike the one for the avatar upload.
        LoadingParams load = new LoadingParams(This);
        load.setCancelable(true);
        load.setText("更新中...");
        return load;
      }
      
      @Override
      public void onLoading(long total, long current, boolean isUploading) {
        
      }
      
      @Override
      public void onSuccess(String result) {
        // Parsing sits outside the try, so only failures after it, including a null bean reaching
        // isSuccess, go to the exception helper.
        UserBean ub = YHAUtils.json2Bean(new TypeToken<UserBean>() {},result);
        try{
          if(ub.isSuccess()){
            // The cached object is updated in place, so fields not copied below (name, phone,
            // address, coordinates) keep their cached values.
            UserBean userBean = Common.getUserInfo();
            userBean.setTicket(ub.getTicket());
            userBean.setGrade(ub.getGrade());
            userBean.setSt001(ub.getSt001());
            userBean.setSt002(ub.getSt002());
            userBean.setSt005(ub.getSt005());
            userBean.setState(ub.getState());
            userBean.setSt006(ub.getSt006());
            userBean.setSt006name(ub.getSt006name());
            userBean.setSt009(ub.getSt009());
            userBean.setIcon(ub.getIcon());
            userBean.setSt009text(ub.getSt009text());
            userBean.setSt010(ub.getSt010());
            userBean.setCash(ub.getCash());
            userBean.setStudenttype(ub.getStudenttype());
            userBean.setPo001(ub.getPo001());
            userBean.setPo002(ub.getPo002());
            userBean.setPo101(ub.getPo101());
            userBean.setPo102(ub.getPo102());
            userBean.setPo003(ub.getPo003());
            userBean.setPo004(ub.getPo004());
            userBean.setPo005(ub.getPo005());
            userBean.setPo006(ub.getPo006());
            userBean.setPo007(ub.getPo007());
            userBean.setCoachid(ub.getCoachid());
            Common.saveUserInfo(userBean);
            // Posting the merged bean drives onEventMainThread(UserBean), which redraws the
            // screen.
            postEvent(userBean);
          }else{
            showToastText(ub.getAppmsg(), 1);
          }
        }catch(Exception e){
          YHExceptionHelper.getInstance(context).handler(e);
        }
      }
      
      @Override
      public void onFailure(HttpException error, String msg) {
        showToastText(msg,1);
        YHExceptionHelper.getInstance(context).handler(error);
      }
    });
  }
  
  
  @Override
  protected void initListener() {
    rlWallet.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(This, WalletActivity.class);
        startActivity(intent);
      }
    });
    
    // The title bar's right button re-runs the same refresh as onCreate.
    rightBar.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        getStudentDyncInfo();
      }
    });
    
    rlCarType.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // The car type can be changed only while the state is "1" (not enrolled). Type "3" tells
        // UpdUserInfoActivity which field to edit, and value carries the current one.
        if(Common.getUserInfo().getState().equals("1")){
          Intent intent = new Intent();
          intent.setClass(This, UpdUserInfoActivity.class);
          intent.putExtra("type", "3");
          intent.putExtra("value", Common.getUserInfo().getSt006());
          startActivity(intent);
        }else{
          showToastText("您已报名,不能修改车型", 2);
        }
      }
    });
    
    rlSt009.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(This, UserAddrMapActivity.class);
        startActivity(intent);
      }
    });
    
    rlAddress.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        // The tag is present once initUserInfo has run; without it the map screen starts with no
        // "uae" extra.
        if(tvUserAddress.getTag()!=null){
          UserAddressEvent uae = (UserAddressEvent) tvUserAddress.getTag();
          intent.putExtra("uae", uae);
        }
        intent.setClass(This, UserMapActivity.class);
        startActivity(intent);
      }
    });
    
    rlPhone.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(This, UpdUserInfoActivity.class);
        // Type "2" selects the phone field in the shared edit screen, seeded with the current
        // username.
        intent.putExtra("type", "2");
        intent.putExtra("value", Common.getUserInfo().getUsername());
        startActivity(intent);
      }
    });
    
    rlName.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(This, UpdUserInfoActivity.class);
        // Type "1" selects the name field, seeded with the cached name, which may be null.
        intent.putExtra("type", "1");
        intent.putExtra("value", Common.getUserInfo().getName());
        startActivity(intent);
      }
    });
    
    leftBar.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    userHeader.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // Two choices whose keys drive the listener below: "1" opens the gallery, "2" opens the
        // camera.
        List<PopupBean> list = new ArrayList<PopupBean>();
        PopupBean pb = new PopupBean();
        pb.setKey("1");
        pb.setValue("相册");
        list.add(pb);
        
        pb = new PopupBean();
        pb.setKey("2");
        pb.setValue("拍照");
        list.add(pb);
        popupExitWindow(list, new PopuListener(){
          @Override
          public void onItemClick(PopupBean pb){
            if(pb.getKey().equals("1")){//相册
              Intent intentFromGallery = new Intent(Intent.ACTION_PICK);  
              intentFromGallery.setType("image/*");
              startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE); 
            }else if(pb.getKey().equals("2")){//拍照
              Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
              //判断存储卡是否可以用，可用进行存储  
              if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path, IMAGE_FILE_NAME)));  
              }  
              startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE); 
            }
          }
       });
      }
    });
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results are skipped entirely, but super still receives every result.
    if (resultCode != RESULT_CANCELED) {  
      switch (requestCode) {  
      case IMAGE_REQUEST_CODE:  
        // A gallery pick returns the chosen image's Uri in data, which is passed straight to the
        // cropper.
        startPhotoZoom(data.getData());  
        break;  
      case CAMERA_REQUEST_CODE:  
        // Reads back the same fixed DCIM file the capture request named, so storage must still be
        // mounted here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
          File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
          File tempFile = new File(path, IMAGE_FILE_NAME);  
          startPhotoZoom(Uri.fromFile(tempFile));  
        } else {  
          Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();  
        }  
        break;  
      case RESULT_REQUEST_CODE:  
        // A crop result carries the bitmap in its extras because startPhotoZoom set return-data.
        if (data != null) {  
          getImageToView(data);  
        }  
        break;  
      }  
    }  
    super.onActivityResult(requestCode, resultCode, data);  
  }
  
  /** 
   * 裁剪图片方法实现 
   *  
   * @param uri 
   */  
  public void startPhotoZoom(Uri uri) {  
    // Launches the crop activity for the given image. The crop is a 1:1 square with a 100dp output
    // size converted to pixels for this screen, and the result comes back under
    // RESULT_REQUEST_CODE.
    Intent intent = new Intent("com.android.camera.action.CROP");  
    intent.setDataAndType(uri, "image/*");  
    // 设置裁剪  
    intent.putExtra("crop", "true");  
    // aspectX aspectY 是宽高的比例  
    intent.putExtra("aspectX", 1);  
    intent.putExtra("aspectY", 1);  
    // outputX outputY 是裁剪图片宽高  
    intent.putExtra("outputX", DensityUtil.dip2px(context, 100));  
    intent.putExtra("outputY", DensityUtil.dip2px(context, 100));  
    // Asks the cropper to return the bitmap itself in the "data" extra, which getImageToView
    // reads.
    intent.putExtra("return-data", true);  
    startActivityForResult(intent, RESULT_REQUEST_CODE);  
  }  
  
  /** 
   * 保存裁剪之后的图片数据 
   *  
   * @param data 
   */  
  private void getImageToView(Intent data) {  
    // Shows the cropped bitmap at once and posts the drawable for other listeners. It then saves
    // it under a name built from the current milliseconds and uploads that file with the user id.
    Bundle extras = data.getExtras();  
    if (extras != null) {  
      Bitmap photo = extras.getParcelable("data");
      Drawable drawable = new BitmapDrawable(getResources(), photo);
      userHeader.setImageDrawable(drawable);
      postEvent(drawable);
      String userHeaderName = Calendar.getInstance().getTimeInMillis()+".jpg";
      userHeaderPath = BitmapService.saveBitmap(photo,userHeaderName);
      BaseRequestParams params = new BaseRequestParams("user/uploadStudentIcon");
      // Multipart mode is needed so the icon file is sent as a file body next to the id field.
      params.setMultipart(true);
      params.addParamForKey("id", Common.getUserInfo().getId());
      params.addBodyParameter("icon", new File(userHeaderPath));
      HttpService.doPost(params, new RequestCallBack() {
        
        @Override
        public LoadingParams onStart() {
          LoadingParams load = new LoadingParams(This);
          // The upload dialog cannot be dismissed, which keeps the user on this screen until the
          // callback runs.
          load.setCancelable(false);
          load.setText("正在上传头像,请稍后...");
          return load;
        }
        
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
          
        }
        
        @Override
        public void onSuccess(String result) {
          try{
            StudentIconBean bb = YHAUtils.json2Bean(new TypeToken<StudentIconBean>() {},result);
            if(bb.isSuccess()){
              showToastText("头像上传成功!", 0);
              // Only the icon name from the reply is stored. Re-posting the saved bean makes
              // initUserInfo reload the avatar from the new URL.
              UserBean lb = Common.getUserInfo();
              lb.setIcon(bb.getIcon());
              Common.saveUserInfo(lb);
              postEvent(Common.getUserInfo());
            }else{
              showToastText(bb.getAppmsg(), 1);
            }
          }catch(Exception e){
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
  }
  
  /**
   * Opens a full-screen popup over a translucent black backdrop (alpha 0x99, about 60%) listing
   * the choices. An item tap dismisses it and hands the chosen PopupBean to the listener. Any
   * failure while building it goes to the exception helper.
   */
  private void popupExitWindow(List<PopupBean> list,final PopuListener listener) {
    try {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View menuView = inflater.inflate(R.layout.popup, null, true);
        final PopupWindow popupWindow = new PopupWindow(menuView,
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        ColorDrawable dw = new ColorDrawable(0x99000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.PopupAnimationBottom);
        // userHeader only supplies the window token; the popup is anchored to the bottom centre of
        // the screen.
        popupWindow.showAtLocation(userHeader, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
        
        menuView.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // Releasing a touch above the list's top edge dismisses the popup. Returning true
            // consumes all touches so they never reach the backdrop.
            int height = menuView.findViewById(R.id.popup_listview).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
              if (y < height)
                popupWindow.dismiss();
            }
            return true;
          }
        });
        ListView lv = (ListView) menuView.findViewById(R.id.popup_listview);
        PopupAdapter adapter = new PopupAdapter(context, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
            // With a null listener an item tap does nothing, not even dismiss the popup.
            if (listener != null) {
              popupWindow.dismiss();
              listener.onItemClick((PopupBean) parent.getItemAtPosition(position));
            }
          }
        });

      } catch (Exception e) {
        YHExceptionHelper.getInstance(context).handler(e);
      }
  }
  
  /**
   * Feeds the popup list from a plain list of PopupBean, showing each bean's value. getItemId is
   * just the position.
   */
  private class PopupAdapter extends BaseAdapter {

    private Context context = null;
    private List<PopupBean> list = null;

    public PopupAdapter(Context context, List<PopupBean> list) {
      this.context = context;
      this.list = list;
    }

    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public Object getItem(int position) {
      return list.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      PopupBean pb = list.get(position);
      // A fresh row is inflated on every call and convertView is ignored, which suits the two-item
      // list used here.
      View view = LayoutInflater.from(context).inflate(
          R.layout.popup_item, null);
      TextView tv = (TextView) view.findViewById(R.id.poput_text);
      tv.setText(pb.getValue());
      return view;
    }

  }
}
