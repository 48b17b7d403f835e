/*
 * Runs the login screen: sign-in is blocked until the user has confirmed the agreement, then the
 * phone number and password are checked and posted to the login endpoint. On success the stored
 * login record is replaced and the home screen opens. onCreate wires the field icons and button
 * listeners, then opens the "master" preferences that the submit handler reads for the "isRead"
 * flag. showProfileDialog stages agreement in an editor that is written only when confirm is
 * tapped, and showWebDialog shows the bundled agreement page. Each dialog method keeps its own
 * flag so repeated taps don't put a second visible copy on screen.
 */
package rtsf.root.com.rtmaster.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.best.six.man.definedview.editview.ClearEditView;
import com.best.six.man.definedview.listen.ClearEditRightClick;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseActivity;
import rtsf.root.com.rtmaster.fragment.ForgetPasswordFragment;
import rtsf.root.com.rtmaster.fragment.RegisterFragment;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.util.BackgroundDarkPopupWindow;
import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.DialogUtil;
import rtsf.root.com.rtmaster.util.HttpPostClient;
import rtsf.root.com.rtmaster.util.MenuClick;

public class LoginActivity extends BaseActivity {

    /**
     * Resource id of the icon now shown on the password field. The toggle in init switches on this
     * value, so it also holds the visible/hidden state, which starts hidden.
     */
    private int passwordSeeId = R.mipmap.password_unsee;
    private Button iProfile;
    /**
     * True while an agreement dialog from showProfileDialog is on screen. It is set when the
     * dialog is shown and cleared by that dialog's dismiss listener.
     */
    private boolean isDialogShowing = false;
    private SharedPreferences iPreferences;
    /**
     * Created fresh for each agreement dialog. Checkbox changes are staged here and written to
     * storage only by confirm's apply.
     */
    private SharedPreferences.Editor iEditor;
    /**
     * Same guard as isDialogShowing, but for the web agreement dialog.
     */
    private boolean isProfileShowing = false;
    /**
     * Bundled HTML page that every agreement link on this screen opens.
     */
    private final String PROFILE_URL="file:///android_asset/profiles.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        loginButtonBind();
        // Opened after the listeners are attached, which works because only a submit click reads
        // it, and no click can happen before onCreate returns.
        iPreferences = getSharedPreferences("master", Context.MODE_PRIVATE);
    }

    protected void init() {
        ClearEditView userName = (ClearEditView) findViewById(R.id.login_edit_userName);
        iProfile = (Button) findViewById(R.id.go_profile);
        // Tapping the right-side icon of the user name field empties it.
        userName.setRightClick(new ClearEditRightClick() {
            public void rightClick(View view) {
                ClearEditView et = (ClearEditView) view;
                et.setText("");
            }
        });
        ClearEditView pwd = (ClearEditView) findViewById(R.id.login_edit_password);
        pwd.setRightClick(new ClearEditRightClick() {
            public void rightClick(View view) {
                ClearEditView v = (ClearEditView) view;
                // Flips between hidden and visible: the unseen state switches to visible-password
                // input with the open-eye icon, and the see state switches back. Any other id
                // falls to default and changes nothing.
                switch (passwordSeeId) {
                    case R.mipmap.password_see:
                        passwordSeeId = R.mipmap.password_unsee;
                        v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        v.setRightClearDrawable(R.mipmap.password_unsee);
                        break;
                    case R.mipmap.password_unsee:
                        passwordSeeId = R.mipmap.password_see;
                        v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        v.setRightClearDrawable(R.mipmap.password_see);
                        break;
                    default:
                        break;
                }
                // Puts the cursor at the end after the input type change, so further typing
                // appends to the existing text.
                Editable etext = v.getText();
                Selection.setSelection(etext, etext.length());
            }
        });


        /**
        * 任务描述：跳转到隐私协议页面
         */
        iProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showWebDialog(LoginActivity.this,PROFILE_URL);
            }
        });
    }


    /**
    * 任务描述：登陆窗口各自跳转
     */
    protected void loginButtonBind() {

        // Submit runs the agreement check and then the login. Register and forgot-password hand
        // off to their fragments through MenuClick.
        Button loginSubmit = (Button) findViewById(R.id.login_submit);
        Button loginRegister = (Button) findViewById(R.id.login_regeister);
        TextView loginForgetPassword = (TextView) findViewById(R.id.login_forget_password);
        loginSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Until the agreement has been confirmed and stored (isRead true), a submit tap
                // only opens the agreement dialog and sends nothing.
                boolean isRead= iPreferences.getBoolean("isRead",false);
                if(isRead==false){
                    showProfileDialog(LoginActivity.this);
                    return;
                }
                // The phone number is checked before the password, so when both are empty only the
                // phone error shows.
                ClearEditView userNameAndroid = (ClearEditView) findViewById(R.id.login_edit_userName);
                String userNameGet = userNameAndroid.getText().toString();
                if (userNameGet == null || "".equals(userNameGet)) {
                    userNameAndroid.showError(getResources().getDrawable(R.drawable.error_editsharp), "手机号不能为空");
                    return;
                }
                ClearEditView passwordAndroid = (ClearEditView) findViewById(R.id.login_edit_password);
                String passwordGet = passwordAndroid.getText().toString();
                if (passwordGet == null || "".equals(passwordGet)) {
                    passwordAndroid.showError(getResources().getDrawable(R.drawable.error_editsharp), "密码不能为空");
                    return;
                }
                // Loading popup anchored on top_layout; the result callback closes it first.
                final BackgroundDarkPopupWindow popupWindow = DialogUtil.openLoading(LoginActivity.this,findViewById(R.id.top_layout));
                HttpPostClient postRequest = new HttpPostClient(LoginActivity.this, "/mobile/user/login", new AsyncTaskResult() {

                    /**
                     * 登陆结果验证
                     */
                    public void httpServiceResult(String result) {
                        // Dismissing before parsing means the popup still closes when the response
                        // isn't valid JSON.
                        try {
                            popupWindow.dismiss();
                            JSONObject loginObject = new JSONObject(result);
                            // 只记录状态，避免令牌写入日志
                            Log.d("登录结果", String.valueOf(loginObject.optInt("status")));
                            // A missing status or data field throws JSONException, which is
                            // logged and shown as a login failure; the user stays on this screen.
                            if (loginObject.getInt("status") == 1) {
                                //将登录数据存入本地数据库
                                JSONObject userObject = loginObject.getJSONObject("data");
                                // The local record takes the token from the top level of the
                                // response and the user fields from data.
                                JSONObject loginData = new JSONObject();
                                loginData.put("token", loginObject.getString("token"));
                                loginData.put("id", userObject.getString("id"));
                                loginData.put("user_type", userObject.getString("user_type"));
                                loginData.put("username", userObject.getString("username"));
                                loginData.put("mobile", userObject.getString("mobile"));
                                // 登录头像路径
                                if (userObject.has("avatar_url")) {
                                    loginData.put("avatar_url", userObject.getString("avatar_url"));
                                }
                                if (!userObject.isNull("work_number")) {
                                    loginData.put("work_number", userObject.getString("work_number"));
                                }
                                // The delete runs before the insert, so the new login record is
                                // written after the old LOGIN_INFO contents are removed.
                                DBUtil sql = new DBUtil(LoginActivity.this, 1);
                                sql.delete("LOGIN_INFO");
                                sql.insert("LOGIN_INFO", loginData);
                                // finish takes the login screen off the back stack, so pressing
                                // back on home doesn't return here.
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any status other than 1 shows the server's msg and leaves the
                                // form as typed.
                                Toast.makeText(LoginActivity.this, loginObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.d("登录结果", e.getMessage());
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Request body: mobile, password, and login_type fixed to "android"; it is sent
                // only after the callback is set.
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", userNameGet);
                map.put("password", passwordGet);
                map.put("login_type", "android");
                postRequest.execute(map);
            }
        });

        /*
          监听点击事件
         */

        loginRegister.setOnClickListener(new MenuClick(this, RegisterFragment.class));
        loginForgetPassword.setOnClickListener(new MenuClick(this, ForgetPasswordFragment.class));

    }


    /**
     * 任务描述：登陆时进去的欢迎协议
     */
    private void showProfileDialog(final Activity context){
            // Not cancelable, so only the confirm or cancel buttons close it.
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            // A dialog is always built, but it is shown only when none is already up; the dismiss
            // listener flips the flag back.
            if (isDialogShowing == false){
                dialog.show();
                isDialogShowing =true;
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isDialogShowing= false;
                }
            });
            // All layout, sizing and listeners are skipped when the dialog has no window.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.common_profile_bg);
                window.setContentView(R.layout.dialog_profile);
                WindowManager.LayoutParams lp = window.getAttributes();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Sized to 87% of screen width and 72% of height. For example, 1080×1920 gives
                // 939×1382 px, because the casts truncate 939.6 and 1382.4.
                lp.width = (int) (screenWidth * 0.87);
                lp.height = (int) (screenHeight * 0.72);
                window.setAttributes(lp);

                final Button confirm = (Button)window.findViewById(R.id.confirm);
                Button cancel = (Button)window.findViewById(R.id.cancel);
                TextView secret = (TextView)window.findViewById(R.id.secret);
                TextView profile = (TextView)window.findViewById(R.id.profile);
                TextView secret2 = (TextView) window.findViewById(R.id.secret2);

                // A new editor per dialog, so changes staged in an earlier dialog that was
                // cancelled are never applied.
                iEditor=iPreferences.edit();

                CheckBox agreeCheck = (CheckBox)window.findViewById(R.id.agree);
                agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                       // Checking enables confirm and stages isRead true; unchecking disables
                       // confirm and stages false.
                       if(isChecked){
                           confirm.setEnabled(true);
                           iEditor.putBoolean("isRead",true);
                       }else{
                           confirm.setEnabled(false);
                           iEditor.putBoolean("isRead",false);
                       }
                   }
                });


                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // apply persists the staged flag, so the next submit tap goes on to the
                        // login request.
                        iEditor.apply();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes without apply, so the stored isRead value stays as it was.
                        dialog.dismiss();
                    }
                });

                // All three links open the same bundled page in a web dialog over this one.
                secret.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWebDialog(LoginActivity.this,PROFILE_URL);

                    }
                });
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWebDialog(LoginActivity.this,PROFILE_URL);

                    }
                });

                secret2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWebDialog(LoginActivity.this,PROFILE_URL);

                    }
                });

            }
        }

    /**
    * 任务描述：显示隐私协议内容
     */
    private void showWebDialog(final Activity context,String url){
        // Same show-only-once guard as the agreement dialog, through isProfileShowing.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        if (isProfileShowing == false){
            dialog.show();
            isProfileShowing =true;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isProfileShowing= false;
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.common_profile_bg);
            window.setContentView(R.layout.dialog_profile_details);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Full screen width, 98% of height, pinned to the top. On a 1920 px tall screen that
            // is 1881 px.
            lp.width = screenWidth;
            lp.height = (int) (screenHeight * 0.98);
            window.setAttributes(lp);
            window.setGravity(Gravity.TOP);
            final WebView iProfileView= (WebView)window.findViewById(R.id.profile_web);

            // Loads the given page into the WebView from the dialog_profile_details layout.
            iProfileView.loadUrl(url);
            View close = window.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The WebView is destroyed before dismissing; dismiss then clears
                    // isProfileShowing.
                    iProfileView.destroy();
                    dialog.dismiss();
                }
            });
        }
    }



}
