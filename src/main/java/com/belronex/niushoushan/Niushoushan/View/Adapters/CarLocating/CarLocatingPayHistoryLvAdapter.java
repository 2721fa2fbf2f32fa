/*
 * Draws one payment record as a short column of label/value lines and serves as the inner adapter
 * of CarLocatingPayHistoryAdapter's rows. The number of lines comes from the label list, and each
 * position is tied to one field of the first record in resultInfoList: plate, in/out time, parking
 * duration shown as hours and minutes, and amount due. Row views are recycled through a holder
 * that caches the three text views and the divider.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.CarLocating;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarHistoryPayEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆定位--结算历史记录里面包含listview的适配器
 */
public class CarLocatingPayHistoryLvAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<CarHistoryPayEntity> resultInfoList;
    private List<String> keyStrList;

    public CarLocatingPayHistoryLvAdapter(Context context,List<String> keyStrList,List<CarHistoryPayEntity> resultInfoList) {
        this.context = context;
        // Null arguments are replaced by empty lists. An empty record list still fails later,
        // because getView always reads element 0.
        if(null == resultInfoList) {
            this.resultInfoList = new ArrayList<>();
        }else {
            this.resultInfoList = resultInfoList;
        }
        if(null == keyStrList) {
            this.keyStrList = new ArrayList<>();
        }else {
            this.keyStrList = keyStrList;
        }
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count follows the labels, not the records. With the caller's four labels this gives
        // four lines for the single record.
        return keyStrList.size();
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
        //车牌号,停车时间，停车时长，应付金额
        switch (position) {
            // Each case reads only resultInfoList.get(0), so at least one record must be present
            // or an IndexOutOfBoundsException is thrown.
            case 0:
                checkItem.license_left.setText(keyStrList.get(0));
                checkItem.license_right2.setText(resultInfoList.get(0).getPlateNo());
                checkItem.line.setVisibility(View.VISIBLE);
                break;
            case 1:
                checkItem.license_left.setText(keyStrList.get(1));
                checkItem.license_right2.setText(resultInfoList.get(0).getInAndOutTime());
                checkItem.line.setVisibility(View.VISIBLE);
                break;
            case 2:
                checkItem.license_left.setText(keyStrList.get(2));
                checkItem.license_right2.setText(setTimeWithMin(resultInfoList.get(0).getParkTime()));
                checkItem.line.setVisibility(View.VISIBLE);
                break;
            // On the last line the amount goes in the middle text view with its own color, the
            // unit "元" goes in the right one, and the divider is hidden to close the block.
            case 3:
                checkItem.license_left.setText(keyStrList.get(3));
                checkItem.license_right1.setText(resultInfoList.get(0).getPayMoney());
                //设置中间的文字的颜色
                checkItem.license_right1.setTextColor(Color.parseColor("#49362A"));
                checkItem.license_right2.setText("元");
                checkItem.line.setVisibility(View.GONE);
                break;
            // Positions past 3 change nothing, so a recycled view would keep its old texts.
            default:
                break;
        }
        return convertView;
    }

    private final class CarLocatingListViewItem{
        public TextView license_left;
        public TextView license_right2;
        public TextView license_right1;
        public View line;
    }

    /**
     * 将分钟数转换为“x小时x分”
     * @param time 原始时间（分钟）
     * @return 转换后的时间
     */
    public String setTimeWithMin(String time){
        // A null duration gives an empty string instead of "0小时0分".
        String resutStr ="";
        if(time ==null){
            resutStr = "";
        }else {
            // Integer.valueOf throws NumberFormatException on a non-numeric string. For "135":
            // 135/60 = 2 and 135%60 = 15, giving "2小时15分". For "-75" the result is "-1小时-15分".
            int timeInt = Integer.valueOf(time);
            resutStr = timeInt/60+"小时"+(timeInt%60)+"分";
        }
        return resutStr;
    }
}
