/*
 * Shows the result of locating a car as label/value lines: plate, area plus space number, entry
 * time, and parking duration in hours and minutes. Labels come from keyStrList, and the last two
 * are never shown. The values come from a single CarLocatingEntity that setDataList can replace.
 * Row views are recycled through a holder caching the text views and the divider.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.CarLocating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class CarLocatingResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private CarLocatingEntity resultInfo;
    private List<String> keyStrList;

    public CarLocatingResultAdapter(Context context, List<String> keyStrList,CarLocatingEntity resultInfo) {
        this.context = context;
        if(null == keyStrList) {
            this.keyStrList = new ArrayList<>();
        }else {
            this.keyStrList = keyStrList;
        }
        // resultInfo may be null here, but getView dereferences it for each of positions 0 to 3,
        // so it must be set before rows are drawn.
        this.resultInfo =resultInfo;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        /**
         * 不展示最后两条信息
         */
        return keyStrList.size() -2;
    }

    @Override
    public Object getItem(int position) {
        return keyStrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarLocatingListViewItem checkItem;
        if (convertView == null) {
            checkItem = new CarLocatingListViewItem();
            convertView = layoutInflater.inflate(R.layout.carlocating_result_listviewitem,null);
            checkItem.license_left = (TextView) convertView.findViewById(R.id.carloacating_listviewitem_left_textview);
            checkItem.license_right2 = (TextView) convertView.findViewById(R.id.carloacating_listviewitem_right2_textview);
            checkItem.license_right1 = (TextView) convertView.findViewById(R.id.carloacating_listviewitem_right1_textview);
            checkItem.line = convertView.findViewById(R.id.carlocating_line_view);
            convertView.setTag(checkItem);
        }else {
            checkItem = (CarLocatingListViewItem)convertView.getTag();
        }
        switch (position) {
            //车牌号,车位,入场时间,停车时长
            case 0:
                checkItem.license_left.setText(keyStrList.get(0));
                // Only this case clears the middle text view and forces the right one visible.
                checkItem.license_right1.setText("");
                checkItem.license_right2.setText(resultInfo.getPlateNo());
                checkItem.license_right2.setVisibility(View.VISIBLE);
                checkItem.line.setVisibility(View.VISIBLE);

                break;
            case 1:
                checkItem.license_left.setText(keyStrList.get(1));
                // Plain string concatenation: area "B" and space "12" give "B12", and a null field
                // prints as "null".
                checkItem.license_right2.setText(resultInfo.getArea()+resultInfo.getSpaceNo());
                checkItem.line.setVisibility(View.VISIBLE);
                break;
            case 2:
                checkItem.license_left.setText(keyStrList.get(2));
                checkItem.license_right2.setText(resultInfo.getInTime());
                checkItem.line.setVisibility(View.VISIBLE);
                break;
            case 3:
                checkItem.license_left.setText(keyStrList.get(3));
                checkItem.license_right2.setText(setTimeWithMin(resultInfo.getParkTime()));
                checkItem.line.setVisibility(View.VISIBLE);
                break;
            // Positions past 3 leave a recycled view's texts as they were.
            default:
                break;
        }

        return convertView;
    }

    public final class CarLocatingListViewItem{
        public TextView license_left;
        public TextView license_right2;
        public TextView license_right1;
        public View line;
    }

    /**
     * 设置定位结果数据
     * @param resultInfo
     */
    public void setDataList(CarLocatingEntity resultInfo){
        // Only the reference is replaced. Rows show the new entity after they are rebuilt, for
        // example after notifyDataSetChanged.
        this.resultInfo = resultInfo;
    }

    /**
     * 将分钟数转换为“x小时x分”
     * @param time 原始时间（分钟）
     * @return 转换后的时间
     */
    public String setTimeWithMin(String time){
        String resutStr ="";
        if(time ==null){
            // A null duration gives an empty string.
            resutStr = "";
        }else {
            // A non-numeric string throws NumberFormatException. For "59": 59/60 = 0 and 59%60 =
            // 59, giving "0小时59分".
            int timeInt = Integer.valueOf(time);
            resutStr = timeInt/60+"小时"+(timeInt%60)+"分";
        }
        return resutStr;
    }
}
