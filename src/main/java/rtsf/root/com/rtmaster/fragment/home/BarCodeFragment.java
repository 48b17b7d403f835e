/*
 * Product code list. Codes start from the comma-separated code extra, and each camera shot is
 * decoded with ZXing and its text appended. Confirm returns RESULT_OK with code 1 and the codes
 * under array; clear returns RESULT_OK with code 0 and no list. Camera answers arrive through the
 * host's onActivityResult, and UpdatePhotoFragment.readPicture turns them into a Bitmap.
 */
package rtsf.root.com.rtmaster.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 产品编码：拍照识别条码加入列表，确定返回 code 1 和列表 array，清空返回 code 0
 */
public class BarCodeFragment extends BaseFragment {

    /**
     * Backs the adapter directly, so adding to this list and then calling notifyDataSetChanged
     * updates what is shown.
     */
    private final ArrayList<String> codes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public BarCodeFragment() {
        super(R.layout.fragment_bar_code);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        String code = activity.getIntent().getStringExtra("code");
        if (code != null && !code.isEmpty()) {
            // For example, "A1,B2" becomes [A1, B2]. split drops trailing empty pieces, so "A1,"
            // gives only [A1], but "A1,,B2" keeps an empty entry in the middle.
            codes.addAll(Arrays.asList(code.split(",")));
        }
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, codes);
        ((ListView) view.findViewById(R.id.code_list)).setAdapter(adapter);
        view.findViewById(R.id.code_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output Uri is given, so the camera returns only a small Bitmap in the extras,
                // which readPicture picks up.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        });
        view.findViewById(R.id.code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("code", 1);
                intent.putStringArrayListExtra("array", codes);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        view.findViewById(R.id.code_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code 0 result carries no array extra.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("code", 0));
                activity.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any successful result with data is treated as a photo.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = UpdatePhotoFragment.readPicture(activity, data);
        // A null Bitmap skips decoding and leads to the same not-recognized toast.
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            Toast.makeText(activity, "未识别到条码", Toast.LENGTH_SHORT).show();
            return;
        }
        codes.add(text);
        adapter.notifyDataSetChanged();
    }

    /**
     * 读出图片里的条码文字，读不出返回 null
     */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills the array row by row with stride width, which is the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // TRY_HARDER makes the reader search more thoroughly, and any format MultiFormatReader
            // supports is accepted.
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            // The not-found, checksum and format failures are all ReaderException, so every failed
            // read returns null.
            return null;
        }
    }
}
