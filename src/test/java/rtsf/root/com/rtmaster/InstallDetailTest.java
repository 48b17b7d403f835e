/*
 * Robolectric tests of the installation order detail page, reached the way a user reaches it: a
 * tap on the first home list row opens MenuActivity, which loads /mobile/setup/view. The order
 * fixture varies the insurance status, setup method and logistics number. The tests follow the
 * page's side trips through DialogActivity choosers, the camera or gallery, the code scanner, the
 * map and the logistics page. They deliver activity results by hand and queue each server reply
 * before the click that needs it.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rtsf.root.com.rtmaster.activity.DialogActivity;
import rtsf.root.com.rtmaster.activity.HomeActivity;
import rtsf.root.com.rtmaster.activity.MenuActivity;
import rtsf.root.com.rtmaster.util.JsInteface;
import rtsf.root.com.rtmaster.util.OpenDialog;
import rtsf.root.com.rtmaster.wuliu.WuliuActivity;

public class InstallDetailTest extends ServerTest {

    /**
     * Builds the detail reply. insurance sets insuran_info.status, with info null for 0 and an
     * info object with id 11 and sn SN-1 otherwise; method becomes setup_method_index and
     * logisticsNo becomes logistics_no. The tests show status 0 as buy, 1 as bind, 2 as bound and
     * 3 as unpaid, and method "1" hiding the storekeeper row that "0" shows.
     */
    static String order(int insurance, String method, String logisticsNo) {
        return "{\"status\":1,\"data\":{\"id\":\"101\",\"model\":\"KFR-35GW\",\"color\":\"白色\",\"description\":null,"
                + "\"name\":\"王先生\",\"sign\":\"王先生\",\"mobile\":\"13700000001\",\"address\":\"南山桃园路\","
                + "\"setup_time\":\"2026-12-20 09:30\",\"price\":150,\"special_price\":20,\"setup_method\":\"送装\","
                + "\"setup_method_index\":\"" + method + "\",\"storage_address\":\"南山仓\",\"storekeeper\":\"陈\","
                + "\"storekeeper_mobile\":\"137\",\"setup_count\":\"1\",\"remark\":\"\",\"salesman\":\"赵\","
                + "\"salesman_mobile\":\"136\",\"lng\":\"113.93\",\"lat\":\"22.53\",\"logistics_no\":\"" + logisticsNo + "\","
                + "\"log_company\":\"顺丰速运\",\"logistics_company\":\"shunfeng\",\"delay_remark\":null,"
                + "\"department\":\"样本商贸集团\",\"doc_sn_Info\":[{\"create_viewer\":\"a\",\"audit_viewer\":\"b\","
                + "\"allot_viewer\":\"c\",\"return_viewer\":\"\",\"create_time\":\"\",\"audit_time\":\"\",\"send_time\":\"\","
                + "\"return_time\":\"\",\"arrive_time\":\"null\",\"description\":\"遥控器\"},{\"create_viewer\":\"a\","
                + "\"audit_viewer\":\"b\",\"allot_viewer\":\"c\",\"return_viewer\":\"\",\"create_time\":\"\",\"audit_time\":\"\","
                + "\"send_time\":\"\",\"return_time\":\"\",\"arrive_time\":\"null\",\"description\":\"支架\"}],"
                + "\"insuran_info\":{\"status\":" + insurance + ",\"info\":" + (insurance == 0 ? "null"
                : "{\"id\":\"11\",\"title\":\"一年延保\",\"price\":\"99.00\",\"detail\":\"一年延保 99 元\",\"year_type\":\"1\",\"sn\":\"SN-1\"}")
                + "}}}";
    }

    /** The detail page as a tap on the home list opens it. */
    static MenuActivity openDetail(ServerTest test, String order) throws Exception {
        // Static and given the test so that InsuranceTest can open the same page. The list reply
        // needs only an id for the row tap to pass along, and the 50 ms idle lets the view
        // request's reply fill the page.
        saveLogin("RT1");
        test.answer("/mobile/setup/index", "{\"status\":1,\"data\":[{\"id\":\"101\",\"model\":\"KFR-35GW\"}]}");
        test.answer("/mobile/setup/view", order);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(0);
        MenuActivity detail = follow(home, MenuActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return detail;
    }

    private static Bitmap barcode(String text) {
        // A null text gives an all-false matrix, so the bitmap is plain white: a usable photo that
        // holds no barcode. Otherwise Code 128 is drawn into the same 300x80 frame.
        BitMatrix matrix = text == null ? new BitMatrix(300, 80) : new Code128Writer().encode(text, BarcodeFormat.CODE_128, 300, 80);
        Bitmap bitmap = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 80; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Taps a photo and hands the picture back as TakePictureFragment does. */
    private void photo(MenuActivity detail, int view, String id) throws Exception {
        // Each call queues its own upload reply, so the id returned here is the one the page keeps
        // for that photo; finishOrder later sends p0 and p3 from these ids.
        answer("/mobile/index/uploadFile", "{\"status\":1,\"msg\":\"上传成功\",\"data\":{\"id\":\"" + id + "\"}}");
        detail.findViewById(view).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", barcode(null)));
        idle();
        assertEquals("tk", request("/mobile/index/uploadFile").get("token"));
    }

    @Test
    public void orderFillsThePage() throws Exception {
        MenuActivity detail = openDetail(this, order(0, "1", ""));
        assertEquals("101", request("/mobile/setup/view").get("id"));
        assertEquals("KFR-35GW", text(detail, R.id.model));
        assertEquals("", text(detail, R.id.description));
        // price 150 and special_price 20 are combined into one label, and setup_time is split into
        // a date part and a time part with four spaces between them.
        assertEquals("150  (特殊费用20)", text(detail, R.id.price));
        assertEquals("2026年12月20日    09:30", text(detail, R.id.setup_time));
        // setup_method_index "1" hides the storekeeper row.
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.storekeeper).getParent()).getVisibility());
        assertEquals(R.mipmap.photo_an_1hezhao, shadowOf(((ImageView) detail.findViewById(R.id.install_imagview_1))
                .getDrawable()).getCreatedFromResId());
        // The two doc_sn_Info descriptions are joined by a comma, in reverse order of the array.
        assertEquals("支架,遥控器", text(detail, R.id.tv_order_zengping));
        // A null delay_remark and an empty logistics_no both show the fallback text.
        assertEquals("无", text(detail, R.id.delay_remark));
        assertEquals("无", text(detail, R.id.tv_order_wuliu));
        assertEquals("购买", text(detail, R.id.insurance_operate));
        // With insurance status 0, the save button stays disabled until a type is chosen.
        assertFalse(detail.findViewById(R.id.install_save).isEnabled());
        detail.findViewById(R.id.mobile).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The mobile row opens the dialer without placing a call: ACTION_DIAL with a tel: URI.
        assertEquals("tel:13700000001", dial.getDataString());
    }

    @Test
    public void insuranceStateDecidesTheButtons() throws Exception {
        MenuActivity bound = openDetail(this, order(2, "0", ""));
        assertEquals("已绑定", text(bound, R.id.insurance_status));
        assertEquals("SN-1", text(bound, R.id.code));
        // The bound state (2) enables saving and copies the insurance sn into the product code
        // field.
        assertTrue(bound.findViewById(R.id.install_save).isEnabled());
        assertEquals(View.VISIBLE, ((View) bound.findViewById(R.id.storekeeper).getParent()).getVisibility());
        MenuActivity unpaid = openDetail(this, order(3, "0", ""));
        assertEquals("支付", text(unpaid, R.id.insurance_operate));
        // Unpaid (3) offers pay and shows the modify control.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.modify).getVisibility());
        assertEquals("绑定", text(openDetail(this, order(1, "0", "")), R.id.insurance_operate));
    }

    @Test
    public void photoComesBackFromCameraOrGalleryAndIsUploaded() throws Exception {
        MenuActivity detail = openDetail(this, order(2, "0", ""));
        detail.findViewById(R.id.photo_first).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        // The photo chooser opens as a DialogActivity anchored at the bottom.
        assertEquals(Gravity.BOTTOM, open.getIntExtra(OpenDialog.GRAVITY, 0));
        DialogActivity chooser = Robolectric.buildActivity(DialogActivity.class, open).setup().get();
        click(chooser, R.id.take_album);
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        barcode(null).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked URI is backed by a PNG of the white bitmap, so the chooser can read it
        // through the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(chooser.isFinishing());
        answer("/mobile/index/uploadFile", "{\"status\":1,\"msg\":\"上传成功\",\"data\":{\"id\":\"p1\"}}");
        // The chooser's own result is handed to the detail page as the reply to the Intent that
        // opened it, as the system would do once the chooser finishes.
        shadowOf(detail).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        // The upload's file field reads file.jpg, and the toast repeats the server's msg.
        assertEquals("file.jpg", request("/mobile/index/uploadFile").get("file"));
        assertEquals("上传成功", toast());
        assertTrue(((ImageView) detail.findViewById(R.id.photo_first)).getDrawable() != null);

        chooser = Robolectric.buildActivity(DialogActivity.class, open).setup().get();
        click(chooser, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chooser).getNextStartedActivity().getAction());
    }

    @Test
    public void saveChecksEachFieldInOrderThenFinishesTheOrder() throws Exception {
        MenuActivity detail = openDetail(this, order(2, "0", ""));
        // Saving checks the photos in the order of these arrays, then the floor, then the product
        // code; each loop pass triggers the next message and then supplies that photo.
        String[] missing = {"请上传拆箱前照片", "请上传装好后照片", "请上传保修卡照片", "请上传正面+合拍照片"};
        int[] views = {R.id.photo_first, R.id.photo_second, R.id.third, R.id.fourth};
        for (int i = 0; i < 4; i++) {
            click(detail, R.id.install_save);
            assertEquals(missing[i], toast());
            photo(detail, views[i], "p" + i);
        }
        click(detail, R.id.install_save);
        assertEquals("请填写楼层", toast());

        click(detail, R.id.floor);
        // The floor field opens a popup list of 7 entries, and picking position 2 fills in 3.
        ListView floors = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(7, floors.getAdapter().getCount());
        shadowOf(floors).performItemClick(2);
        assertEquals("3", text(detail, R.id.floor));
        // Clearing the code that was prefilled from the bound insurance brings up the product code
        // message.
        type(detail, R.id.code, "");
        click(detail, R.id.install_save);
        assertEquals("请填写产品编码", toast());

        type(detail, R.id.code, "SN-1");
        // A status 0 reply shows its msg and leaves the page open for another try.
        answer("/mobile/setup/finishOrder", "{\"status\":0,\"msg\":\"图片不存在\"}");
        click(detail, R.id.install_save);
        assertEquals("图片不存在", toast());
        answer("/mobile/setup/finishOrder", "{\"status\":1,\"msg\":\"保存成功\"}");
        ((RadioButton) detail.findViewById(R.id.is_elevator_true)).setChecked(true);
        // Choosing an elevator switches the floor field to phone-type input, and the picked 3
        // stays.
        assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) detail.findViewById(R.id.floor)).getInputType());
        click(detail, R.id.install_save);
        // The first read consumes the failed submission, so form holds the successful one.
        request("/mobile/setup/finishOrder");
        Map<String, String> form = request("/mobile/setup/finishOrder");
        assertEquals("p0", form.get("before_picture"));
        assertEquals("p3", form.get("exception_picture"));
        assertEquals("1", form.get("is_elevator"));
        assertEquals("3", form.get("floor"));
        // Success returns result code 10001 with the order id 101 as an int extra and finishes the
        // page; the home list answers this by reloading.
        assertEquals(10001, shadowOf(detail).getResultCode());
        assertEquals(101, shadowOf(detail).getResultIntent().getIntExtra("result", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void productCodesAreScannedAndReturned() throws Exception {
        MenuActivity detail = openDetail(this, order(0, "0", ""));
        click(detail, R.id.code);
        // Without camera permission, the first tap requests it with request code 1.
        assertEquals(1, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A code typed before scanning is carried into the scanner list.
        type(detail, R.id.code, "A1");
        click(detail, R.id.code);
        Intent open = shadowOf(detail).getNextStartedActivity();
        MenuActivity scanner = Robolectric.buildActivity(MenuActivity.class, open).setup().get();
        click(scanner, R.id.code_scan);
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        // The white bitmap holds no barcode and adds nothing, while the Code 128 image of ABC123
        // joins A1 to make two rows.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", barcode(null)));
        assertEquals("未识别到条码", toast());
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", barcode("ABC123")));
        assertEquals(2, ((ListView) scanner.findViewById(R.id.code_list)).getAdapter().getCount());
        click(scanner, R.id.code_confirm);
        shadowOf(detail).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Confirming returns the list joined with commas; clearing in a fresh scanner returns an
        // empty code.
        assertEquals("A1,ABC123", text(detail, R.id.code));

        scanner = Robolectric.buildActivity(MenuActivity.class, open).setup().get();
        click(scanner, R.id.code_clear);
        shadowOf(detail).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("", text(detail, R.id.code));
    }

    @Test
    public void refuseNeedsAReasonThenReloadsTheOrder() throws Exception {
        MenuActivity detail = openDetail(this, order(0, "0", ""));
        // Consumes the first view request, so the later read proves a reload after refusing.
        request("/mobile/setup/view");
        click(detail, R.id.title_right);
        Intent open = shadowOf(detail).getNextStartedActivity();
        // 17 is Gravity.CENTER, so the refusal dialog is centred, unlike the bottom photo chooser.
        assertEquals(17, open.getIntExtra(OpenDialog.GRAVITY, 0));
        DialogActivity refuse = Robolectric.buildActivity(DialogActivity.class, open).setup().get();
        click(refuse, R.id.cancel_submit);
        assertEquals("请填写拒单原因", toast());
        type(refuse, R.id.cancel_reason, "客户不在家");
        answer("/mobile/setup/refuseOrder", "{\"status\":1,\"msg\":\"拒单成功\"}");
        click(refuse, R.id.cancel_submit);
        Map<String, String> form = request("/mobile/setup/refuseOrder");
        assertEquals("101", form.get("id"));
        assertEquals("客户不在家", form.get("reason"));
        assertEquals("拒单成功", toast());
        assertTrue(refuse.isFinishing());
        request("/mobile/setup/view");
        // The reloaded page is filled again, and its floor popup still lists 7 entries.
        assertEquals("支架,遥控器", text(detail, R.id.tv_order_zengping));
        click(detail, R.id.floor);
        ListView floors = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(7, floors.getAdapter().getCount());
    }

    @Test
    public void mapAndLogisticsPagesGetTheOrdersData() throws Exception {
        MenuActivity detail = openDetail(this, order(0, "0", "SF1001"));
        click(detail, R.id.iv_ditu);
        MenuActivity map = follow(detail, MenuActivity.class);
        assertEquals("南山桃园路", text(map, R.id.toAddress));
        WebView web = (WebView) map.findViewById(R.id.baidumap);
        // The map page loads the bundled baidumap.html and exposes a JsInteface whose latitude is
        // the order's lat string.
        assertEquals("file:///android_asset/baidumap.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("22.53", ((JsInteface) shadowOf(web).getJavascriptInterface("JsInteface")).getLatitude());

        // A status 0 logistics reply puts its msg into the empty view, while the request carries
        // the company code rather than the display name.
        answer("/mobile/setup/logistics", "{\"status\":0,\"msg\":\"暂无物流信息\"}");
        click(detail, R.id.ly_order_wuliu);
        WuliuActivity wuliu = follow(detail, WuliuActivity.class);
        assertEquals("顺丰速运", text(wuliu, R.id.wuliu_company));
        assertEquals("shunfeng", request("/mobile/setup/logistics").get("logistics_company"));
        assertEquals("暂无物流信息", text(wuliu, R.id.empty));
        answer("/mobile/setup/logistics", "{\"status\":1,\"data\":[{\"time\":\"t2\",\"context\":\"已签收\"}]}");
        click(detail, R.id.ly_order_wuliu);
        // Each tap opens a new WuliuActivity, and this one lists the trace row.
        ListView traces = (ListView) follow(detail, WuliuActivity.class).findViewById(R.id.list);
        assertEquals("已签收", ((Map) traces.getAdapter().getItem(0)).get("context"));
    }
}
