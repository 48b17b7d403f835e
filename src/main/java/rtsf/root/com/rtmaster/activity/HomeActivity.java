/*
 * Runs the home screen. It restores a saved login from the local database, fetches an
 * unread-message count to badge the message icon, and builds a sliding left menu whose entries
 * open fragments. It also switches the three tabs of the embedded install-info fragment and starts
 * continuous location updates. The first usable fix goes to one endpoint, and a periodic fix goes
 * to another. onCreate sets the order of setup: login info is loaded before initNetwork because
 * the token comes from it, and views are looked up only after setContentView. Back must be pressed
 * twice within two seconds to quit.
 */
package rtsf.root.com.rtmaster.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

import k.d.s.baidu.com.baidusdk.BaiduSDKLocation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseActivity;
import rtsf.root.com.rtmaster.beans.NotifyEvent;
import rtsf.root.com.rtmaster.fragment.InformationFragment;
import rtsf.root.com.rtmaster.fragment.MyProfileFragment;
import rtsf.root.com.rtmaster.fragment.MyRemainFragment;
import rtsf.root.com.rtmaster.fragment.SettingFragment;
import rtsf.root.com.rtmaster.fragment.SystemFragment;
import rtsf.root.com.rtmaster.fragment.home.InstallInfoFragment;
import rtsf.root.com.rtmaster.fragment.home.MyOrderFragment;
import rtsf.root.com.rtmaster.fragment.home.MyOrderInfoListFragment;
import rtsf.root.com.rtmaster.fragment.services.InsuranceExplainFragment;
import rtsf.root.com.rtmaster.fragment.setting.ProfileFragment;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.listen.MenuClickListener;
import rtsf.root.com.rtmaster.roundview.RoundImageView;
import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.GlobalTool;
import rtsf.root.com.rtmaster.util.HttpGetClient;
import rtsf.root.com.rtmaster.util.HttpPostClient;
import rtsf.root.com.rtmaster.util.JsInteface;
import rtsf.root.com.rtmaster.util.ListViewPage;
import rtsf.root.com.rtmaster.util.MenuClick;
import rtsf.root.com.rtmaster.util.NewDialog;
import rtsf.root.com.rtmaster.util.RedInfoImagView;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Static, so the two-press back state is tied to the class rather than to one activity instance;
   * mHandler clears it two seconds after the first press.
   */
  private static boolean isExit = false;

  /**
   * Holds the client for the most recent periodic location post; it is replaced on each post.
   */
  private HttpPostClient locationPostClient;
  /**
   * Counts fixes sent to getLocation; once it leaves zero, every later fix goes to the periodic
   * branch instead.
   */
  private int locationTimes = 0;
  /**
   * Cycles from 0 to 59 across accepted fixes; a post is made only when it is 0, so one fix in
   * every 60 is reported.
   */
  private int baiDuLocationTotal = 0;
  private RedInfoImagView redInfoImagView;
  private SlidingMenu leftMenu;
  private TextView button1;
  private TextView button2;
  private TextView button3;
  /**
   * Id of the tab button currently selected; onClick compares against it to ignore a tap on the
   * tab already shown. It starts on the install-info button, matching the styling set in
   * initMessage.
   */
  private int tag = R.id.btn_install_info;
  private Fragment fragment;
  public Context context;
  private DBUtil dbUtil;
  public LocationClient mLocationClient = null;
  public static String city;
  /**
   * Row read from the LOGIN_INFO table in onCreate; it stays null when no login is stored, and
   * every reader checks for that before taking the token, name or avatar.
   */
  public static JSONObject loginInfo;
  /**
   * 维度
   */
  private double lat;
  /**
   * 经度
   */
  private double lng;
  /**
   * Its handleMessage ignores every message it receives.
   */
  public static Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
    }
  };

  /**
   * Receives the delayed message posted by exit() and reopens the two-second window by clearing
   * isExit.
   */
  Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      isExit = false;
    }
  };

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The stored login must be loaded before initNetwork runs below, since initNetwork returns
    // early when loginInfo is null.
    super.onCreate(savedInstanceState);
    dbUtil = new DBUtil(this, 1);
    EventBus.getDefault().register(this);
    try {
      // Only the first row is used; an empty or missing table leaves loginInfo as it was.
      JSONArray res = dbUtil.findAll("LOGIN_INFO");
      if (res != null && res.length() > 0) {
        loginInfo = res.getJSONObject(0);
        this.setLoginInfo(loginInfo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setContentView(R.layout.activity_home);
    initNetwork();
    initLeftMenu();
    // Needs the layout above, because it looks up the tab buttons and the fragment in
    // R.id.fragment2.
    initMessage();
    checkAlertPermission(this);
    // At API 23 and below, location starts at once. Above that, the fine-location request uses
    // request code 1, and the case 1 branch of onRequestPermissionsResult then calls getLocation.
    if (Build.VERSION.SDK_INT <= 23) {
      getLocation();
    } else {
      requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
  }
  /**
   * Fetches the index data with the stored token and updates the message badge from its msg_number
   * field. The call runs again from onRestart, so the count refreshes when the user returns to
   * this screen.
   */
  private void initNetwork() {
    // Without a saved login there is no token, so the index is not fetched.
    if (loginInfo == null) {
      return;
    }
    try {
      HashMap<String, String> parms = new HashMap<>();
      parms.put("token", loginInfo.getString("token"));
      HttpGetClient indexClient = new HttpGetClient(
          ListViewPage.MessageUrl + "/api/index", new AsyncTaskResult() {
        @Override public void httpServiceResult(final String result) {
          // The HTTP result may arrive off the main thread, so view changes are moved onto the UI
          // thread.
          runOnUiThread(new Runnable() {
            @Override public void run() {
              try {
                JSONObject data = new JSONObject(result).getJSONObject("data");
                MenuClick menuClick = new MenuClick(HomeActivity.this,
                    InsuranceExplainFragment.class, new MenuClickListener() {
                  @Override public void before(final MenuClick m) {
                    m.go();
                  }

                  @Override public void callBack() {
                  }
                });
                View homeMessage = findViewById(R.id.home_message);
                homeMessage.setOnClickListener(new MenuClick(HomeActivity.this,
                    SystemFragment.class, new MenuClickListener() {

                  @Override public void callBack() {

                  }

                  @Override public void before(final MenuClick m) {
                    m.go();
                  }
                }));
                // A non-zero count creates a new badge on the message view. A count of zero
                // removes any badge from an earlier call and drops the reference, so the next
                // non-zero count builds a fresh one.
                if (data.getInt("msg_number") != 0) {
                  redInfoImagView =
                      new RedInfoImagView(HomeActivity.this).setBadgeLayoutParams(10, 10)
                          .setTextSize(10)
                          .setBadgeGravity(Gravity.TOP | Gravity.RIGHT) //右上角
                          .setBackgroundShape(4)//背景形状
                          .setBadgeText(data.getInt("msg_number"), 100, "10")
                          .setTextColor(getResources().getColor(R.color.white))
                          .setBindView(homeMessage);
                } else if (redInfoImagView != null) {
                  redInfoImagView.removebindView();
                  redInfoImagView = null;
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          });
        }
      });
      indexClient.execute(parms);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * On API 23 and above, checks whether the app may draw overlays. If not, it shows a dialog whose
   * confirm button dismisses it and requests SYSTEM_ALERT_WINDOW; the grant result is only logged.
   * Below API 23, nothing happens.
   */
  private void checkAlertPermission(final Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(HomeActivity.this)) {
        new NewDialog(this, R.style.dialog, 102, "权限设置",
            "当前手机并无系统悬浮窗权限，请点击“确定”授予此权限。如果无此权限，星辰助手将无法正常使用",
            "确定", new NewDialog.OnCloseListener() {
          @Override public void onClick(Dialog dialog, boolean paramBoolean) {
            dialog.dismiss();
            EasyPermission.with(activity)
                .addPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW).request(
                new PermissionRequestListener() {
                  @Override public void onGrant(Map<String, GrantResult> permissions) {
                    Log.d("权限申请 悬窗", JSON.toJSONString(permissions));
                  }

                  @Override public void onCancel(String permission) {

                  }
                });
          }
        }).show();
      } else {
        //ALREADY setRIGHT
        Log.d("权限申请 悬窗", JSON.toJSONString("已经开启"));
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    context = this;
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onRestart() {
    super.onRestart();
    // Refreshes the unread-message badge each time the activity comes back from being stopped.
    initNetwork();
  }

  /**
   * Creates the sliding menu at once but configures it after a 100 ms delay. The helpers that look
   * up views inside the menu layout therefore run in the same delayed block, after setMenu has
   * inflated that layout.
   */
  protected void initLeftMenu() {
    leftMenu = new SlidingMenu(this);
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {

      //初始化左侧菜单
      @Override public void run() {
        leftMenu.setMode(SlidingMenu.LEFT);
        leftMenu.setShadowWidthRes(R.dimen.shadow_width);
        leftMenu.setShadowDrawable(R.drawable.left_menu_shadow);
        leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        leftMenu.setFadeEnabled(true);
        leftMenu.setFadeDegree(0.35f);
        // The content stays visible for one third of the screen width while the menu is open; on a
        // 1080-pixel-wide display, that is 360 pixels.
        leftMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 3);
        leftMenu.setFadeDegree(0.35f);
        leftMenu.attachToActivity(HomeActivity.this, SlidingMenu.SLIDING_CONTENT);
        leftMenu.setMenu(R.layout.home_right_menu);
        leftMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
          @Override public void onOpen() {
            TextView view = (TextView) leftMenu.findViewById(R.id.version_code);
            // Refreshes the version text each time the menu opens.
            view.setText("版本:" + getLocalVersionName(HomeActivity.this));
          }
        });

        initPhoto();
        initRectangle();
        initSelfMenu();
      }
    }, 100);
  }

  /**
   * Registers a listener for location fixes and then starts the client with the options from
   * setLocation. Only fixes with a GPS result type or type code 161 get past the early return,
   * although city, lat and lng are updated for every fix. The first accepted fix is converted to
   * WGS84 and sent to getLocation; every later fix goes to the periodic branch.
   */
  protected void getLocation() {
    mLocationClient = BaiduSDKLocation.createClient(getApplicationContext(), new BDLocationListener() {
      @Override public void onReceiveLocation(BDLocation bdLocation) {
        city = bdLocation.getAddrStr();
        lat = bdLocation.getLatitude();
        lng = bdLocation.getLongitude();
        int code = bdLocation.getLocType();
        if (code != BDLocation.TypeGpsLocation && code != 161) {
          return;
        }
        HashMap<String, String> parms = new HashMap<>();
        try {
          if (loginInfo != null) {
            parms.put("token", loginInfo.getString("token"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (locationTimes == 0) {

          // Fixes arrive in bd09ll, as set in setLocation, so they are converted to WGS84 for this
          // request; the periodic post below sends the raw bd09ll values.
          BDLocation v = GlobalTool.BAIDU_to_WGS84(bdLocation);
          parms.put("lng", v.getLongitude() + "");
          parms.put("lat", v.getLatitude() + "");
          locationTimes++;
          HttpPostClient locationHttpPostClient =
              new HttpPostClient(HomeActivity.this, "/mobile/index/getLocation",
                  new AsyncTaskResult() {
                    @Override public void httpServiceResult(String result) {
                      try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        // Status 1 writes the returned province into the left menu. Status 2 stops
                        // location updates altogether, which also ends the periodic posts.
                        if (status == 1) {
                          JSONObject data = json.getJSONObject("data");
                          String province = data.getString("province");
                          Log.i(TAG, "httpServiceResult1223d: " + province);
                          TextView tView =
                              (TextView) leftMenu.findViewById(R.id.province);

                          tView.setText(province);
                        } else if (status == 2) {
                          mLocationClient.stop();
                        }
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                    }
                  });
          locationHttpPostClient.execute(parms);
        } else {
          // Each accepted fix after the first is passed to JsInteface, whether or not it is posted
          // below.
          JsInteface.putLocation(lat, lng);
          // Posts on counter 0, then counts up to 59 and wraps back to 0. The 1st, 61st and 121st
          // later fixes are posted, about once a minute with the 1000 ms scan span.
          if (baiDuLocationTotal == 0) {

            parms.put("lng", lng + "");
            parms.put("lat", lat + "");
            locationPostClient =
                new HttpPostClient(HomeActivity.this, "/mobile/mechanic/postLocation",
                    new AsyncTaskResult() {
                      @Override public void httpServiceResult(String result) {
                      }
                    });
            locationPostClient.execute(parms);
            baiDuLocationTotal++;
          } else if (baiDuLocationTotal == 59) {
            baiDuLocationTotal = 0;
          } else {
            baiDuLocationTotal++;
          }
        }
      }

      @Override public void onConnectHotSpotMessage(String s, int i) {

      }
    });
    setLocation();
  }

  /**
   * Builds the client options and starts the client, so it must run after mLocationClient has been
   * created in getLocation.
   */
  protected void setLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(
        LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式,Hight_Accuracy 高精度,Battery_Saving 低功耗,Device_Sensors 仅使用设备
    option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认gcj02
    option.setScanSpan(1000);//不设置scanspan,只进行一次定位,大于等于1000有效
    option.setIsNeedAddress(true);//返回的定位结果包含地址信息
    option.setOpenGps(true);//打开gps
    option.setLocationNotify(true);
    option.setIsNeedLocationDescribe(true);
    option.setIsNeedLocationPoiList(true);
    option.setIgnoreKillProcess(false);
    option.SetIgnoreCacheException(false);
    option.setEnableSimulateGps(false);
    mLocationClient.setLocOption(option);
    mLocationClient.start();
  }

  /**
   * The rectangle on the home screen sets the version text and opens or closes the left menu.
   */
  protected void initRectangle() {
    View rectangle = findViewById(R.id.home_rectangle);
    rectangle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        TextView tView = (TextView) leftMenu.findViewById(R.id.version_code);
        tView.setText("当前版本:" + getLocalVersionName(HomeActivity.this));
        leftMenu.toggle();
      }
    });
  }

  /**
   * Wires the three tab buttons to this activity's onClick and styles the first one as selected,
   * in line with the starting value of tag.
   */
  protected void initMessage() {
    fragment = getFragmentManager().findFragmentById(R.id.fragment2);
    button1 = (TextView) findViewById(R.id.btn_install_info);
    button2 = (TextView) findViewById(R.id.btn_update_info);
    button3 = (TextView) findViewById(R.id.btn_back_info);
    button1.setBackgroundResource(R.drawable.all_text_is);
    button1.setTextColor(getResources().getColor(R.color.white));
    button1.setOnClickListener(this);
    button2.setOnClickListener(this);
    button3.setOnClickListener(this);
  }

  /**
   * Binds left-menu entries to MenuClick handlers, each of which opens the given fragment class.
   * The profile entry passes the avatar URL only when a login is stored.
   */
  protected void initSelfMenu() {
    View self_photo = leftMenu.findViewById(R.id.home_self_photo_click);
    self_photo.setOnClickListener(
        new MenuClick(HomeActivity.this, MyProfileFragment.class, new MenuClickListener() {

          @Override public void before(final MenuClick m) {
            try {
              if (HomeActivity.loginInfo != null) {
                m.addIntent("url", HomeActivity.loginInfo.getString("avatar_url"));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            m.go();
          }

          @Override public void callBack() {

          }
        }));

    View my_remain = leftMenu.findViewById(R.id.home_my_remain);
    my_remain.setOnClickListener(new MenuClick(HomeActivity.this, MyRemainFragment.class));

    View setting_click = leftMenu.findViewById(R.id.home_setting);
    setting_click.setOnClickListener(new MenuClick(HomeActivity.this, SettingFragment.class));

    View order_click = leftMenu.findViewById(R.id.home_order);
    MenuClick m = new MenuClick(HomeActivity.this, MyOrderFragment.class);
    m.setButtonTitle("更多");
    order_click.setOnClickListener(m);
    View my_order = leftMenu.findViewById(R.id.home_my_order);
    my_order.setOnClickListener(new MenuClick(HomeActivity.this, MyOrderInfoListFragment.class));

    View information_click = leftMenu.findViewById(R.id.home_information);
    information_click.setOnClickListener(
        new MenuClick(HomeActivity.this, InformationFragment.class));

    View profile_click = leftMenu.findViewById(R.id.home_profile);
    profile_click.setOnClickListener(
        new MenuClick(HomeActivity.this, ProfileFragment.class));
  }

  /**
   * Fills the menu header with the stored username and work number. Each keeps its blank default
   * when there is no login or when work_number is null.
   */
  protected void initPhoto() {
    RoundImageView view = (RoundImageView) leftMenu.findViewById(R.id.home_self_photo);
    String name = "   ";
    String work_number = "   ";
    try {
      JSONObject loginInfo = HomeActivity.loginInfo;
      if (loginInfo != null) {
        name = loginInfo.getString("username");
        if (!loginInfo.isNull("work_number")) {
          work_number = loginInfo.getString("work_number");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    TextView self_name = (TextView) leftMenu.findViewById(R.id.home_self_name);
    self_name.setText(name);
    TextView self_worknumber = (TextView) leftMenu.findViewById(R.id.home_self_worknumber);
    self_worknumber.setText("编号：" + work_number);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded to whatever fragment currently sits in R.id.fragment2.
    Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment2);
    fragment.onActivityResult(requestCode, resultCode, data);

  }


  @Override public void onDestroy() {
    super.onDestroy();
    // mLocationClient stays null until getLocation runs, for example while the location permission
    // request is still pending.
    if (mLocationClient != null) {
      mLocationClient.stop();
    }
    // Pairs with the register call in onCreate.
    EventBus.getDefault().unregister(this);

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNotifyEvent(NotifyEvent event) {
    // Events are only logged.
    Log.d("事件分发", JSON.toJSONString(event));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Request code 2101 is only logged here; request code 1 comes from onCreate. grantResults
      // are not inspected before getLocation is called.
      case 2101:
        Log.i(TAG, "onRequestPermissionsResult:1111 21011");
        break;

      case 1 :
        getLocation();
        break;
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        exit();
        // Returning false after exit() keeps the default back handling from closing the activity
        // on the first press.
        return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void exit() {
    // The first press shows a toast and arms isExit for 2000 ms through mHandler. A second press
    // inside that window finishes the activity and ends the process.
    if (!isExit) {
      isExit = true;
      Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
      //利用handler 延迟发送更改状态消息
      mHandler.sendEmptyMessageDelayed(0, 2000);
    } else {
      finish();
      System.exit(0);
    }
  }

  /**
   * Each tab first tells the install-info fragment which button is active, then restyles the
   * buttons: the chosen one gets the selected background and white text, and the others get the
   * unselected background and the blue text color. The cast assumes the fragment in R.id.fragment2
   * is an InstallInfoFragment.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_install_info:
        if (tag == view.getId()) {
          return;
        }
        //现改变fragment中的内容  再修改backgroundResource
        ((InstallInfoFragment) fragment).getHomeButtonListen().setButtonCode(button1);
        button1.setBackgroundResource(R.drawable.all_text_is);
        button2.setBackgroundResource(R.drawable.all_text_un);
        button3.setBackgroundResource(R.drawable.all_text_un);
        button1.setTextColor(getResources().getColor(R.color.white));
        button2.setTextColor(getResources().getColor(R.color.c_4EB1EC));
        button3.setTextColor(getResources().getColor(R.color.c_4EB1EC));
        tag = view.getId();
        break;
      case R.id.btn_update_info:
        if (tag == view.getId()) {
          return;
        }
        //现改变fragment中的内容  再修改backgroundResource
        ((InstallInfoFragment) fragment).getHomeButtonListen().setButtonCode(button2);
        button1.setBackgroundResource(R.drawable.all_text_un);
        button2.setBackgroundResource(R.drawable.all_text_is);
        button3.setBackgroundResource(R.drawable.all_text_un);
        button1.setTextColor(getResources().getColor(R.color.c_4EB1EC));
        button2.setTextColor(getResources().getColor(R.color.white));
        button3.setTextColor(getResources().getColor(R.color.c_4EB1EC));
        tag = view.getId();
        break;
      case R.id.btn_back_info:
        if (tag == view.getId()) {
          return;
        }
        //现改变fragment中的内容  再修改backgroundResource
        ((InstallInfoFragment) fragment).getHomeButtonListen().setButtonCode(button3);
        button1.setBackgroundResource(R.drawable.all_text_un);
        button2.setBackgroundResource(R.drawable.all_text_un);
        button3.setBackgroundResource(R.drawable.all_text_is);
        button1.setTextColor(getResources().getColor(R.color.c_4EB1EC));
        button2.setTextColor(getResources().getColor(R.color.c_4EB1EC));
        button3.setTextColor(getResources().getColor(R.color.white));
        tag = view.getId();
        break;
    }
  }
}
