/*
 * Reads the order passed in the host activity's intent under the key "data" and shows its warranty
 * title. On the submit button it sends the typed product code, the token and the order id to the
 * warranty bind endpoint through the base class's submit.
 */
package rtsf.root.com.rtmaster.fragment.services;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.beans.InstallOrderBean;
import rtsf.root.com.rtmaster.beans.NotifyEvent;

/**
 * 绑定延保：填写产品编码
 */
public class InsuranceBindFragment extends BaseFragment {

    public InsuranceBindFragment() {
        super(R.layout.fragment_insurance_bind);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        // The extra must hold an InstallOrderBean with warranty info; if it is absent, setting the
        // title throws as soon as the page opens.
        final InstallOrderBean order = (InstallOrderBean) activity.getIntent().getSerializableExtra("data");
        ((TextView) view.findViewById(R.id.insurance_title)).setText(order.getData().getInsuran_info().getInfo().getTitle());
        view.findViewById(R.id.insurance_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the current text is used; the blank check
                // trims, but the code is sent as typed.
                String sn = ((EditText) view.findViewById(R.id.insurance_sn)).getText().toString();
                if (sn.trim().isEmpty()) {
                    Toast.makeText(activity, "请填写产品编码", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", token());
                map.put("id", order.getData().getId());
                map.put("sn", sn);
                submit("/mobile/warranty/bind", map, new NotifyEvent(false, true));
            }
        });
    }
}
