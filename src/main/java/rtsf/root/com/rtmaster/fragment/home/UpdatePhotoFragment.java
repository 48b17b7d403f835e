/*
 * Base for pages that upload photos. A subclass records the tapped ImageView in clickView and
 * starts a picture request. When the result returns, the picture is decoded, shown in that view
 * and passed to submitPhoto with the view id as type. readPicture is also used by BarCodeFragment.
 */
package rtsf.root.com.rtmaster.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 带拍照上传的页面：拍照或相册返回的图片显示在被点击的图片上，再交给 submitPhoto 上传
 */
public abstract class UpdatePhotoFragment extends BaseFragment {

    /**
     * 最近一次点击的图片
     */
    protected ImageView clickView;

    public UpdatePhotoFragment(int layoutId) {
        super(layoutId);
    }

    /**
     * type is the id of the tapped ImageView, so a subclass can tell which photo slot the picture
     * fills.
     */
    protected abstract void submitPhoto(Bitmap bitmap, int type);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a tapped view there is nowhere to show the picture, so the result is dropped.
        if (resultCode != Activity.RESULT_OK || data == null || clickView == null) {
            return;
        }
        Bitmap bitmap = readPicture(getActivity(), data);
        if (bitmap != null) {
            clickView.setImageBitmap(bitmap);
            submitPhoto(bitmap, clickView.getId());
        }
    }

    /**
     * 相机返回的缩略图在 extras 的 data 里，相册返回的是图片地址
     */
    static Bitmap readPicture(Activity activity, Intent data) {
        Uri uri = data.getData();
        // A camera result without an output Uri has no data Uri, only a Bitmap under the "data"
        // extra; anything else found there yields null.
        if (uri == null) {
            Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
            return picture instanceof Bitmap ? (Bitmap) picture : null;
        }
        // try-with-resources closes the stream. decodeStream returns null for content it cannot
        // decode, and a failure to open or read the Uri returns null through the catch.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
