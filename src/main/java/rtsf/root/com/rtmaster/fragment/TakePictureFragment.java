/*
 * Picture source chooser: the buttons start the camera or the gallery picker from the host
 * activity. The answer therefore reaches MenuActivity.onActivityResult and is forwarded here. A
 * successful result with data is handed back unchanged as the host's own result, and the host
 * closes; cancel closes without a result.
 */
package rtsf.root.com.rtmaster.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 选择图片来源：拍照或相册，选到的图片作为结果返回给打开它的页面
 */
public class TakePictureFragment extends BaseFragment {

    public TakePictureFragment() {
        super(R.layout.fragment_take_picture);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 1 and 2 are not checked in onActivityResult; both sources are
                // handled the same way.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        });
        view.findViewById(R.id.take_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 2);
            }
        });
        view.findViewById(R.id.take_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the opener receives RESULT_CANCELED.
                activity.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty return leaves the chooser open so the user can choose again.
        if (resultCode == Activity.RESULT_OK && data != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
