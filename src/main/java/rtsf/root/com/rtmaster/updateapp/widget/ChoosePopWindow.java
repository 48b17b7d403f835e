/*
 * Builds a focusable popup whose content is a ListView of the items' string forms. Tapping a row
 * reports that text and its position to the listener set through setOnPopwindowChooseListener, and
 * showPopupWindow places the popup under an anchor view.
 */
package rtsf.root.com.rtmaster.updateapp.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 锚点下方弹出的选择列表，选中后把文字和位置交给监听
 */
public class ChoosePopWindow extends PopupWindow {

    private OnPopwindowChooseListener listener;

    public ChoosePopWindow(Context context, final List<?> items, int backgroundColor, int width) {
        // A width of 0 or less means wrap content; the height always wraps the list.
        super(new ListView(context), width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) getContentView();
        // backgroundColor is a colour resource id, resolved through the resources, not a colour
        // value.
        listView.setBackgroundColor(context.getResources().getColor(backgroundColor));
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored; choosing a row does not dismiss the
                // popup here.
                if (listener != null) {
                    listener.onPopClickListener(String.valueOf(items.get(position)), position);
                }
            }
        });
        setOutsideTouchable(true);
    }

    public void setOnPopwindowChooseListener(OnPopwindowChooseListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnPopwindowChooseListener {
        void onPopClickListener(String text, int position);
    }
}
