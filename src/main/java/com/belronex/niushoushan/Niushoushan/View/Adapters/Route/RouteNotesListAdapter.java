/*
 * Binds a list of travel notes to a list view. Each row shows one note's title, introduction,
 * recording and image counts, date, time and cover image. Callers supply the notes through setData
 * and choose the single row whose delete button is visible through setDelPosition. A tap on that
 * button is passed to the listener with the row's position. While no list is set, the view shows
 * one placeholder row instead of notes.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Route;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNotesEntity;
import com.belronex.niushoushan.R;

import java.util.List;

public class RouteNotesListAdapter extends BaseAdapter {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteNotesListAdapter.class);

    /**
     * Receives the position of the row whose delete button was tapped; the adapter does not remove
     * the note itself, so the listener must change the data and refresh.
     */
    public interface RouteNotesListListener {
        public void deleteNotes(int deletePosition);
    }

    private Context context;

    /**
     * 数据
     */
    private List<TravelNotesEntity> entityList = null;
    private LayoutInflater layoutInflater;
    /**
     * Position of the row that shows its delete button; the default -1 matches no row, so no
     * button shows until a caller picks one.
     */
    private int delPosition = -1;
    private RouteNotesListListener listener;

    public RouteNotesListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Redraws the list so the row that had the button hides it and the new row shows it; passing
     * -1 hides the button on every row.
     */
    public void setDelPosition(int position) {
        this.delPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(RouteNotesListListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show after refresh; passing null
     * brings the placeholder row back.
     */
    public void setData(List<TravelNotesEntity> _entityList) {
        entityList = _entityList;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list still reports one row so getView can draw the no-notes placeholder; a
        // non-null empty list reports zero rows and draws nothing.
        if (entityList == null) {
            return 1;
        }
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs data to be set, since the placeholder row has no item behind it.
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (entityList == null) {
            // The placeholder takes the parent's current height as its minimum so it fills the
            // list area.
            convertView = layoutInflater.inflate(R.layout.route_travelnote_no_note_view, null);
            convertView.setMinimumHeight(parent.getHeight());
            return convertView;
        }
        if (entityList.get(position) == null) {
            return null;
        }
        ViewHolder holder;
        // 回收的视图可能是无游记视图，没有ViewHolder
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.route_travelnote_note_listitem, null);
            holder.intro_label = (TextView) convertView.findViewById(R.id.intro_label);
            holder.recording_label = (TextView) convertView.findViewById(R.id.recording_label);
            holder.image_label = (TextView) convertView.findViewById(R.id.image_label);
            holder.date_label = (TextView) convertView.findViewById(R.id.date_label);
            holder.time_label = (TextView) convertView.findViewById(R.id.time_label);
            holder.title_label = (TextView) convertView.findViewById(R.id.title_label);
            holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
            holder.del_button = (TextView) convertView.findViewById(R.id.del_button);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TravelNotesEntity entity = entityList.get(position);
        holder.title_label.setText(entity.getTitle() == null ? "" : entity.getTitle());
        // Count followed by a unit suffix, e.g. a recording count of 3 gives "3个录音"; the image
        // label below works the same way, with 5 giving "5张".
        holder.recording_label.setText(String.format("%d%s", entity.getRecordingCount(), "个录音"));
        if (entity.getDate() != null) {
            // The date pattern puts month and day on one line and the year on the next; the time
            // label gets hours and minutes on a 24-hour clock.
            holder.date_label.setText(RouteTools.stringFromDate(entity.getDate(), "MM-dd'\n'yyyy"));
            holder.time_label.setText(RouteTools.stringFromDate(entity.getDate(), "HH:mm"));
        } else {
            // Recycled rows are cleared here so a note with no date does not keep the previous
            // note's date and time.
            holder.date_label.setText("");
            holder.time_label.setText("");
        }
        holder.image_label.setText(String.format("%d%s", entity.getImageCount(), "张"));
        holder.intro_label.setText(entity.getIntroduction() == null ? "" : entity.getIntroduction());
        Bitmap img = entity.getCoverImage(context);
        holder.image_view.setImageBitmap(img);

        // The listener captures this bind's position, so a tap reports the position the row had
        // when it was last drawn.
        if (position == delPosition) {
            holder.del_button.setVisibility(View.VISIBLE);
            holder.del_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteNotes(position);
                    }
                }
            });
        } else {
            holder.del_button.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView recording_label;//录音标签
        public TextView image_label;//图片标签
        public TextView date_label;//日期标签
        public TextView time_label;//时间标签
        public TextView intro_label;//游记介绍
        public TextView title_label;//游记标题
        public ImageView image_view;//游记封面
        public TextView del_button;//删除按钮
    }
}
