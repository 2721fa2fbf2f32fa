/*
 * Backs a list that edits one travel note as rows of three kinds: photos, a single text field and
 * audio recordings. setData turns a TravelNoteEntity into a flat list of DataEntity rows. getView
 * inflates one layout per row kind and keeps its widgets in a view holder stored as the view's
 * tag. It then wires click, editor and focus handlers that either call the registered
 * RouteNoteAddEditListListener or act locally. Text is written back into the list when the field
 * loses focus and then reported. One recording plays at a time, with its state shared in the
 * mediaPlayer, playingPostion and handler fields, and stopPlaying ends it from outside.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Route;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.RecordingEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNoteEntity;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;

import java.io.File;
import java.util.LinkedList;

public class RouteNoteAddEditListAdapter extends BaseAdapter {
    /**
     * One list row. type is one of the TYPE_ constants and picks the layout. content holds the row
     * value: an image file name String for photos, the note text String, or a RecordingEntity.
     * isFirst marks the photo row that shows the add button, or the recording header row that
     * holds no recording.
     */
    public final class DataEntity {
        public int type;
        public Object content;
        public boolean isFirst;

        public DataEntity(int p_type, Object p_content, boolean p_is_first) {
            type = p_type;
            content = p_content;
            isFirst = p_is_first;
        }
    }

    /**
     * Receives the user actions the adapter does not handle itself. Every call goes through a null
     * check, so nothing happens while no listener is set. File and recording names are passed
     * exactly as stored in the row content.
     */
    public static interface RouteNoteAddEditListListener {
        void addPhoto();
        void replacePhoto(String oldImgName);
        void deletePhoto(String imgName);
        void addRecording();
        void deleteRecording(String recName);
        
        void noteTextChanged(String text);
    }

    /**
     * These values are also the getItemViewType results, so they must stay within 0 to
     * TYPE_MAX_COUNT - 1 for the ListView's per-type view recycling.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_RECORDING = 2;
    private static final int TYPE_MAX_COUNT = 3;

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteNoteAddEditListAdapter.class);
    /**
     * 列表数据源
     */
    private LinkedList<DataEntity> data;
    /**
     * 上下文引用
     */
    private Context context;
    /**
     * May stay null; setListener can be called at any time after construction.
     */
    private RouteNoteAddEditListListener listener;
    /**
     * 布局加载器
     */
    private LayoutInflater layoutInflater;

    public void setListener(RouteNoteAddEditListListener p_listener) {
        listener = p_listener;
    }

    /**
     * Starting with setData(null) gives three placeholder rows (empty photo, empty text, recording
     * header). data is therefore never null, and getCount works before any note is loaded.
     */
    public RouteNoteAddEditListAdapter(Context p_context) {
        context = p_context;
        layoutInflater = LayoutInflater.from(p_context);
        setData(null);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position).content;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever setData rebuilds the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getViewTypeCount makes the ListView keep a separate recycle pool for each type. A
        // non-null convertView therefore always comes from the same type, which is why each branch
        // can cast getTag to its own holder class.
        int type = getItemViewType(position);
        logger.debug("lingzhang", "getView" + position + " " + convertView+" type = "+type);
        switch (type) {
        case TYPE_PHOTO:
            final PhotoViewHolder holder;
            if (convertView == null) {
                // 应用布局
                convertView = layoutInflater.inflate(R.layout.route_travelnote_note_photo_listitem, null);
                // 实例化ViewHolder
                holder = new PhotoViewHolder();
                // 获取控件
                holder.image_view = (ImageView)convertView.findViewById(R.id.image_view);
                holder.add_button = (ImageView)convertView.findViewById(R.id.add_button);
                holder.modify_button = (ImageView)convertView.findViewById(R.id.modify_button);
                holder.delete_button = (ImageView)convertView.findViewById(R.id.delete_button);
                holder.tips_button = (HMImageButton)convertView.findViewById(R.id.tips_button);
                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder)convertView.getTag();
            }

            DataEntity entity = (DataEntity)data.get(position);
            // 设置控件的显示和隐藏
            holder.setStatus(entity.isFirst, entity.content == null);
            // 添加照片的情况
            if (entity.content != null) {
                String imgFileName = (String) entity.content;
                // The bitmap is loaded synchronously on every bind. When there is no name or the
                // load fails, the image is set to null so a recycled view does not keep showing
                // another row's photo.
                Bitmap image = RouteTools.loadImageFromDocuments(imgFileName);
                if (image != null) {
                    holder.image_view.setImageBitmap(image);
                } else {
                    holder.image_view.setImageBitmap(null);
                }
            } else {
                holder.image_view.setImageBitmap(null);
            }
            
            // Listeners are set again on every bind, so a recycled view's buttons act on the
            // current position rather than on the row it showed before.
            holder.add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPhotoButtonClicked();
                }
            });
            
            holder.modify_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file name is read at tap time. The empty placeholder row (null content)
                    // and an empty name do nothing.
                    String clickImg = (String) getItem(position);
                    if (clickImg == null || clickImg.equals("")) {
                        return ;
                    }
                    onModifyPhotoButtonClicked(clickImg);
                }
            });
            
            holder.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String toDeleteImageFileName = (String) getItem(position);
                    if (toDeleteImageFileName == null || toDeleteImageFileName.equals("")) {
                        return ;
                    }
                    onDeletePhotoButtonClicked(toDeleteImageFileName);
                }
            });
            
            
            // The tip shown on an empty photo row makes the same add request as the add button.
            holder.tips_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPhotoButtonClicked();
                }
            });

            break;
        case TYPE_TEXT:
            final TextViewHolder holder_text;
            if (convertView == null) {
                // 应用布局
                convertView = layoutInflater.inflate(R.layout.route_travelnote_note_text_listitem, null);
                // 实例化ViewHolder
                holder_text = new TextViewHolder();
                holder_text.text_view = (EditText) convertView.findViewById(R.id.text_view);
                holder_text.tips_button = (HMImageButton) convertView.findViewById(R.id.tips_button);
                convertView.setTag(holder_text);
            } else {
                holder_text = (TextViewHolder)convertView.getTag();
            }
            
            DataEntity entity_text = (DataEntity)data.get(position);
            // The tip shows only while content is null. Once saveText stores any string, even "",
            // the tip stays hidden on later binds.
            holder_text.setStatus(entity_text.content == null);
            
            if (entity_text.content != null) {
                String text = (String)entity_text.content;
                holder_text.text_view.setText(text);
            }
            
            if (holder_text.tips_button != null) {
                holder_text.tips_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tip hides it, moves focus into the field and asks for the
                        // soft keyboard with an implicit request.
                        v.setVisibility(View.INVISIBLE);
                        holder_text.text_view.requestFocus();
                        InputMethodManager imm =
                                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(holder_text.text_view, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
            
            if (holder_text.text_view != null) {
                
                holder_text.text_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the Done action is handled. Clearing focus fires the focus listener
                        // below, and that listener is what saves the text, so Done both closes the
                        // keyboard and commits the edit. For other actions, returning false leaves
                        // them to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            logger.debug("lingzhang", "title text field IME_ACTION_DONE");
                            v.clearFocus();
                            InputMethodManager imm =
                                    (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            handled = true;
                        }
                        return handled;
                    }
                });
                
                holder_text.text_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Text is committed only when focus is lost, not per keystroke. The
                        // listener therefore hears about the edit once per editing session, and
                        // only if the text differs.
                        if (!hasFocus) {
                            logger.debug("lingzhang", "title text field lost focus");
                            EditText et = (EditText) v;
                            saveText(et.getText().toString());
                        }
                    }

                });
            }
            
            break;
        case TYPE_RECORDING:
            final RecordingViewHolder holder_rec;
            if (convertView == null) {
                // 应用布局
                convertView = layoutInflater.inflate(R.layout.route_travelnote_note_recording_listitem, null);
                // 实例化ViewHolder
                holder_rec = new RecordingViewHolder();
                // 获取控件
                holder_rec.background_image = (ImageView)convertView.findViewById(R.id.background_image);
                holder_rec.delete_button = (ImageView)convertView.findViewById(R.id.delete_button);
                holder_rec.sound_image = (ImageView)convertView.findViewById(R.id.sound_image);
                holder_rec.length_label = (TextView)convertView.findViewById(R.id.length_label);
                holder_rec.tips_button = (HMImageButton)convertView.findViewById(R.id.tips_button);
                holder_rec.progress_bar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                convertView.setTag(holder_rec);
            } else {
                holder_rec = (RecordingViewHolder)convertView.getTag();
            }

            DataEntity entity_rec = (DataEntity)data.get(position);
            // 设置控件的显示和隐藏
            if (entity_rec.isFirst) {
                holder_rec.setStatus(true);
            } else {
                holder_rec.setStatus(false);

                if (entity_rec.content != null) {
                    RecordingEntity recEntity = (RecordingEntity)entity_rec.content;
                    // A duration of 12.34 becomes 12.3" with a trailing double quote.
                    // String.format uses the default locale, so the decimal mark may be a comma.
                    String string = String.format("%.1f\"", recEntity.getDuration());
                    if (string == null) {
                        string = "";
                    }
                    holder_rec.length_label.setText(string);
                }
            }
            
            // On the header row the tip asks the listener for a new recording. On other rows
            // setStatus keeps it invisible.
            holder_rec.tips_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddRecordingButtonClicked();
                }
            });
            
            holder_rec.background_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 正在播放时再次点击则停止播放
                    if ((playingPostion == position || playingPostion != -1) && mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingPostion = -1;
                        holder_rec.delete_button.setEnabled(true);
                        holder_rec.progress_bar.setVisibility(View.INVISIBLE);
                        HMMediaPlayManager.getInstance(context).setIsPlayerEnable(true);
                        return;
                    }


                    // The header row holds no RecordingEntity and so never plays.
                    RecordingEntity entity = (RecordingEntity)getItem(position);
                    if (entity == null) {
                        return ;
                    }

                    playingPostion = position;
                    
                    // Delete stays disabled while the clip plays. Every stop path enables it
                    // again.
                    holder_rec.delete_button.setEnabled(false);

                    String recordingPath = RouteTools.getRecordingPath(entity.getName());
                    // MediaPlayer.create returns null when the file cannot be opened or prepared.
                    // In that case the position and delete button are rolled back and nothing
                    // plays.
                    mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(recordingPath)));
                    if (mediaPlayer == null) {
                        playingPostion = -1;
                        holder_rec.delete_button.setEnabled(true);
                        return;
                    }

                    // Duration is in milliseconds and becomes the bar's maximum, so current
                    // positions can be set as progress directly. For example, a 4500 ms clip gives
                    // max 4500, and about one second in the bar shows roughly 1000.
                    final int duration = mediaPlayer.getDuration();
                    holder_rec.progress_bar.setMax(duration);
                    holder_rec.progress_bar.setProgress(0);
                    holder_rec.progress_bar.setVisibility(View.VISIBLE);

                    // Completion does the same cleanup as a stopping tap. This leaves mediaPlayer
                    // null and playingPostion at -1, so the next tap starts fresh.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            logger.debug("lingzhang", "media palyer complete!");
                            mediaPlayer.release();
                            mediaPlayer = null;
                            playingPostion = -1;
                            holder_rec.delete_button.setEnabled(true);
                            holder_rec.progress_bar.setVisibility(View.INVISIBLE);
                            
                            HMMediaPlayManager.getInstance(context).setIsPlayerEnable(true);
                        }
                    });

                    // The shared manager's flag is set to false just before start. Every path that
                    // ends playback (stopping tap, completion, stopPlaying) sets it back to true.
                    HMMediaPlayManager.getInstance(context).setIsPlayerEnable(false);
                    
                    mediaPlayer.start();
                    logger.debug("lingzhang", "media player start...");
                    logger.debug("lingzhang", "duration = " + duration);

                    // Polls about every 100 ms. Rescheduling stops once the position reaches the
                    // duration or the player is null. In the null case, for example after
                    // stopPlaying, which touches no row widgets, this tick restores the delete
                    // button and hides the progress bar.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null) {
                                // This local position shadows the row position captured by the
                                // click handler.
                                int position = mediaPlayer.getCurrentPosition();
                                logger.debug("lingzhang", "media player position = " + position);

                                if (position < mediaPlayer.getDuration()) {
                                    holder_rec.progress_bar.setProgress(position);
                                    handler.postDelayed(this, 100);
                                }

                            } else {
                                holder_rec.delete_button.setEnabled(true);
                                holder_rec.progress_bar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 100);
                }
            });


            holder_rec.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row's null content is ignored. Otherwise the stored recording
                    // name goes to the listener.
                    RecordingEntity entity = (RecordingEntity)getItem(position);
                    if (entity == null) {
                        return ;
                    }

                    onDeleteRecordingButtonClicked(entity.getName());
                }
            });
            break;
        }
        return convertView;
    }

    /**
     * These helpers forward to the listener only when one is set.
     */
    private void onAddPhotoButtonClicked() {
        if (listener != null) {
            listener.addPhoto();
        }
    }
    
    private void onModifyPhotoButtonClicked(String oldImgName) {
        if (listener != null) {
            listener.replacePhoto(oldImgName);
        }
    }
    
    private void onDeletePhotoButtonClicked(String imgName) {
        if (listener != null) {
            listener.deletePhoto(imgName);
        }
    }
    
    private void onAddRecordingButtonClicked() {
        if (listener != null) {
            listener.addRecording();
        }
    }

    private void onDeleteRecordingButtonClicked(String recName) {
        if (listener != null) {
            listener.deleteRecording(recName);
        }
    }
    
    
    /**
     * Playback state shared by all rows: one player, and playingPostion at -1 when idle. The
     * Handler binds to the looper of the thread that builds the adapter, so the progress polling
     * runs on that thread.
     */
    private MediaPlayer mediaPlayer;
    private int playingPostion = -1;
    private Handler handler = new Handler();
    
    /**
     * Lets callers end playback from outside; does nothing when idle. It leaves row widgets alone,
     * and the polling runnable restores them on its next tick.
     */
    public void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingPostion = -1;
            HMMediaPlayManager.getInstance(context).setIsPlayerEnable(true);
        }
    }

    /**
     * Writes into the first TEXT row, and setData always creates exactly one. An unchanged string
     * returns early. Any new text, also the first one, notifies the listener.
     */
    private void saveText(String string) {
        // When content is still null, any string, including "", is stored and reported. For
        // example, focusing the empty field and leaving it sends "" to the listener, and the tip
        // stays hidden from then on.
        if (data != null) {
            DataEntity entity = null;
            for (DataEntity temp : data) {
                if (temp.type == TYPE_TEXT) {
                    entity = temp;
                    break;
                }
            }

            if (entity != null) {
                if (entity.content != null) {
                    String originalString = (String)entity.content;
                    if (originalString.equals(string)) {
                        return ;
                    }
                    
                    entity.content = string;
                    if (listener != null) {
                        listener.noteTextChanged(string);
                    }
                } else {
                    entity.content = string;
                    if (listener != null) {
                        listener.noteTextChanged(string);
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the list in a fixed order: photos, the one text row, the recording header, then
     * recordings. For example, a note with two images, text "hi" and one recording yields
     * photo(first), photo, text("hi"), header, recording at positions 0 to 4. Empty text is stored
     * as null so the tip shows. A fresh list replaces the old one, and notifyDataSetChanged
     * redraws it.
     */
    public void setData(TravelNoteEntity note) {
        data = new LinkedList<DataEntity>();

        if (note != null) {
            if (note.getImageNameList() != null && note.getImageNameList().size() > 0) {
                for (int i = 0; i < note.getImageNameList().size(); i++) {
                    if (i == 0) {
                        data.addLast(new DataEntity(TYPE_PHOTO, note.getImageNameList().get(i), true));
                    } else {
                        data.addLast(new DataEntity(TYPE_PHOTO, note.getImageNameList().get(i), false));
                    }
                }
            } else {
                data.addLast(new DataEntity(TYPE_PHOTO, null, true));
            }

            String text = note.getText();
            if (text != null && !text.equals("")) {
                data.addLast(new DataEntity(TYPE_TEXT, text, true));
            } else {
                data.addLast(new DataEntity(TYPE_TEXT, null, true));
            }

            // The header is always present between the text row and the recordings, even when
            // there are no recordings, so the add-recording tip is always reachable.
            data.addLast(new DataEntity(TYPE_RECORDING, null, true));

            if (note.getRecordingEntityList() != null && note.getRecordingEntityList().size() > 0) {
                for (int i = 0; i < note.getRecordingEntityList().size(); i++) {
                    RecordingEntity recEntity = (RecordingEntity) note.getRecordingEntityList().get(i);
                    data.addLast(new DataEntity(TYPE_RECORDING, recEntity, false));
                }
            }
        } else {
            data.addLast(new DataEntity(TYPE_PHOTO, null, true));
            data.addLast(new DataEntity(TYPE_TEXT, null, true));
            data.addLast(new DataEntity(TYPE_RECORDING, null, true));
        }

        notifyDataSetChanged();
    }

    /**
     * Widgets of a photo row. setStatus shows the add button only on the first photo row. An empty
     * row shows the tip and hides modify and delete, since both need a file name. INVISIBLE keeps
     * the layout space in every case.
     */
    public final class PhotoViewHolder {

        public ImageView image_view;
        public ImageView add_button;
        public ImageView modify_button;
        public ImageView delete_button;
        public HMImageButton tips_button;

        public void setStatus(boolean isFirst, boolean is_empty) {

            if (isFirst) {
                add_button.setVisibility(View.VISIBLE);
            } else {
                add_button.setVisibility(View.INVISIBLE);
            }

            if (is_empty) {
                tips_button.setVisibility(View.VISIBLE);
                modify_button.setVisibility(View.INVISIBLE);
                delete_button.setVisibility(View.INVISIBLE);
            } else {
                tips_button.setVisibility(View.INVISIBLE);
                modify_button.setVisibility(View.VISIBLE);
                delete_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Widgets of the single text row: the editable field and the tip shown while no text is
     * stored.
     */
    public final class TextViewHolder {
        public EditText text_view;
        public HMImageButton tips_button;

        public void setStatus(boolean isEmpty) {
            if (isEmpty) {
                tips_button.setVisibility(View.VISIBLE);
            } else {
                tips_button.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Widgets of a recording row, including the header row and the progress bar used during
     * playback.
     */
    public final class RecordingViewHolder {
        /**
         * 背景图
         */
        public ImageView background_image;
        /**
         * 删除按钮
         */
        public ImageView delete_button;
        /**
         * 声音图
         */
        public ImageView sound_image;
        /**
         * 时长label
         */
        public TextView length_label;
        /**
         * 提示按钮
         */
        public HMImageButton tips_button;
        /**
         * 播放进度条
         */
        public ProgressBar progress_bar;
        
        /**
         * Switches between the header look (tip only) and a recording row (delete, sound image,
         * length). The progress bar is left as is; only playback start and stop change it.
         */
        public void setStatus(boolean isFirst) {
            if (isFirst) {
                delete_button.setVisibility(View.INVISIBLE);
                sound_image.setVisibility(View.INVISIBLE);
                length_label.setVisibility(View.INVISIBLE);
                tips_button.setVisibility(View.VISIBLE);
            } else {
                delete_button.setVisibility(View.VISIBLE);
                sound_image.setVisibility(View.VISIBLE);
                length_label.setVisibility(View.VISIBLE);
                tips_button.setVisibility(View.INVISIBLE);
            }
        }
    }
}
