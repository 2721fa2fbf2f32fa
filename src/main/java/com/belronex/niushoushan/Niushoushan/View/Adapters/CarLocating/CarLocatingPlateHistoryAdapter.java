/*
 * Lists previously used plate numbers, one per row, and reports a tapped plate to a listener that
 * can be registered or cleared at any time. getView builds each row from scratch and attaches a
 * click handler to its text view. The handler reads the listener field only when a tap happens, so
 * clearing it after rows are drawn stops callbacks right away.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.CarLocating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class CarLocatingPlateHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<String> resultList;
    private CarLocatingPlateHistoryListener carLocatingPlateHistoryListener;

    public CarLocatingPlateHistoryAdapter(Context context, List<String> resultList) {
        mContext = context;
        if(null == resultList) {
            this.resultList = new ArrayList<>();
        }else {
            this.resultList = resultList;
        }
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new view and holder. The tag set below
        // is never read back.
        final ViewHolder holder = new ViewHolder();
        View item = layoutInflater.inflate(R.layout.carlocating_historylicense_listviewitem, null);
        holder.carPlate = (TextView) item.findViewById(R.id.carlocating_historyplate_tv);
        holder.carPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, not at bind time. With none registered,
                // taps do nothing.
                if (null!= carLocatingPlateHistoryListener) {
                    // The text shown in the row is passed on, which is the list entry set below.
                    carLocatingPlateHistoryListener.clickPlateItem(holder.carPlate.getText().toString());

                }
            }
        });
        if (resultList != null && resultList.size() > 0) {
            holder.carPlate.setText(resultList.get(position));
        }
        item.setTag(holder);
        return item;
    }

    public final class ViewHolder {
        public TextView carPlate;
    }

    /**
     * 注册车牌号码一条记录的点击事件
     * @param carLocatingPlateHistoryListener
     */
    public void regisPlateClickListener (CarLocatingPlateHistoryListener carLocatingPlateHistoryListener){
        // Only one listener is held, and registering again replaces the previous one.
        this.carLocatingPlateHistoryListener = carLocatingPlateHistoryListener;
    }
    /**
     * 取消注册车牌号码一条记录的点击事件
     */
    public void unRegisClickListener (){
        this.carLocatingPlateHistoryListener = null;
    }

    public interface CarLocatingPlateHistoryListener{
        /**
         * 车牌号一行点击事件
         * @param PlateNo 车牌号码
         */
        void clickPlateItem(String PlateNo);
    }

}
