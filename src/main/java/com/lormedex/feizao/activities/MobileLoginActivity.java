/*
 * Runs the phone-number login screen, which has a phone and password form plus QQ and WeChat
 * sign-in through the UMeng share SDK. Each network outcome is wrapped in a Message with a numeric
 * what code and posted through the base activity's sendMsg, and handleMessage switches on those
 * same codes. Phone login posts 10 on success or 11 on failure, and third-party login posts 120 or
 * 121. A 120 loads the social profile config, whose answer decides between completing the profile,
 * binding a phone, or fetching user info. A 130 marks the user logged in, broadcasts the change
 * and opens the main screen. The static callbacks hold the activity weakly and drop their result
 * if it is gone.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.social.activity.CompleteSocialInfoActivity;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.manager.AuthManager;
import com.lormedex.feizao.social.model.SocialConfig;
import com.lormedex.feizao.social.model.http.GetSocialConfig;
import com.lormedex.feizao.user.api.UserApi;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import com.lonzh.lib.network.HttpSession;
import com.lonzh.lib.network.JSONParser;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 手机号登录
 */
public class MobileLoginActivity extends BaseFragmentActivity {

  protected InputMethodManager inputMethodManager;
  private View backView;
  private EditText mobileInput; //手机号
  private EditText passwordInput;
  private TextView errorMessage;
  private TextView loginButton; //登录按钮
  private TextView wechatLoginButton;
  private TextView qqLoginButton;
  private TextView registerButton; //注册按钮
  private TextView forgetPasswordButton;

  /**
   * Used for install checks, clearing and running OAuth, and receiving the SDK's activity results.
   */
  private UMShareAPI shareApi; //三方登录
  /**
   * Kept so that showProgress reuses a visible dialog and dismissProgress can close it from any
   * message.
   */
  private AlertDialog progressDialog; //提示弹框
  /**
   * Request code for the register screen. onActivityResult matches it to close this screen when
   * registration returns.
   */
  private int registerRequestCode = 103;

  @Override
  public int getColorPrimary() {
    // Resolves the given id against the current theme and returns the raw data of the resolved
    // value as the color.
    TypedValue typedValue = new TypedValue();
    getTheme().resolveAttribute(android.R.color.transparent, typedValue, true);
    return typedValue.data;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_mobile_login;
  }

  @Override
  protected void initMembers() {
    shareApi = UMShareAPI.get(getApplicationContext());
  }

  @Override
  public void initWidgets() {
    // Used only by onTouchEvent to hide the soft keyboard.
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    backView = findViewById(R.id.view_back);

    /**
     * 输入框
     */
    mobileInput = findViewById(R.id.et_mobile);
    passwordInput = findViewById(R.id.et_password);
    errorMessage = findViewById(R.id.tv_error_msg);

    loginButton = findViewById(R.id.tv_login);
    wechatLoginButton = findViewById(R.id.tv_wechat_login);
    qqLoginButton = findViewById(R.id.tv_qq_login);
    registerButton = findViewById(R.id.tv_register);
    forgetPasswordButton = findViewById(R.id.tv_forget_password);
  }

  @Override
  protected void setEventsListeners() {
    forgetPasswordButton.setOnClickListener(new ForgetPasswordClickListener()); //忘记密码
    loginButton.setOnClickListener(new LoginClickListener());  //登录
    registerButton.setOnClickListener(new RegisterClickListener()); //注册
    backView.setOnClickListener(new BackClickListener()); //取消

    qqLoginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        qqLogin();
      }
    });

    /**
     * 微信登陆
     */
    wechatLoginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wechatLogin();
      }
    });

    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s,int start,int count,int after) {
      }

      @Override
      public void onTextChanged(CharSequence s,int start,int before,int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Login is enabled only when the trimmed phone text has exactly 11 characters and the
        // trimmed password is not empty. Trimming drops only outer spaces, so "13800138000"
        // enables the button but "138 0013 8000" (13 chars) does not.
        loginButton.setEnabled(mobileInput.getText().toString().trim().length() == 11
            && passwordInput.getText().toString().trim().length() > 0);
      }
    };
    // The same watcher is attached to both fields, so editing either one re-checks both.
    mobileInput.addTextChangedListener(textWatcher);
    passwordInput.addTextChangedListener(textWatcher);
  }


  /**
   * 微信三方登录
   */
  private void wechatLogin() {
    EventTracker.track(FeizaoApp.mContext, "OldUsersLogIn-SwitchToAccreditWechat");
    MobclickAgent.onEvent(FeizaoApp.mContext, "wechatLogin");
    // Without the WeChat app installed, only a tip is shown and no OAuth request starts.
    if (!shareApi.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
      ToastHelper.show(R.string.uninstall_weixin_tip);
      return;
    }
    // Any stored WeChat authorization is deleted first, and a fresh verify starts only in
    // onComplete. If the delete reports an error or is cancelled, no login attempt follows and
    // nothing is shown.
    shareApi.deleteOauth(mActivity, SHARE_MEDIA.WEIXIN,
        new UMAuthListener() {
          @Override
          public void onStart(SHARE_MEDIA platform) {
          }

          @Override
          public void onComplete(SHARE_MEDIA platform,int action,Map<String,String> data) {
            shareApi.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, authListener);
          }

          @Override
          public void onError(SHARE_MEDIA platform,int action,Throwable t) {
          }

          @Override
          public void onCancel(SHARE_MEDIA platform,int action) {
          }

        });


  }

  private void qqLogin() {
    EventTracker.track(FeizaoApp.mContext, "OldUsersLogIn-SwitchToAccreditQQ");
    MobclickAgent.onEvent(FeizaoApp.mContext, "qqLogin");
    if (!shareApi.isInstall(mActivity, SHARE_MEDIA.QQ)) {
      ToastHelper.show(R.string.uninstall_qq_tip);
      return;
    }
    // QQ goes straight to verification with no prior deleteOauth. The shared authListener then
    // sends the tokens to the server.
    shareApi.doOauthVerify(mActivity, SHARE_MEDIA.QQ, authListener);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

    // Prefills the phone field from the cached account so a returning user only types the
    // password.
    String account = UserInfoConfig.getInstance().account;
    if (!TextUtils.isEmpty(account)) {
      mobileInput.setText(account);
    }
  }

  @Override
  protected void onActivityResult(int requestCode,int resultCode,Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the share SDK so QQ and WeChat OAuth screens can deliver their
    // answer to authListener.
    shareApi.onActivityResult(requestCode, resultCode, data);
    // When the register screen returns, this screen always closes. It passes RESULT_OK on only
    // when registration reported success.
    if (requestCode == registerRequestCode) {
      if (resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK);
      }
      onBackPressed();
    }
  }

  /**
   * 点击屏幕空白区域隐藏输入法
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only touch-down hides the keyboard. An Activity receives only touches that no view consumed,
    // so taps on fields and buttons leave it open.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }

  private void loadSocialConfig() {
    SocialApi.getSocialConfig(getApplicationContext(),
        new SocialConfigCallback(this));
  }

  private void showProgress() {
    // A new dialog is made only when none exists or the old one is hidden, so repeated login taps
    // do not stack dialogs.
    if (progressDialog == null || !progressDialog.isShowing()) {
      progressDialog = Utils.showProgress(this);
    }
  }

  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected void handleMessage(Message msg) {
    super.handleMessage(msg);

    // Every incoming message closes the progress dialog first, whatever its code, because it marks
    // the end of a request.
    dismissProgress();
    switch (msg.what) {
      case 10: //手机号登录成功
        // Phone login records platform -1, while PlatformLoginCallback records 1 for QQ and 2 for
        // WeChat.
        AppConfig.getInstance().updateLastLoginUserPlatform(-1);

        /**
         * 更新登录状态
         */
        AppLocalConfig.getInstance().updateLoginStatus(true);

        // The server's session cookie "uid" is the source of the user ID. It is saved locally and
        // used as the push alias.
        String userId = HttpSession.getInstance(this).getCookie("uid");

        Logger.debug("Login2Activity","userId:" + userId);
        /**
         * 更新登录时用户ID
         */

        UserInfoConfig.getInstance().updateUserId(userId);

        // Registers the user ID as the JPush alias with no tags. The result callback ignores the
        // response code.
        JPushInterface.setAliasAndTags(FeizaoApp.mContext, userId, null, new TagAliasCallback() {
          @Override
          public void gotResult(int responseCode,String alias,Set<String> tags) {

          }
        });

        //更新登陆用户信息
        UserApi.getUserInfo(this, new MessageHandlerCallback(mHandler));
        //登录成功，缓存登录手机号
        UserInfoConfig.getInstance().updateUsername(mobileInput.getText().toString());
        ToastHelper.show("", Toast.LENGTH_SHORT);
        break;
      case 11: //手机号登录失败
      case 121: //三方登录失败
        // Both failure codes carry either the server error text or a fallback set by the callback,
        // so msg.obj is never null here.
        ToastHelper.show("" + msg.obj, Toast.LENGTH_SHORT);
        break;
      case 120: //三方登录成功
        String uid = HttpSession.getInstance(mActivity).getCookie("uid");
        // Clears the stored user before saving the new uid, so a third-party login does not mix
        // with the last account's data.
        UserInfoConfig.logout();
        UserInfoConfig.getInstance().updateUserId(uid);
        JPushInterface.setAliasAndTags(mActivity, uid, null, null);
        // Third-party login does not finish here. The social config reply decides the next step.
        loadSocialConfig();
        break;

      case 130:
        // Marks the user logged in and sends a broadcast limited to this app's package, so other
        // screens can refresh. RESULT_OK then tells the caller before this screen closes.
        AppLocalConfig.getInstance().updateLoginStatus(true);
        ToastHelper.show("", Toast.LENGTH_SHORT);
        Intent intent = new Intent("login_status_change_action");
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
        setResult(Activity.RESULT_OK);
        finishLogin();
        break;
      default:
        break;
    }
  }

  private void finishLogin() {
    // Requests auth before opening the main screen and finishing, so this screen leaves the back
    // stack.
    AuthManager.getInstance().requestAuth();
    ActivityNavigator.toMain(this);
    finish();
  }

  private void completeSocialInfo(String nickname,String birthday) {
    CompleteSocialInfoActivity.start(mActivity, nickname, birthday);
  }

  private void fetchUserInfo() {
    UserApi.getUserInfo(this, new MessageHandlerCallback(mHandler));
  }

  private void openBindMobile() {
    ActivityNavigator.openBindMobile(this, Activity.RESULT_OK, true);
  }

  /**
   * 用户信息回调
   */
  private static class UserInfoCallback implements HttpCallback {

    /**
     * A weak reference lets a late server reply skip a destroyed activity instead of keeping it
     * alive.
     */
    private final WeakReference<BaseFragmentActivity> activityRef;

    public UserInfoCallback(BaseFragmentActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCallback(boolean success,String errorCode,String errorMessage,Object data) {
      Logger.info("CallbackDataHandle","UserInfoCallbackData success " + success + " errorCode"
          + errorCode);

      // On success the parsed user object travels as what 10. On failure the error text travels as
      // what 11, using the fallback message when the server gives none.
      Message msg = new Message();
      if (success) {
        try {
          msg.what = 10;
          msg.obj = JSONParser.parseOne(((JSONObject) data));

          BaseFragmentActivity activity = activityRef.get();
          if (activity != null) {
            activity.sendMsg(msg);
          }
        } catch (Exception e) {
          // 数据解析异常
          onCallback(false, errorCode, null, null);
        }


      } else {
        msg.what = 11;
        msg.obj = TextUtils.isEmpty(errorMessage) ? "网络开小差啦，请重试~" : errorMessage;

        BaseFragmentActivity activity = activityRef.get();
        if (activity != null) {
          activity.sendMsg(msg);
        }
      }
    }
  }

  private class BackClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      onBackPressed();
    }

  }

  /**
   * 校验输入后用手机号和密码登录
   */
  private class LoginClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      MobclickAgent.onEvent(FeizaoApp.mContext, "login");
      String username = mobileInput.getText().toString();
      String password = passwordInput.getText().toString();

      // Checks run in order and stop at the first failure, showing its message in errorMessage:
      // empty name, empty password, short name, then short password.
      if (Utils.isStrEmpty(username.trim())) {
        errorMessage.setText(R.string.please_input_username);
        return;
      }
      if (Utils.isStrEmpty(password)) {
        errorMessage.setText(R.string.please_input_password);
        return;
      }
      //长度不足6位
      if (username.replace(" ", "").length() < 6) {
        errorMessage.setText(R.string.username_min_length);
        return;
      }

      // The password is checked untrimmed, so spaces count toward the 6-character minimum.
      if (password.length() < 6) {
        errorMessage.setText(R.string.password_min_length);
        return;
      }
      //手机号登陆
      EventTracker.track(FeizaoApp.mContext, "PhoneNumberLogIn");

      // The dialog is shown before the request and closed by handleMessage when the callback posts
      // 10 or 11, or here if the call throws.
      showProgress();
      try {
        HttpApi.loginWithPassword(MobileLoginActivity.this, username, password,
            new UserInfoCallback(MobileLoginActivity.this));
      } catch (Exception e) {
        progressDialog.dismiss(); //失败取消加载动画
        ToastHelper.show("",Toast.LENGTH_LONG);
      }
    }
  }

  /**
   * 注册按钮回调
   */
  private class RegisterClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      EventTracker.track(FeizaoApp.mContext, "OldUsersLogIn-NewUsersSignIn");
      MobclickAgent.onEvent(FeizaoApp.mContext, "register");
      // Opened for a result so onActivityResult can close this screen after registration.
      ActivityNavigator.startForResult(MobileLoginActivity.this, MobileRegisterActivity.class,
          registerRequestCode, null, null);
    }

  }

  /**
   * 忘记密码 回调
   */
  private class ForgetPasswordClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      EventTracker.track(FeizaoApp.mContext, "OldUsersLogIn-ForgetPassword");
      MobclickAgent.onEvent(FeizaoApp.mContext, "forgetPassword");
      gotoActivity(GetBackPwdActivity.class, false, null, null);

    }

  }

  private UMAuthListener authListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA platform) {
      ToastHelper.show("");
      Logger.info(TAG,"showProgress");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform,int action,Map<String,String> data) {
      Logger.info(TAG,"onComplete " + data.toString());
      // Tokens arriving after the screen started finishing are dropped, so no login request runs
      // for a closing screen.
      if (mActivity.isFinishing()) {
        return;
      }
      // These fields are shared by both platforms. Only WeChat adds unionid and refresh_token to
      // its server call.
      String openId = data.get("openid");
      String accessToken = data.get("access_token");
      String expiresIn = data.get("expires_in");

      if (platform == SHARE_MEDIA.WEIXIN) {
        String unionId = data.get("unionid");
        String refreshToken = data.get("refresh_token");

        // The second argument of PlatformLoginCallback is the platform code it saves as the last
        // login platform: 2 here for WeChat, 1 below for QQ.
        HttpApi.loginWithWechat(mActivity, accessToken, openId, refreshToken, unionId,
            expiresIn, new PlatformLoginCallback(MobileLoginActivity.this, 2));
      } else if (platform == SHARE_MEDIA.QQ) {
        HttpApi.loginWithQQ(MobileLoginActivity.this, accessToken, openId, expiresIn,
            new PlatformLoginCallback(MobileLoginActivity.this, 1));
      }
    }

    @Override
    public void onError(SHARE_MEDIA platform,int action,Throwable t) {
      ToastHelper.show("");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform,int action) {
      ToastHelper.show("");
    }
  };

  private static class PlatformLoginCallback implements HttpCallback {

    /**
     * Holds the screen weakly plus the platform code to store on success.
     */
    private WeakReference<BaseFragmentActivity> activityRef;

    private int platform;

    public PlatformLoginCallback(BaseFragmentActivity activity,int platform) {
      activityRef = new WeakReference<>(activity);
      this.platform = platform;
    }

    @Override
    public void onCallback(boolean success,String errorCode,String errorMessage,Object data) {
      Logger.info("CallbackDataHandle","UpdateUserCallbackData success " + success + " errorCode"
          + errorCode);

      // A success message is sent even when parsing fails. In that case msg.obj stays null, and
      // handleMessage for 120 reads only the uid cookie.
      Message msg = Message.obtain();
      if (success) {
        msg.what = 120;
        // The platform is saved before the message is posted, so it is set even if the activity is
        // already gone.
        AppConfig.getInstance().updateLastLoginUserPlatform(this.platform);

        try {
          msg.obj = JSONParser.parseOne(((JSONObject) data));
        } catch (Exception e) {
          // 数据解析异常
        }
        BaseFragmentActivity activity = activityRef.get();
        if (activity != null) {
          activity.sendMsg(msg);
        }


      } else {
        msg.what = 121;
        msg.obj = TextUtils.isEmpty(errorMessage) ? "网络开小差啦，请重试~" : errorMessage;

        BaseFragmentActivity activity = activityRef.get();
        if (activity != null) {
          activity.sendMsg(msg);
        }
      }
    }
  }

/**
 * 社交资料配置回调
 */

  private static class SocialConfigCallback implements HttpCallback {

    private WeakReference<MobileLoginActivity> activityRef;

    public SocialConfigCallback(MobileLoginActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCallback(final boolean success,String errorCode,final String errorMessage,final Object data) {
      // Returns early if the screen is gone. Otherwise all handling moves to the UI thread because
      // it starts activities and shows toasts.
      if (activityRef.get() == null) {
        return;
      }

      MobileLoginActivity activity = activityRef.get();
      activity.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          if (success) {
            // A successful reply is cast to GetSocialConfig, and its data decides the next step.
            SocialConfig socialConfig = ((GetSocialConfig) data).data;
          /*判断三方登录个人信息是否完整*/

            if (!socialConfig.complete) {
              activityRef.get().completeSocialInfo(socialConfig.nickname,
                  socialConfig.birthday);
            } else if (AppConfig.getInstance().mobileBindAlertInterval != -1
                && socialConfig.isBindMobile != null
                && socialConfig.isBindMobile.intValue() == 0) {
              activityRef.get().openBindMobile();
            } else {
              activityRef.get().fetchUserInfo();
            }
          } else {
            ToastHelper.show(errorMessage);
          }
        }
      });
    }
  }
}
