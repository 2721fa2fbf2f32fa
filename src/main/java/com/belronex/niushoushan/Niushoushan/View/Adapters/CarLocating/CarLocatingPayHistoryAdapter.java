/*
 * Shows a list of payment records in which each row holds its own inner ListView. getView gives
 * that row a CarLocatingPayHistoryLvAdapter built from four fixed labels and a one-element view of
 * the record at that position, and the inner adapter draws one label/value line per label. The
 * record list passed in is stored as given, not copied, so later changes to it are seen by later
 * getView calls.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.CarLocating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarHistoryPayEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车辆定位页面的“支付记录”适配器
 */
public class CarLocatingPayHistoryAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater layoutInflater;
    private List<CarHistoryPayEntity> dataLists;

    public CarLocatingPayHistoryAdapter(Context context,List<CarHistoryPayEntity> dataLists) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if(null == dataLists) {
            this.dataLists = new ArrayList<>();
        }else {
            this.dataLists = dataLists;
        }
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarLocatingListViewItem checkItem;
        if (convertView == null) {
            checkItem = new CarLocatingListViewItem();
            convertView = layoutInflater.inflate(R.layout.carlocating_payhistory_listviewitem,null);
            convertView.setTag(checkItem);
        }else {
            checkItem = (CarLocatingListViewItem) convertView.getTag();
        }
        //车牌号,停车时间，停车时长，应付金额
        List<String> keyStrList = new ArrayList<>(Arrays.asList("车牌号","停车时间","停车时长","应付金额"));
        // 每一行只展示当前这一条支付记录
        CarLocatingPayHistoryLvAdapter adapter = new CarLocatingPayHistoryLvAdapter(this.context, keyStrList, dataLists.subList(position, position + 1));
        // subList(position, position + 1) is a live one-element view backed by dataLists. A new
        // inner adapter is built on every call, recycled rows included, and the inner ListView is
        // looked up again each time because the holder only stores it.
        checkItem.listView = (ListView) convertView.findViewById(R.id.carlocating_payhistory_listview_inside);
        checkItem.listView.setAdapter(adapter);
        return convertView;
    }

    private final class CarLocatingListViewItem{
        public ListView listView;
    }
}
