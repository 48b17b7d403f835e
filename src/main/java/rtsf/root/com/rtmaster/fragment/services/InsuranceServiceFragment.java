/*
 * Shows the extended-warranty options for a finished installation order and records the
 * installer's choice. initPage reads the serialized order and the device model from the activity's
 * intent, then posts the model to the warranty-type endpoint. Each returned type becomes a styled
 * radio button. Checking one stores it in iInsuranceData and rewires the Create button. A type
 * with id 0 posts a CanFinishEvent and closes the activity; any other id copies the type into the
 * order's insurance bean, and Create then opens InsuranceOrderFragment with that order. The
 * fragment is on the EventBus between onCreate and onDestroy, so a NotifyEvent asking to finish
 * can close the activity.
 */
package rtsf.root.com.rtmaster.fragment.services;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.beans.CanFinishEvent;
import rtsf.root.com.rtmaster.beans.InstallOrderBean;
import rtsf.root.com.rtmaster.beans.InsuranceBean;
import rtsf.root.com.rtmaster.beans.InsuranceList;
import rtsf.root.com.rtmaster.beans.NotifyEvent;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.listen.MenuClickListener;
import rtsf.root.com.rtmaster.util.HttpPostClient;
import rtsf.root.com.rtmaster.util.MenuClick;

/**
 * 安装后提交延保信息
 */
public class InsuranceServiceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    Button iCreate;
    LinearLayout iUnPurchasedView, iPurchasedView;
    RadioGroup iServiceGroup;
    TextView iServiceContent;
    MenuClick iPurchaseClick;
    InstallOrderBean mInstallOrderBean;
    InsuranceBean mInsuranceBean;
    InsuranceList.Data iInsuranceData;
    /**
     * Parsed id of the most recently checked type; it decides which Create behaviour is installed.
     */
    int mInsuranceType = 0;
    String model ="";

    public InsuranceServiceFragment() {
        super(R.layout.fragment_insurance_service);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        iCreate = view.findViewById(R.id.create);
        iPurchasedView = view.findViewById(R.id.unBind);
        iServiceGroup = view.findViewById(R.id.service_group);
        iUnPurchasedView = view.findViewById(R.id.unPurchased);
        iServiceContent = view.findViewById(R.id.service_content);
        initEvent();
        // The "installOrder" extra must be present and hold data, because the next line
        // dereferences it unconditionally.
        mInstallOrderBean = (InstallOrderBean) activity.getIntent().getSerializableExtra("installOrder");
        // This can be null when the order carries no insurance info; the selection handler then
        // creates a bean.
        mInsuranceBean = mInstallOrderBean.getData().getInsuran_info();
        model = activity.getIntent().getStringExtra("model");
        Log.d("接单详情", JSON.toJSONString(model));
        // The request is asynchronous, so iPurchaseClick below is assigned before any response can
        // add buttons that use it.
        loadData(model);
        iPurchaseClick = new MenuClick(activity, InsuranceOrderFragment.class, new MenuClickListener() {
            @Override
            public void before(MenuClick obj) {
                // iInsuranceData stays null until some radio button has been checked, so Create
                // does nothing but warn before a choice is made.
                if (iInsuranceData != null) {
                    if (mInsuranceBean != null) {
                        mInsuranceBean.setStatus(0);
                    }
                    // By now the order holds the chosen type's info, written back by the selection
                    // handler.
                    obj.addSerializable("data", mInstallOrderBean);
                    obj.go();
                } else {
                    Toast.makeText(getActivity(), "请选择服务类型", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void callBack() {

            }
        });

    }

    private void initEvent() {
        iServiceGroup.setOnCheckedChangeListener(this);
    }


    /**
     * 加载用户可以提交的延保类型
     */
    private void loadData(String model) {
        // The device model from the intent is the only request parameter.
        HashMap map = new HashMap<String,String>();
        map.put("model",model);
        Log.d("延保信息-请求参数", JSON.toJSONString(map));
        new HttpPostClient(getActivity(), "/mobile/warranty/insuranceType", new AsyncTaskResult() {
            @Override
            public void httpServiceResult(String result) {
                try {
                    // Any parse or response failure is logged and shown as a toast, and the
                    // options and Create button then stay hidden.
                    InsuranceList list = JSONObject.parseObject(result).toJavaObject(InsuranceList.class);
                    Log.d("延保信息", JSON.toJSONString(list));
                    // An empty data list adds no buttons but still reveals the option area and
                    // Create button below.
                    if (list != null) {
                        initRadio(list);
                    }
                    iUnPurchasedView.setVisibility(View.VISIBLE);
                    iCreate.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.d("延保信息", e.getMessage());
                    Toast.makeText(getActivity(), "延保类型加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(map);
    }

    /**
     * 加载售后类型按钮
     *
     * @param insuranceListData
     */
    private void initRadio(InsuranceList insuranceListData) {
        List<InsuranceList.Data> list;
        if (insuranceListData != null) {
            list = insuranceListData.getData();
            // A null data list throws here, and the exception reaches the catch in loadData.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // One button per returned type, labelled with the type's detail text; the
                    // default radio circle is removed so the background drawable marks the state.
                    RadioButton button = new RadioButton(getActivity());
                    button.setBackground(getActivity().getDrawable(R.drawable.radius_radio_bg));
                    button.setTextColor(getActivity().getResources().getColor(R.color.tab_main_text_1));
                    button.setGravity(Gravity.CENTER);
                    button.setButtonDrawable(null);
                    button.setTextSize(18);
                    // setHeight takes pixels, while setTextSize above uses scaled pixels by
                    // default.
                    button.setHeight(130);
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 30);
                    button.setLayoutParams(lp);
                    button.setText(list.get(i).getDetail());
                    // Copied to an effectively final local so the listener can capture the index
                    // of its own entry.
                    int position = i;
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // When the group moves the check to another button, the old one
                            // receives false and gets its normal colour back.
                            if (isChecked) {
                                buttonView.setTextColor(getActivity().getResources().getColor(R.color.system));
                                iInsuranceData = list.get(position);
                                InsuranceBean.InfoObject infoObject = new InsuranceBean.InfoObject();
                                // The id arrives as a string and must be numeric; for example "0"
                                // selects the finish branch, while "2" selects the purchase
                                // branch.
                                mInsuranceType = Integer.parseInt(iInsuranceData.getId());
                                /**
                                 * 根据 Id 值判断用户选择的服务项目，为 0 时点击 Create 按钮直接结束页面
                                 */
                                if (mInsuranceType == 0) {
                                    // Each selection replaces Create's listener, so only the last
                                    // checked type decides what the button does.
                                    iCreate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The event carries the chosen detail and is posted
                                            // before finish so subscribers receive it while the
                                            // activity is still closing.
                                            CanFinishEvent event = new CanFinishEvent(true);
                                            event.setDetail(iInsuranceData.getDetail());
                                            EventBus.getDefault().post(event);
                                            activity.finish();
                                        }
                                    });
                                } else {
                                    /**
                                     * 其他服务项目，设置按钮触发事件为购买服务项目
                                     */
                                    iCreate.setOnClickListener(iPurchaseClick);
                                    infoObject.setId(iInsuranceData.getId());
                                    infoObject.setTitle(iInsuranceData.getTitle());
                                    infoObject.setPrice(iInsuranceData.getPrice());
                                    infoObject.setDetail(iInsuranceData.getDetail());
                                    infoObject.setYear_type(iInsuranceData.getYear_type());
                                    if (mInsuranceBean == null) {
                                        mInsuranceBean = new InsuranceBean();
                                    }
                                    mInsuranceBean.setInfo(infoObject);
                                    // Storing the bean back in the order ensures the object passed
                                    // on by the purchase click carries the selected type.
                                    mInstallOrderBean.getData().setInsuran_info(mInsuranceBean);
                                    Log.d("选择延保类型", JSON.toJSONString(mInsuranceBean));
                                }
                                iCreate.setVisibility(View.VISIBLE);
                            } else if (!isChecked) {
                                buttonView.setTextColor(getActivity().getResources().getColor(R.color.tab_main_text_1));
                            }
                        }
                    });
                    iServiceGroup.addView(button, i, lp);
                }

            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistering in onDestroy so the bus holds no
        // reference after the fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        // Only a NotifyEvent with its finish flag set closes the activity; others are ignored.
        if (event.isNeedFinish()) {
            activity.finish();

        }
    }
}
