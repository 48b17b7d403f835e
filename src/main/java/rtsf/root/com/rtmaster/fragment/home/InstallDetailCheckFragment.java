/*
 * Shows one installation order, lets the installer attach photos, floor, elevator choice and
 * product code, and posts the finished order. initPage stores the inflated view, binds widgets
 * through initView, wires every click handler and then posts loadData. loadData fetches the order
 * from "/mobile/setup/view", fills the fields and the two beans, and calls initData, which sets
 * the logistics, gift, remark and insurance controls from that state. submitPhoto keeps each
 * uploaded photo id in a field, and the save handler checks those ids and the form before it posts
 * "/mobile/setup/finishOrder". EventBus events either reload the order or change the insurance
 * controls.
 */
package rtsf.root.com.rtmaster.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.beans.CanFinishEvent;
import rtsf.root.com.rtmaster.beans.InstallOrderBean;
import rtsf.root.com.rtmaster.beans.InsuranceBean;
import rtsf.root.com.rtmaster.beans.NotifyEvent;
import rtsf.root.com.rtmaster.fragment.BaiDuFragment;
import rtsf.root.com.rtmaster.fragment.TakePictureFragment;
import rtsf.root.com.rtmaster.fragment.services.InsuranceBindFragment;
import rtsf.root.com.rtmaster.fragment.services.InsuranceOrderFragment;
import rtsf.root.com.rtmaster.fragment.services.InsuranceServiceFragment;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.listen.DialogClickLinten;
import rtsf.root.com.rtmaster.listen.MenuClickListener;
import rtsf.root.com.rtmaster.updateapp.widget.ChoosePopWindow;
import rtsf.root.com.rtmaster.util.BackgroundDarkPopupWindow;
import rtsf.root.com.rtmaster.util.DialogUtil;
import rtsf.root.com.rtmaster.util.DisplayUtil;
import rtsf.root.com.rtmaster.util.HttpPostClient;
import rtsf.root.com.rtmaster.util.MenuClick;
import rtsf.root.com.rtmaster.util.OpenDialog;
import rtsf.root.com.rtmaster.util.StringUtil;
import rtsf.root.com.rtmaster.wuliu.WuliuActivity;

public class InstallDetailCheckFragment extends UpdatePhotoFragment {

    /**
     * Floor choices offered by the floor popup. initData refills it with 1 to 7 on each load.
     */
    private final List<Integer> list = new ArrayList<>();
    /**
     * Order history values. loadData copies them from the last entry of "doc_sn_Info"; initData
     * reads arrive_time from them.
     */
    String create_viewer, audit_viewer, allot_viewer, return_viewer, create_time,
            audit_time, send_time, return_time, arrive_time, delayRemark, department;
    //定单物流信息
    private String logistics_no, log_company, logistics_company, longitude,
            latitude;
    /**
     * Display widgets bound in initView, which must run before initData or any handler touches
     * them.
     */
    TextView tv_order_gift, tv_order_info, delay_remark,
            tv_dh_time, tv_fp_per, tv_fp_time, tv_hf_time, tv_hf_per,
            tv_sh_time, tv_sh_per, tv_order_time, tv_order_per, tv_order_wuliu, tv_order_insurance;
    /**
     * Row containers whose visibility initData switches; most of them are hidden whatever the data
     * holds.
     */
    LinearLayout ly_order_per, ly_hf_time, ly_hf_per,
            ly_fp_time, ly_fp_per, ly_sh_time, ly_sh_per, ly_order_time,
            ly_other_info, ly_dh_time, ly_gift, ly_order_gift, ly_order_wuliu;
    /**
     * Floor picker popup. It is non-null only while a popup is open, because its dismiss listener
     * resets it to null.
     */
    ChoosePopWindow choosePopWindow;
    /**
     * Measured pixel width of the floor field, passed to ChoosePopWindow. It stays 0 until the
     * first layout pass with a positive width.
     */
    int width;
    TextView insurance_status;
    Button iModify, iOperate;
    MenuClick serviceClick;
    MenuClick payClick;
    MenuClick bindClick;


    /**
     * Gift text built by loadData as "x,y," with a trailing comma, which initData strips before
     * showing it.
     */
    String description = "";
    /**
     * Login JSON from the host activity; its "token" goes into every request.
     */
    private JSONObject loginInfo;
    private View view;
    private String model;
    /**
     * Server ids of uploaded photos, one per photo slot, set in submitPhoto. A null id means that
     * slot has not been uploaded yet.
     */
    private String machine_picture,
            before_picture, code_picture, He_picture,
            exception_picture,
            material_picture;
    /**
     * Id of the checked elevator radio button. It starts at the "no elevator" button, so the floor
     * picker works before any change, and its tag becomes "is_elevator" on save.
     */
    private int radioCheckId = R.id.is_elevator_false;
    /**
     * Pairs of response key and view id. loadData walks them in order to fill each TextView, with
     * special formatting for "price" and "setup_time".
     */
    private Object[][] installModel = {
            {"model", R.id.model},
            {"color", R.id.color},
            {"description", R.id.description},
            {"name", R.id.name},
            {"sign", R.id.sign},
            {"mobile", R.id.mobile},
            {"address", R.id.address},
            {"setup_time", R.id.setup_time},
            {"price", R.id.price},
            {"setup_method", R.id.setup_method},
            {"storage_address", R.id.storage_address},
            {"storekeeper", R.id.storekeeper},
            {"storekeeper_mobile", R.id.storekeeper_mobile},
            {"setup_count", R.id.setup_count},
            {"remark", R.id.remark},
            {"salesman", R.id.sales_name},
            {"salesman_mobile", R.id.sales_mobile}
    };
    Button save;
    /**
     * Parsed order and its insurance part, set by loadData. The insurance buttons forward
     * mInstallOrderBean to the next screen.
     */
    InstallOrderBean mInstallOrderBean;
    InsuranceBean mInsuranceBean;

    /**
     * Passes this screen's layout to UpdatePhotoFragment, which inflates it and later calls
     * initPage with the view.
     */
    public InstallDetailCheckFragment() {
        super(R.layout.install_detail_check);
    }


    /**
     * Applies the fields loaded by loadData to the views, so it must run after a successful load.
     * Any exception thrown here stops the remaining updates and is only printed.
     */
    private void initData() {
        try {
            // A non-empty logistics number is shown in the link colour; otherwise "无" is shown in
            // grey. The row stays visible either way.
            if (logistics_no != null && logistics_no.length() != 0) {
                ly_order_wuliu.setVisibility(View.VISIBLE);
                tv_order_wuliu.setText(logistics_no);
                tv_order_wuliu.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_5093f0));
            } else {
                ly_order_wuliu.setVisibility(View.VISIBLE);
                tv_order_wuliu.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_c8000000));
                tv_order_wuliu.setText("无");
            }
            ly_order_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking screen opens only when a number exists, so tapping the "无" row
                    // does nothing.
                    if (logistics_no != null && logistics_no.length() != 0) {
                        Intent intent = new Intent(getActivity(), WuliuActivity.class);
                        intent.putExtra("logistics_no", logistics_no);
                        intent.putExtra("logistics_company", logistics_company);
                        intent.putExtra("log_company", log_company);
                        startActivity(intent);
                    }
                }
            });
            // Person rows are always hidden on this screen.
            ly_order_per.setVisibility(View.GONE);
            ly_sh_per.setVisibility(View.GONE);
            ly_fp_per.setVisibility(View.GONE);
            ly_hf_per.setVisibility(View.GONE);


            //时间
            if (arrive_time != null && arrive_time.equals("null")) {
                ly_dh_time.setVisibility(View.GONE);
                tv_dh_time.setText(StringUtil.parserTime(arrive_time, "yyyy-MM-dd HH:mm:ss"));
            } else {
                ly_dh_time.setVisibility(View.GONE);
            }
            // Order, audit, allot and return time rows are likewise always hidden.
            ly_order_time.setVisibility(View.GONE);
            ly_sh_time.setVisibility(View.GONE);
            ly_fp_time.setVisibility(View.GONE);
            ly_hf_time.setVisibility(View.GONE);

//赠品
            if (description != null && !description.equals("null") && description.length() != 0) {
                ly_gift.setVisibility(View.VISIBLE);
                tv_order_gift.setText(description.substring(0, description.length() - 1));
            } else {
                tv_order_gift.setText("无");
                ly_gift.setVisibility(View.VISIBLE);
            }

            if (delayRemark != null && !delayRemark.equals("null") && delayRemark.length() != 0) {
                delay_remark.setText(delayRemark);
            } else {
                delay_remark.setText("无");
            }

            // Rebuilt on each reload so the list does not grow. After this loop it holds exactly
            // 1..7.
            list.clear();
            for (int i = 1; i < 8; i++) {
                list.add(i);
            }
            // Records the floor field's width after layout so the popup can match it.
            view.findViewById(R.id.floor).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            width = view.findViewById(R.id.floor).getWidth();
                            // Once measured, the listener is removed so reloads do not pile them up.
                            if (width > 0) {
                                view.findViewById(R.id.floor).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
            Log.d("安装订单详情-1", JSON.toJSONString(mInsuranceBean));

            TextView insuranceCode = view.findViewById(R.id.code);


            // Stays null when the insurance bean has no info, and in that case status 2 leaves the
            // code field's text unchanged.
            String insuranceCodeStr = null;
            if (mInsuranceBean != null && mInsuranceBean.getInfo() != null) {
                tv_order_insurance.setText(mInsuranceBean.getInfo().getDetail());
                insuranceCodeStr = mInsuranceBean.getInfo().getSn();
            }
            // The insurance status picks the button set. 0 shows "购买" wired to serviceClick, 1
            // shows "绑定" wired to bindClick, and 3 shows "支付" wired to payClick with the modify
            // button visible; all three disable save. Status 2 enables save and locks the code
            // field. Any other value, or a null bean, leaves the controls as they were.
            if (mInsuranceBean != null) {
                switch (mInsuranceBean.getStatus()) {
                    case 0:
                        save.setEnabled(false);
                        iOperate.setText("购买");
                        iOperate.setEnabled(true);
                        insurance_status.setText("未购买");
                        iModify.setVisibility(View.GONE);
                        iOperate.setVisibility(View.VISIBLE);
                        iOperate.setOnClickListener(serviceClick);
                        insurance_status.setVisibility(View.VISIBLE);
                        insurance_status.setTextColor(activity.getResources().getColor(R.color.system));
                        view.findViewById(R.id.code).setEnabled(true);
                        break;
                    case 2:
                        save.setEnabled(true);
                        iOperate.setEnabled(false);
                        iOperate.setVisibility(View.GONE);
                        insurance_status.setVisibility(View.VISIBLE);
                        insurance_status.setText("已绑定");
                        // Fills in the bound serial only when one was returned, so a code the user
                        // already typed is not blanked.
                        if (!TextUtils.isEmpty(insuranceCodeStr)) {
                            insuranceCode.setText(insuranceCodeStr);

                        }
                        insurance_status.setTextColor(activity.getResources().getColor(R.color.system));
                        insurance_status.setBackgroundResource(R.drawable.state_bg);
                        view.findViewById(R.id.code).setEnabled(false);
                        iModify.setVisibility(View.GONE);
                        break;
                    case 1:
                        save.setEnabled(false);
                        iOperate.setEnabled(true);
                        iOperate.setText("绑定");
                        iOperate.setVisibility(View.VISIBLE);
                        insurance_status.setVisibility(View.VISIBLE);
                        iOperate.setOnClickListener(bindClick);
                        insurance_status.setText("未绑定");
                        iModify.setVisibility(View.GONE);
                        insurance_status.setTextColor(activity.getResources().getColor(R.color.system));
                        insurance_status.setBackgroundResource(R.drawable.state_bg);
                        view.findViewById(R.id.code).setEnabled(true);
                        break;
                    case 3:
                        save.setEnabled(false);
                        iOperate.setText("支付");
                        iOperate.setEnabled(true);
                        insurance_status.setText("未支付");
                        iOperate.setVisibility(View.VISIBLE);
                        iModify.setVisibility(View.VISIBLE);
                        iOperate.setOnClickListener(payClick);
                        insurance_status.setVisibility(View.VISIBLE);
                        insurance_status.setTextColor(activity.getResources().getColor(R.color.warning));
                        insurance_status.setBackgroundResource(R.drawable.state_nopay_bg);
                        view.findViewById(R.id.code).setEnabled(true);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the widgets that initData and the event handler update. It reads this.view, so
     * initPage must assign view first.
     */
    private void initView() {
        delay_remark = view.findViewById(R.id.delay_remark);
        ly_gift = view.findViewById(R.id.ly_zengping);
        ly_order_gift = view.findViewById(R.id.ly_order_zengping);
        tv_order_gift = view.findViewById(R.id.tv_order_zengping);
        tv_order_info = view.findViewById(R.id.tv_order_info);
        tv_order_wuliu = view.findViewById(R.id.tv_order_wuliu);
        tv_dh_time = view.findViewById(R.id.tv_dh_time);
        ly_order_wuliu = view.findViewById(R.id.ly_order_wuliu);

        ly_dh_time = view.findViewById(R.id.ly_dh_time);
        ly_other_info = view.findViewById(R.id.ly_other_info);
        ly_hf_time = view.findViewById(R.id.ly_hf_time);
        tv_hf_time = view.findViewById(R.id.tv_hf_time);
        ly_hf_per = view.findViewById(R.id.ly_hf_per);
        tv_hf_per = view.findViewById(R.id.tv_hf_per);
        ly_fp_time = view.findViewById(R.id.ly_fp_time);
        tv_fp_time = view.findViewById(R.id.tv_fp_time);
        ly_fp_per = view.findViewById(R.id.ly_fp_per);
        tv_fp_per = view.findViewById(R.id.tv_fp_per);
        ly_sh_time = view.findViewById(R.id.ly_sh_time);
        tv_sh_time = view.findViewById(R.id.tv_sh_time);
        ly_sh_per = view.findViewById(R.id.ly_sh_per);
        tv_sh_per = view.findViewById(R.id.tv_sh_per);
        ly_order_time = view.findViewById(R.id.ly_order_time);
        tv_order_time = view.findViewById(R.id.tv_order_time);
        ly_order_per = view.findViewById(R.id.ly_order_per);
        tv_order_per = view.findViewById(R.id.tv_order_per);

        //保险
        iModify = view.findViewById(R.id.modify);
        iOperate = view.findViewById(R.id.insurance_operate);
        tv_order_insurance = view.findViewById(R.id.tv_order_insurance);
        insurance_status = view.findViewById(R.id.insurance_status);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceSate) {
        this.view = view;
        loginInfo = activity.getLoginInfo();
        initView();
        // Screen metrics are written into static DisplayUtil fields, so the values are shared by
        // all users of DisplayUtil.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        DisplayUtil.densityDPI = dm.densityDpi;    // 屏幕密度DPI（120 / 160 / 240）
        DisplayUtil.screenWidthPx = dm.widthPixels;  // 屏幕宽（像素，如：480px）
        DisplayUtil.screenhightPx = dm.heightPixels;  // 屏幕高（像素，如：800px）
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(activity, dm.widthPixels); // 屏幕宽（dip，如：320dip）
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(activity, dm.heightPixels);      // 屏幕高（dip，如：533dip）

        // serviceClick is shared by the modify button and, for status 0, the operate button.
        // Before navigating it attaches the model name and the loaded order bean.
        serviceClick = new MenuClick(activity, InsuranceServiceFragment.class, new MenuClickListener() {
            @Override
            public void before(MenuClick click) {
                click.addIntent("model", model);
                click.addSerializable("installOrder", mInstallOrderBean);
                click.go();
            }

            @Override
            public void callBack() {

            }
        });
        //修改保险
        iModify.setOnClickListener(serviceClick);
        // Opens the insurance payment screen with the whole order bean under "data"; initData
        // attaches it for status 3.
        payClick = new MenuClick(activity, InsuranceOrderFragment.class, new MenuClickListener() {
            @Override
            public void before(MenuClick click) {
                click.addSerializable("data", mInstallOrderBean);
                click.go();
            }

            @Override
            public void callBack() {

            }
        });

        // Opens the insurance binding screen with the same "data" extra; initData attaches it for
        // status 1.
        bindClick = new MenuClick(activity, InsuranceBindFragment.class, new MenuClickListener() {
            @Override
            public void before(MenuClick click) {
                click.addSerializable("data", mInstallOrderBean);
                click.go();
            }

            @Override
            public void callBack() {

            }
        });

        // Map screen launch from the map icon or the address text. It sends the coordinates from
        // the last load, which are null before the first load completes, and the address as it is
        // shown.
        MenuClick menuClick = new MenuClick(activity, BaiDuFragment.class, new MenuClickListener() {
            @Override
            public void before(MenuClick menu) {
                menu.addIntent("longitude", longitude);
                menu.addIntent("latitude", latitude);
                menu.addIntent("address", ((TextView) view.findViewById(R.id.address)).getText().toString());
                menu.go();
            }

            @Override
            public void callBack() {

            }
        });
        view.findViewById(R.id.iv_ditu).setOnClickListener(menuClick);
        view.findViewById(R.id.address).setOnClickListener(menuClick);

        save = view.findViewById(R.id.install_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four photos are required and are checked in this order; the first missing one
                // shows its own toast and stops the save. The exception and material photos are
                // optional and are sent only when present.
                if (before_picture == null) {
                    Toast.makeText(getActivity(), "请上传拆箱前照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if (machine_picture == null) {
                    Toast.makeText(getActivity(), "请上传装好后照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if (code_picture == null) {
                    Toast.makeText(getActivity(), "请上传保修卡照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if (He_picture == null) {
                    Toast.makeText(getActivity(), "请上传正面+合拍照片", Toast.LENGTH_LONG).show();
                    return;
                }
                // The checked radio button's tag becomes the elevator flag; for example, after
                // choosing "has elevator", radioCheckId is is_elevator_true and that button's tag
                // is posted.
                RadioButton elevator = view.findViewById(radioCheckId);
                EditText floor = view.findViewById(R.id.floor);
                TextView code = view.findViewById(R.id.code);
                EditText setupException = view.findViewById(R.id.setup_exception);
                String codeId = code.getText().toString();
                String floorId = floor.getText().toString();
                // Floor and product code must both be non-empty. An empty floor is reported before
                // an empty code.
                if (floorId == null || "".equals(floorId)) {
                    Toast.makeText(getActivity(), "请填写楼层", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(codeId)) {
                    Toast.makeText(getActivity(), "请填写产品编码", Toast.LENGTH_LONG).show();
                    return;
                }
                // If the login JSON lacks "token", the JSONException is only printed and the
                // request still goes out with whatever entries were added before the failure.
                HashMap params = new HashMap<>();
                try {
                    params.put("token", InstallDetailCheckFragment.this.loginInfo
                            .getString("token"));
                    params.put("id", activity.getIntent().getStringExtra("itemId"));
                    params.put("machine_picture", machine_picture);
                    params.put("before_picture", before_picture);
                    params.put("code_picture", code_picture);

                    if (exception_picture != null) {
                        params.put("exception_picture", exception_picture);
                    }
                    if (material_picture != null) {
                        params.put("material_picture", material_picture);
                    }
                    params.put("is_elevator", elevator.getTag());
                    params.put("code", code.getText().toString());
                    params.put("floor", floor.getText().toString());
                    params.put("setup_exception", setupException.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A loading overlay covers the page during the request. The callback dismisses it
                // before parsing, so an unparsable reply still clears it.
                BackgroundDarkPopupWindow popupWindow = DialogUtil
                        .openLoading(InstallDetailCheckFragment.this.activity,
                                InstallDetailCheckFragment.this.view);
                HttpPostClient finishOrder = new HttpPostClient(
                        InstallDetailCheckFragment.this.getActivity(),
                        "/mobile/setup/finishOrder", new AsyncTaskResult() {

                    @Override
                    public void httpServiceResult(String result) {
                        try {
                            popupWindow.dismiss();
                            JSONObject obj = new JSONObject(result);
                            int status = obj.getInt("status");
                            // On status 1 the host activity gets result code 10001 with extra
                            // "result" 101 and finishes; any other status shows the server's
                            // "msg".
                            if (status == 1) {// 操作成功
                                Intent i = new Intent();
                                i.putExtra("result", 101);
                                activity.setResult(10001, i);
                                activity.finish();
                            } else {
                                Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_LONG)
                                        .show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                finishOrder.execute(params);
            }
        });
//        初始化图片
        ImageView first = view.findViewById(R.id.photo_first);
        ImageView second = view.findViewById(R.id.photo_second);
        ImageView third = view.findViewById(R.id.third);
        ImageView fourth = view.findViewById(R.id.fourth);
        ImageView five = view.findViewById(R.id.five);

        // Each of the five photo views opens TakePictureFragment as a dialog, and its callBack
        // stores the tapped image in the inherited clickView. The ids of these five views are the
        // slot values that submitPhoto switches on.
        first.setOnClickListener(new OpenDialog(getActivity(),
                TakePictureFragment.class, new DialogClickLinten() {

            @Override
            public void before(OpenDialog openDialog) {
                openDialog.go();
            }

            @Override
            public void callBack() {
                clickView = first;
            }
        }));
        second.setOnClickListener(new OpenDialog(getActivity(),
                TakePictureFragment.class, new DialogClickLinten() {

            @Override
            public void before(OpenDialog openDialog) {
                openDialog.go();
            }

            @Override
            public void callBack() {
                clickView = second;
            }
        }));
        third.setOnClickListener(new OpenDialog(getActivity(),
                TakePictureFragment.class, new DialogClickLinten() {

            @Override
            public void before(OpenDialog openDialog) {
                openDialog.go();
            }

            @Override
            public void callBack() {
                clickView = third;
            }
        }));
        fourth.setOnClickListener(new OpenDialog(getActivity(),
                TakePictureFragment.class, new DialogClickLinten() {

            @Override
            public void before(OpenDialog openDialog) {
                openDialog.go();
            }

            @Override
            public void callBack() {
                clickView = fourth;
            }
        }));
        five.setOnClickListener(new OpenDialog(getActivity(),
                TakePictureFragment.class, new DialogClickLinten() {

            @Override
            public void before(OpenDialog openDialog) {
                openDialog.go();
            }

            @Override
            public void callBack() {
                clickView = five;
            }
        }));
        //拨打电话
        view.findViewById(R.id.mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(mobile)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is involved. Empty text does nothing.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
//拨打业务员电话
        view.findViewById(R.id.sales_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sales_mobile = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(sales_mobile)) {
                    // Same dial behaviour for the salesman's number shown in the sales_mobile
                    // view.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sales_mobile));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
        view.findViewById(R.id.floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor picker opens only while "no elevator" is selected; with an elevator
                // the field takes typed digits instead. A popup is built only when none is open,
                // using the current list and measured width.
                if (radioCheckId == R.id.is_elevator_false) {
                    if (choosePopWindow == null) {
                        choosePopWindow = new ChoosePopWindow(getActivity(), list, R.color.white, width);
                        choosePopWindow.setOnPopwindowChooseListener(new ChoosePopWindow.OnPopwindowChooseListener() {
                            @Override
                            public void onPopClickListener(String text, int position) {
                                Log.i(TAG, "onPopClickListener: " + text);
                                ((EditText) view.findViewById(R.id.floor)).setText(text);
                                // Closes the popup 250 ms after a choice. The null check covers a
                                // popup that was already dismissed and cleared by the dismiss
                                // listener.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (choosePopWindow != null) {
                                            choosePopWindow.dismiss();
                                        }
                                    }
                                }, 250);
                            }
                        });
                        choosePopWindow.showPopupWindow(view.findViewById(R.id.floor));
                        // Clearing the reference on dismiss lets the next tap build a new popup.
                        choosePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (choosePopWindow != null) {
                                    choosePopWindow.dismiss();
                                    choosePopWindow = null;
                                }
                            }
                        });
                    }
                }
            }
        });

//        拨打仓库负责人电话
        view.findViewById(R.id.storekeeper_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String storekeeper_mobile = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(storekeeper_mobile)) {
                    // Same dial behaviour for the storekeeper's number.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storekeeper_mobile));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });


        // Posted through the view's message queue with a 10 ms delay, so the load starts only
        // after initPage has returned.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 10);
        RadioGroup radioGroup = view.findViewById(R.id.is_elevator);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Swaps the checkbox icons between the previous and the new choice, then stores
                // the new id for the next change and for the save handler.
                if (radioCheckId != 0) {
                    RadioButton before = group.findViewById(radioCheckId);

                    before.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.uncheckbox), null, null, null);
                }

                RadioButton after = group.findViewById(checkedId);

                after.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.checkbox), null, null, null);

                // "No elevator" hides the keyboard and makes the floor field non-focusable, so a
                // tap reaches the picker. "Elevator" makes it focusable with a phone-style keypad
                // for typed floors.
                if (checkedId == R.id.is_elevator_false) {
                    closeKeyboard();
                    View et = view.findViewById(R.id.floor);
                    et.setFocusable(false);
                } else if (checkedId == R.id.is_elevator_true) {
                    View et = view.findViewById(R.id.floor);
                    et.setFocusableInTouchMode(true);
                    EditText et1 = view.findViewById(R.id.floor);
                    et1.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                radioCheckId = checkedId;
            }
        });
        radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The barcode screen opens only when camera permission is already granted and receives the
        // current code text. Otherwise the tap only requests the permission with request code 1.
        MenuClick codeClick = new MenuClick(getActivity(), BarCodeFragment.class, new MenuClickListener() {
            @Override
            public void before(MenuClick menu) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    menu.addIntent("code", ((TextView) view.findViewById(R.id.code)).getText().toString());
                    menu.go();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                }
            }

            @Override
            public void callBack() {
            }
        });
        view.findViewById(R.id.code).setOnClickListener(codeClick);
    }

    /**
     * peekDecorView returns null when the window decor does not exist yet, and then nothing is
     * hidden.
     */
    private void closeKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a centered CancelInstallFragment dialog with the token, the order id and the
     * "/mobile/setup/refuseOrder" path for that dialog to use, then opens it at once through
     * run().
     */
    @Override
    public void titleRightClick() {
        OpenDialog cancel = new OpenDialog(getActivity(), CancelInstallFragment.class, Gravity.CENTER, new DialogClickLinten() {

            @Override
            public void before(OpenDialog openDialog) {
                try {
                    openDialog.addIntent("token",
                            InstallDetailCheckFragment.this.loginInfo.getString("token"));
                    openDialog.addIntent("itemId",
                            activity.getIntent().getStringExtra("itemId"));
                    openDialog.addIntent("postUrl", "/mobile/setup/refuseOrder");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openDialog.go();
            }

            @Override
            public void callBack() {
            }
        });
        cancel.run();
    }


    /**
     * Posts the token and order id to "/mobile/setup/view". Only a reply with status 1 and a
     * "data" object updates the fields and calls initData. It is called after initPage and again
     * whenever a NotifyEvent asks for a refresh.
     */
    protected void loadData() {
        HashMap paramTop = new HashMap<>();
        try {
            paramTop.put("token", InstallDetailCheckFragment.this.loginInfo.getString("token"));
            paramTop.put("id", activity.getIntent().getStringExtra("itemId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BackgroundDarkPopupWindow popupWindow = DialogUtil.openLoading(activity, view);
        HttpPostClient getTopInfo = new HttpPostClient(
                getActivity(), "/mobile/setup/view", new AsyncTaskResult() {

            @Override
            public void httpServiceResult(String result) {
                try {
                    popupWindow.dismiss();
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    if (status == 1) {
                        JSONObject data = obj.getJSONObject("data");
                        if (data != null) {
                            // org.json getString throws when a key is missing, which skips the
                            // rest of this handler, including initData.
                            model = data.getString("model");
                            logistics_no = data.getString("logistics_no");
                            log_company = data.getString("log_company");
                            logistics_company = data.getString("logistics_company");
                            if (data.has("department")) {
                                department = data.getString("department");
                                // For one specific department value, the five sample pictures are
                                // replaced with another set of drawables.
                                if (department.equals("样本商贸集团")) {
                                    ((ImageView) view.findViewById(R.id.install_imagview_1)).setImageResource(R.mipmap.photo_an_1hezhao);
                                    ((ImageView) view.findViewById(R.id.install_imagview_2)).setImageResource(R.mipmap.photo_an_2beimian);
                                    ((ImageView) view.findViewById(R.id.install_imagview_3)).setImageResource(R.mipmap.photo_an_3jiianxian);
                                    ((ImageView) view.findViewById(R.id.install_imagview_4)).setImageResource(R.mipmap.photo_an_4qianshou);
                                    ((ImageView) view.findViewById(R.id.install_imagview_5)).setImageResource(R.mipmap.photo_an_5danju);
                                }
                            }
                            for (Object[] item : installModel) {
                                final TextView textView = view
                                        .findViewById((Integer) item[1]);
                                // isNull is true for absent keys and JSON null alike, and in both
                                // cases the view is cleared to "".
                                if (!data.isNull((String) item[0])) {
                                    // With setup_method_index "1", the rows holding the storage
                                    // address and storekeeper are hidden. The check repeats on
                                    // every non-null item, with the same result each time.
                                    if (data.has("setup_method_index") && data.getString("setup_method_index").equals("1")) {
                                        ((View) view.findViewById(R.id.storage_address).getParent()).setVisibility(View.GONE);
                                        ((View) view.findViewById(R.id.storekeeper).getParent()).setVisibility(View.GONE);
                                    }

                                    if ("price".equals(item[0])) {

                                        // Shows the price followed by the special fee in brackets,
                                        // for example "120  (特殊费用20)".
                                        textView.setText(data.getString("price") + "  " +
                                                "(特殊费用" + data.getString("special_price") + ")");

                                    } else if ("setup_time".equals(item[0])) {
                                        String time = data.getString("setup_time");
                                        if (time != null) {
                                            // Replaces only the first two dashes and the first
                                            // space, so "a-b-c d" becomes "a年b月c日    d".
                                            time = time.replaceFirst("-", "年").replaceFirst("-", "月").replaceFirst(" ", "日    ");
                                            textView.setText(time);
                                        }
                                    } else {
                                        textView.setText(data.getString((String) item[0]));
                                    }

                                } else {
                                    textView.setText("");
                                }
                            }
                            longitude = data.getString("lng");
                            latitude = data.getString("lat");
                            tv_order_info.setText("物流信息");
                            tv_order_wuliu.setText("无");
                            tv_order_gift.setText("无");

                            // The texts set just above are overwritten by initData, which runs at
                            // the end of this handler.
                            delayRemark = data.getString("delay_remark");

                            // Reset before the loop so a reload does not append to the previous
                            // gift text.
                            description = "";
                            JSONArray docSnInfo = data.getJSONArray("doc_sn_Info");
                            int length = docSnInfo.length();
                            // The summary fields come from the last history entry only, while
                            // descriptions are gathered from every entry.
                            if (length != 0) {
                                //定单基本信息
                                create_viewer = docSnInfo.getJSONObject(length - 1).getString("create_viewer");
                                audit_viewer = docSnInfo.getJSONObject(length - 1).getString("audit_viewer");
                                allot_viewer = docSnInfo.getJSONObject(length - 1).getString("allot_viewer");
                                return_viewer = docSnInfo.getJSONObject(length - 1).getString("return_viewer");
                                create_time = docSnInfo.getJSONObject(length - 1).getString("create_time");
                                audit_time = docSnInfo.getJSONObject(length - 1).getString("audit_time");
                                send_time = docSnInfo.getJSONObject(length - 1).getString("send_time");
                                return_time = docSnInfo.getJSONObject(length - 1).getString("return_time");
                                arrive_time = docSnInfo.getJSONObject(length - 1).getString("arrive_time");
                                for (int i = 0; i < length; i++) {
                                    if (docSnInfo.getJSONObject(i).getString("description") != null && !docSnInfo.getJSONObject(i).getString("description").equals("null")) {
                                        // Each description is prepended with a comma, so entries
                                        // "A" then "B" give "B,A,".
                                        description = docSnInfo.getJSONObject(i).getString("description") + "," + description;
                                    }
                                }
                            }
                            // The whole reply is parsed a second time, with fastjson this time,
                            // into InstallOrderBean. Its insurance section drives the insurance
                            // branch in initData.
                            InstallOrderBean installOrderBean = com.alibaba.fastjson.JSONObject.parseObject(result).toJavaObject(InstallOrderBean.class);
                            if (installOrderBean != null) {
                                mInstallOrderBean = installOrderBean;
                                mInsuranceBean = installOrderBean.getData().getInsuran_info();
                            }
                            initData();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        getTopInfo.execute(paramTop);
    }

    /**
     * Uploads one photo to "/mobile/index/uploadFile" with the token, while the loading overlay is
     * shown. type is the id of the tapped photo view and picks which id field receives the
     * returned "data.id".
     */
    @Override
    protected void submitPhoto(Bitmap bitmap, final int type) {
        BackgroundDarkPopupWindow popupWindow = DialogUtil
                .openLoading(activity,
                        this.view);
        HttpPostClient uploadFile = new HttpPostClient(
                InstallDetailCheckFragment.this.getActivity(),
                "/mobile/index/uploadFile", new AsyncTaskResult() {

            @Override
            public void httpServiceResult(String result) {
                try {
                    popupWindow.dismiss();
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");

                    if (status == 1) {
                        // An unmatched type stores nothing, but the server message is still shown.
                        switch (type) {
                            case R.id.photo_first:// 拆箱
                                Log.i(TAG, "httpServiceResult: photo_first");
                                JSONObject data = obj.getJSONObject("data");
                                before_picture = data.getString("id");
                                System.gc();
                                break;

                            case R.id.photo_second:// 装好
                                Log.i(TAG, "httpServiceResult: photo_second");
                                machine_picture = obj.getJSONObject("data").getString("id");
                                System.gc();
                                break;

//                                  保修卡
                            case R.id.third:
                                Log.i(TAG, "httpServiceResult: photo_third");
                                code_picture = obj.getJSONObject("data").getString("id");
                                System.gc();
                                break;
//                                    合拍
                            case R.id.fourth:
                                Log.i(TAG, "httpServiceResult: photo_fourth");
                                // The fourth slot's id fills both He_picture, which the save check
                                // requires, and exception_picture, which is sent as an optional
                                // field.
                                exception_picture = obj.getJSONObject("data").getString("id");
                                He_picture = obj.getJSONObject("data").getString("id");
                                System.gc();
                                break;
                            case R.id.five:
                                Log.i(TAG, "httpServiceResult: photo_five");
                                material_picture = obj.getJSONObject("data").getString("id");
                                System.gc();
                                break;
                            default:
                                break;
                        }

                    }
                    // The server message appears for success and failure alike.
                    Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The bitmap goes in the multipart field "file"; a missing token is only logged and the
        // upload is still sent.
        uploadFile.addFile("file", bitmap);
        String token = null;
        try {
            token = loginInfo.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap map = new HashMap<>();
        map.put("token", token);
        uploadFile.execute(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A missing "code" extra gives 99, which matches no case. Null data throws a
            // NullPointerException, which is caught and printed.
            int code = data.getIntExtra("code", 99);
            switch (code) {
                case 0:
                    ((TextView) view.findViewById(R.id.code)).setText("");
                    break;
                case 1:
                    // Code 1 joins the returned values with commas, for example ["X1","X2"]
                    // becomes "X1,X2,", and the substring below trims the trailing comma to give
                    // "X1,X2".
                    ArrayList<String> stringList = (ArrayList) data.getParcelableArrayListExtra("array");
                    // An empty list leaves the code field unchanged.
                    if (stringList.size() >= 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String s : stringList) {
                            stringBuilder.append(s).append(",");
                        }
                        String snumber = stringBuilder.toString();
                        snumber = snumber.substring(0, snumber.length() - 1);
                        ((TextView) view.findViewById(R.id.code)).setText(snumber);
                    }
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events are delivered only between
        // those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter type is Object, and with EventBus's default event inheritance every posted
     * event reaches this method, which filters by instanceof. MAIN delivery keeps the view updates
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(Object object) {
        if (object instanceof NotifyEvent) {
            if (((NotifyEvent) object).isNeedRefresh()) {
                loadData();
            }
        }
        // Hides the insurance status and operate button, shows the event's detail text, and
        // enables save only if the event says the order can finish immediately.
        if (object instanceof CanFinishEvent) {
            insurance_status.setText("");
            insurance_status.setVisibility(View.INVISIBLE);
            iOperate.setVisibility(View.GONE);
            save.setEnabled(((CanFinishEvent) object).isFinishImmediately());
            tv_order_insurance.setText(((CanFinishEvent) object).getDetail());
        }
    }

}
