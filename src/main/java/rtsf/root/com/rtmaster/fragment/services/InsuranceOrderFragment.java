/*
 * Fills the page from the warranty plan of the order passed in the intent extra "data". Its single
 * button becomes either an order-creation request or a payment request, chosen by the warranty
 * status. Both requests carry the token and the order id and go through the base class's submit.
 */
package rtsf.root.com.rtmaster.fragment.services;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.beans.InstallOrderBean;
import rtsf.root.com.rtmaster.beans.InsuranceBean;
import rtsf.root.com.rtmaster.beans.NotifyEvent;

/**
 * 延保订单：状态 0 时提交订单，状态 3（未支付）时支付
 */
public class InsuranceOrderFragment extends BaseFragment {

    public InsuranceOrderFragment() {
        super(R.layout.fragment_insurance_order);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        final InstallOrderBean order = (InstallOrderBean) activity.getIntent().getSerializableExtra("data");
        InsuranceBean insurance = order.getData().getInsuran_info();
        final InsuranceBean.InfoObject info = insurance.getInfo();
        ((TextView) view.findViewById(R.id.insurance_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.insurance_price)).setText(info.getPrice());
        ((TextView) view.findViewById(R.id.insurance_year)).setText(info.getYear_type());
        ((TextView) view.findViewById(R.id.insurance_detail)).setText(info.getDetail());
        Button submit = (Button) view.findViewById(R.id.insurance_submit);
        // Status is read once during setup. Status 3 means pay, and every other value, 0 included,
        // creates an order; the choice and the button label stay fixed until the page is rebuilt.
        final boolean unpaid = insurance.getStatus() == 3;
        submit.setText(unpaid ? "支付" : "提交订单");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", token());
                map.put("id", order.getData().getId());
                // Only order creation names the chosen plan; payment identifies the order by its
                // id alone.
                if (!unpaid) {
                    map.put("insurance_id", info.getId());
                }
                String path = unpaid ? "/mobile/warranty/pay" : "/mobile/warranty/createOrder";
                // 成功后关闭延保类型页，订单详情重新加载
                submit(path, map, new NotifyEvent(true, true));
            }
        });
    }
}
