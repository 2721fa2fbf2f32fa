/*
 * Builds the side-menu list of five fixed entries, each with an icon chosen by its position. The
 * constructor fills a title list with four literal labels plus a phone-number string looked up
 * through LanguageManager. getView first writes that stored title, then overwrites it for
 * positions 0 and 1 with localized strings fetched at bind time. Positions 2 and 3 get the same
 * literals again, and position 4 keeps the looked-up phone number.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexLeftMenuListAdapter extends BaseAdapter {
    private List<String> titles;

    private LayoutInflater mInfalter = null;

    private Context context;

    public IndexLeftMenuListAdapter(Context context){
        this.context = context;
        mInfalter = LayoutInflater.from(context);

        // The order of this array fixes the meaning of each position: getView's switch matches its
        // icons and title overrides to indexes 0 through 4.
        String[] titleStrArray= {"关于我们","软件分享","清除缓存","离线数据", LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_PHONE_NUMBER")};
        List<String> strlist = Arrays.asList(titleStrArray);
        // Arrays.asList gives a fixed-size list backed by the array, so copying it into an
        // ArrayList yields a list that can be resized.
        titles = new ArrayList<String>(strlist);

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            //  set up views
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.index_leftmenu_listviewitem , null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.left_menu_listviewitem_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.left_menu_listviewitem_title);
            //  save the pointer into convertView as tag
            convertView.setTag(holder);

        }else{
            //  pull out the pointer from this tag
            holder = (ViewHolder) convertView.getTag();
        }
        //  set data
        holder.tv_title.setText(titles.get(position));
        // Setting the icon on every bind matters because a recycled row still shows the image of
        // the row it last displayed.
        switch (position) {
            case 0:
                holder.iv_icon.setImageResource(R.drawable.index_left_menu_aboutus);
                holder.tv_title.setText(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US"));
                break;
            case 1:
                holder.iv_icon.setImageResource(R.drawable.index_left_menu_share);
                holder.tv_title.setText(LanguageManager.getInstance(context).stringWithName("L_SOFT_SHARE"));
                break;
            case 2:
                holder.iv_icon.setImageResource(R.drawable.index_left_menu_clean);
                holder.tv_title.setText("清除缓存");
                break;
            case 3:
                holder.iv_icon.setImageResource(R.drawable.index_left_menu_data);
                holder.tv_title.setText("离线数据");
                break;
            // Position 4 sets only the icon, leaving the phone-number title written from the
            // titles list above.
            case 4:
                holder.iv_icon.setImageResource(R.drawable.index_left_menu_call);
                break;

            default:
                break;
        }

        return convertView;
    }


    class ViewHolder{
        ImageView iv_icon;
        TextView tv_title;
    }
}
