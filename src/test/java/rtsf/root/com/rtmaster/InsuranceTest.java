/*
 * Robolectric tests of the insurance flow started from the installation detail page. The chooser
 * lists types from /mobile/warranty/insuranceType for the order's model; picking one either closes
 * the chooser at once or opens an order page carrying an InstallOrderBean. The tests also cover
 * paying an unpaid order, binding with a product code, an order bean without insuran_info, and the
 * explanation page. Each flow ends by checking what the detail page shows after its child pages
 * finish.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import rtsf.root.com.rtmaster.activity.HomeActivity;
import rtsf.root.com.rtmaster.activity.MenuActivity;
import rtsf.root.com.rtmaster.beans.InstallOrderBean;
import rtsf.root.com.rtmaster.fragment.services.InsuranceExplainFragment;
import rtsf.root.com.rtmaster.fragment.services.InsuranceServiceFragment;
import rtsf.root.com.rtmaster.util.MenuClick;

public class InsuranceTest extends ServerTest {

    /**
     * Two types: id 0, priced 0.00, as the no-purchase choice, and id 11 as a paid one.
     */
    private static final String TYPES = "{\"status\":1,\"data\":[{\"id\":\"0\",\"title\":\"不购买延保\",\"price\":\"0.00\","
            + "\"detail\":\"不购买延保\",\"year_type\":\"0\"},{\"id\":\"11\",\"title\":\"一年延保\",\"price\":\"99.00\","
            + "\"detail\":\"一年延保 99 元\",\"year_type\":\"1\"}]}";

    /**
     * Kept in a field so tests can check the detail page after the child pages close.
     */
    private MenuActivity detail;

    private MenuActivity choose() throws Exception {
        detail = InstallDetailTest.openDetail(this, InstallDetailTest.order(0, "0", ""));
        answer("/mobile/warranty/insuranceType", TYPES);
        // Status 0 shows the buy action, which opens the type chooser.
        click(detail, R.id.insurance_operate);
        MenuActivity service = follow(detail, MenuActivity.class);
        assertEquals("KFR-35GW", request("/mobile/warranty/insuranceType").get("model"));
        return service;
    }

    /**
     * Checks the radio button at index, in TYPES order, then presses create.
     */
    private static void pick(MenuActivity service, int index) {
        ((RadioButton) ((RadioGroup) service.findViewById(R.id.service_group)).getChildAt(index)).setChecked(true);
        click(service, R.id.create);
    }

    @Test
    public void choosingNoInsuranceLetsTheOrderBeSaved() throws Exception {
        MenuActivity service = choose();
        assertEquals(2, ((RadioGroup) service.findViewById(R.id.service_group)).getChildCount());
        pick(service, 0);
        // Choosing the id 0 type closes the chooser, hides the status label, enables saving and
        // shows the type's title on the detail page.
        assertTrue(service.isFinishing());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.insurance_status).getVisibility());
        assertTrue(detail.findViewById(R.id.install_save).isEnabled());
        assertEquals("不购买延保", text(detail, R.id.tv_order_insurance));
    }

    @Test
    public void orderingAPaidTypeClosesTheChoiceAndReloadsTheDetail() throws Exception {
        MenuActivity service = choose();
        pick(service, 1);
        MenuActivity order = follow(service, MenuActivity.class);
        InstallOrderBean bean = (InstallOrderBean) order.getIntent().getSerializableExtra("data");
        // The bean handed to the order page still has status 0; the page shows the title and price
        // of type 11 and a submit label.
        assertEquals(0, bean.getData().getInsuran_info().getStatus());
        assertEquals("一年延保", text(order, R.id.insurance_title));
        assertEquals("99.00", text(order, R.id.insurance_price));
        assertEquals("提交订单", text(order, R.id.insurance_submit));

        answer("/mobile/warranty/createOrder", "{\"status\":1,\"msg\":\"订单已创建\"}");
        answer("/mobile/setup/view", InstallDetailTest.order(3, "0", ""));
        click(order, R.id.insurance_submit);
        // Creating sends order id 101 and insurance_id 11 and closes both pages, and the detail
        // page reloads the status 3 reply as unpaid.
        Map<String, String> form = request("/mobile/warranty/createOrder");
        assertEquals("101", form.get("id"));
        assertEquals("11", form.get("insurance_id"));
        assertTrue(order.isFinishing());
        assertTrue(service.isFinishing());
        assertEquals("未支付", text(detail, R.id.insurance_status));
    }

    @Test
    public void orderWithoutInsuranceInfoCanStillChooseAPaidType() throws Exception {
        saveLogin("RT1");
        answer("/mobile/warranty/insuranceType", TYPES);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuClick open = new MenuClick(home, InsuranceServiceFragment.class);
        // Removing insuran_info from the JSON leaves the bean without it; picking type 11 must
        // still produce a bean whose info has id 11.
        open.addSerializable("installOrder", JSON.parseObject(InstallDetailTest.order(0, "0", "")
                .replace(",\"insuran_info\":{\"status\":0,\"info\":null}", ""), InstallOrderBean.class));
        open.go();
        MenuActivity service = follow(home, MenuActivity.class);
        pick(service, 1);
        InstallOrderBean bean = (InstallOrderBean) follow(service, MenuActivity.class).getIntent().getSerializableExtra("data");
        assertEquals("11", bean.getData().getInsuran_info().getInfo().getId());
    }

    @Test
    public void paymentIsRefusedByTheBillingStandIn() throws Exception {
        detail = InstallDetailTest.openDetail(this, InstallDetailTest.order(3, "0", ""));
        click(detail, R.id.insurance_operate);
        MenuActivity pay = follow(detail, MenuActivity.class);
        // Status 3 opens the same page with a pay label; a status 0 reply from
        // /mobile/warranty/pay shows its msg, and the page stays open.
        assertEquals("支付", text(pay, R.id.insurance_submit));
        answer("/mobile/warranty/pay", "{\"status\":0,\"msg\":\"未支付\"}");
        click(pay, R.id.insurance_submit);
        assertEquals("101", request("/mobile/warranty/pay").get("id"));
        assertEquals("未支付", toast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void bindingNeedsACodeAndMarksTheOrderBound() throws Exception {
        detail = InstallDetailTest.openDetail(this, InstallDetailTest.order(1, "0", ""));
        click(detail, R.id.insurance_operate);
        MenuActivity bind = follow(detail, MenuActivity.class);
        assertEquals("一年延保", text(bind, R.id.insurance_title));
        // Comparing the server's request counts proves that an empty sn sends no request.
        int sent = server.getRequestCount();
        click(bind, R.id.insurance_submit);
        assertEquals("请填写产品编码", toast());
        assertEquals(sent, server.getRequestCount());

        type(bind, R.id.insurance_sn, "SN-1");
        answer("/mobile/warranty/bind", "{\"status\":0,\"msg\":\"延保未支付\"}");
        click(bind, R.id.insurance_submit);
        assertEquals("延保未支付", toast());
        answer("/mobile/warranty/bind", "{\"status\":1,\"msg\":\"绑定成功\"}");
        answer("/mobile/setup/view", InstallDetailTest.order(2, "0", ""));
        click(bind, R.id.insurance_submit);
        // The first read takes the refused bind, so the second holds the accepted one.
        request("/mobile/warranty/bind");
        assertEquals("SN-1", request("/mobile/warranty/bind").get("sn"));
        assertTrue(bind.isFinishing());
        // The detail reload with status 2 shows bound, copies SN-1 into the code field and enables
        // saving.
        assertEquals("已绑定", text(detail, R.id.insurance_status));
        assertEquals("SN-1", text(detail, R.id.code));
        assertTrue(detail.findViewById(R.id.install_save).isEnabled());
    }

    @Test
    public void explanationPageShowsItsText() throws Exception {
        saveLogin("RT1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new MenuClick(home, InsuranceExplainFragment.class).go();
        MenuActivity page = follow(home, MenuActivity.class);
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(R.id.menu_content)).getChildAt(0);
        // Only the opening words of the first text view are checked.
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("延保服务"));
    }
}
