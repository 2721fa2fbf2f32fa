/*
 * Shows one on/off row per SettingEntity and toggles it on tap. getView binds the description,
 * picks the on or off drawable from the entity's value, then attaches a click listener. The
 * listener flips the value in memory, writes it through SettingManager.setSettingValueToDB and
 * swaps the drawable. Turning off the setting whose id matches the SETTING_JDBB string resource
 * also stops the spot broadcast manager. It also clears the media player's current item when that
 * item is of the auto-spot type.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.SettingManager.SettingManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Model.Setting.SettingEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(SettingAdapter.class);

    /**
     * Public and not copied, so code outside the adapter holding the same list sees toggled values
     * and can change the rows directly.
     */
    public List<SettingEntity> entityList;

    private LayoutInflater mInfalter = null;
    private Context context;

    public SettingAdapter(Context context, List<SettingEntity> entityList) {

        this.context = context;
        // A null list becomes an empty one, giving zero rows.
        if (null == entityList) {
            this.entityList = new ArrayList<SettingEntity>();

        } else {
            this.entityList = entityList;

        }

        mInfalter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //  set up views
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.setting_item, null);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_index_set1);

            holder.aSwitch = (ImageView) convertView.findViewById(R.id.speechSwitch1);

            //  save the pointer into convertView as tag
            convertView.setTag(holder);

        } else {
            //  pull out the pointer from this tag
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh SettingManager is built on every bind and captured by the click listener below;
        // it is final so the anonymous class may use it.
        final SettingManager manager = new SettingManager(context);
        //  set data
        holder.tv_desc.setText(entityList.get(position).getSetting_desc());


        //滑动按钮默认状态，值为0，为关
        if (entityList.get(position).getSetting_value() == 0) {

            // A setting value of 0 shows index_set_off, and any other value shows index_set_on.
            holder.aSwitch.setBackgroundResource(R.drawable.index_set_off);
        } else {

            holder.aSwitch.setBackgroundResource(R.drawable.index_set_on);

        }
        final ViewHolder finalHolder = holder;
        // The listener is set on every bind, replacing the one a recycled row carried, so a tap
        // acts on the entity at this row's current position. The click reads the value again
        // rather than using the value seen at bind time, so repeated taps alternate: 0 becomes 1,
        // then 1 becomes 0.
        holder.aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entityList.get(position).getSetting_value() == 0) {
                entityList.get(position).setSetting_value(1);
                manager.setSettingValueToDB(entityList.get(position).getSetting_id(),1);

                finalHolder.aSwitch.setBackgroundResource(R.drawable.index_set_on);


                } else {
                // Any nonzero value, not just 1, is treated as on and reset to 0.
                entityList.get(position).setSetting_value(0);
                manager.setSettingValueToDB(entityList.get(position).getSetting_id(),0);
                finalHolder.aSwitch.setBackgroundResource(R.drawable.index_set_off);
                    // Only switching off runs this branch; switching the same setting back on does
                    // not touch the broadcast manager here.
                    if(entityList.get(position).getSetting_id().equals(context.getString(R.string.SETTING_JDBB))){
                        logger.debug("jjz","关闭了自动播报");
                        HMSpotBroadcastManager.sharedInstance().stopManagerBySetting(0);
                        //如果自动播报在播放，则停止
                        HMMediaPlayerContentEntity entity = HMMediaPlayManager.getInstance(context).getCurrentPlay();
                        // The current item is cleared only when it is an auto-spot entry, so other
                        // kinds of media are left as the current item.
                        if(null != entity && entity.getType() == HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT){
                            HMMediaPlayManager.getInstance(context).setCurrentPlay(null);
                        }

                    }
                }
            }
        });

        return convertView;
    }


    class ViewHolder {

        TextView tv_desc;
        ImageView aSwitch;
    }


}
