/*
 * Flattens a TravelNotesEntity into one list of typed rows and renders them in a ListView. The
 * rows are the notes-wide title, then for each note a title/date header, its photos, its text and
 * its recordings. Each row type has its own layout and view holder, and each holder's setStatus
 * switches between view and edit layouts from the shared status field. Taps on a recording play it
 * through a single MediaPlayer shared by all rows. Title edits, share, delete and modify are
 * forwarded to the listener. The host must call setStatus and setData or setDataForCapture before
 * the list is drawn, because getCount reads data and every holder switches on status.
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
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteTravelNoteDetailActivity.TRAVEL_NOTE_STATUS;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.RecordingEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNoteEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNotesEntity;
import com.belronex.niushoushan.Niushoushan.Public.ToastUtil;
import com.belronex.niushoushan.R;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 游记详情列表（标题、照片、文本和录音）
 */
public class RouteNoteDetailListAdapter extends BaseAdapter {

    /** logger */
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteNoteDetailListAdapter.class);

    /**
     * 游记详情列表listener
     */
    public interface RouteNoteDetailListListener {
        /**
         * Called only with a title that is non-blank, cut to at most 10 characters and different
         * from the stored one; see tryToChangeTitle.
         */
        void changeTravelNotesTitle(String title);
        void shareTravelNote();
        /**
         * Receives the note attached to the header row whose delete button was tapped; the same
         * holds for modifyTravelNote below.
         */
        void deleteTravelNote(TravelNoteEntity entity);
        void modifyTravelNote(TravelNoteEntity entity);
    }

    /**
     * These values are returned by getItemViewType and must stay contiguous from 0, because
     * ListView requires every view type to lie in 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_NOTE_TITLE = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_TEXT = 3;
    private static final int TYPE_RECORDING = 4;
    /**
     * Equals 5, one past the highest type, so a new row type must be numbered below it or this
     * must be raised.
     */
    private static final int TYPE_MAX_COUNT = TYPE_RECORDING + 1;

    private LayoutInflater layoutInflater;

    // 数据
    private LinkedList<DataEntity> data;

    // Listener
    private RouteNoteDetailListListener listener;

    // view status
    private TRAVEL_NOTE_STATUS status;

    // media player
    private MediaPlayer mediaPlayer;
    /**
     * Created on the thread that builds the adapter; the playback progress runnable is posted to
     * it every 100 ms.
     */
    private Handler handler = new Handler();
    /**
     * -1 means nothing is playing; otherwise it holds the adapter position of the row whose
     * recording started.
     */
    private int playingPostion = -1;

    /**
     * Kept for MediaPlayer.create, the input method service, toasts and
     * HMMediaPlayManager.getInstance.
     */
    private Context context;

    /**
     * Leaves data and status null, so the adapter must not be attached to a list before setData
     * and setStatus have been called.
     */
    public RouteNoteDetailListAdapter(Context context) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setListener(RouteNoteDetailListListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the mode, which holders read in getView; visible rows change only after the
     * caller triggers a rebind such as notifyDataSetChanged.
     */
    public void setStatus(TRAVEL_NOTE_STATUS status) {
        this.status = status;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the DataEntity built in setData, so ListView only hands back a
        // convertView made for this same type; that is why the getTag casts in getView hold.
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
        // The content's class depends on the row type: a String for the notes title, text and
        // photo name, a TitleRegionEntity for note headers, and a RecordingEntity for recordings.
        return data.get(position).content;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs change whenever setData rebuilds the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        logger.debug("jdoe", new StringBuilder().append("getView")
                .append(position).append(" ").append(convertView)
                                             .append(" type = ").append(type).toString());


        // Each case inflates a layout and holder only when there is no recycled view, then rebinds
        // content, listeners and status on every call, since a recycled view still carries another
        // row's state.
        switch (type) {
            case TYPE_TITLE:

                TitleViewHolder titleViewHolder;

                if (convertView == null) {

                    // Inflating with a null parent means the root layout params of the item XML
                    // are not applied against the ListView.
                    convertView = layoutInflater.inflate(R.layout.route_travelnote_note_node_title_listitem, null);

                    // 生成ViewHolder对象
                    titleViewHolder = new TitleViewHolder();
                    titleViewHolder.normal_image = (ImageView)convertView.findViewById(R.id.normal_image);
                    titleViewHolder.delete_button = (ImageView)convertView.findViewById(R.id.delete_button);
                    titleViewHolder.title_label = (TextView)convertView.findViewById(R.id.title_label);
                    titleViewHolder.time_label  = (TextView)convertView.findViewById(R.id.time_label);
                    titleViewHolder.date_label = (TextView)convertView.findViewById(R.id.date_label);
                    titleViewHolder.modify_button = (ImageView)convertView.findViewById(R.id.modify_button);

                    convertView.setTag(titleViewHolder);

                } else {

                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }


                TitleRegionEntity titleRegionEntity = (TitleRegionEntity)data.get(position).content;

                // A null title is shown as an empty label rather than the text "null"; the same
                // guard is used for the time and date strings.
                titleViewHolder.title_label.setText(titleRegionEntity.title == null ? "" : titleRegionEntity.title);

                String timeString = RouteTools.stringFromDate(titleRegionEntity.date, "HH:mm");
                titleViewHolder.time_label.setText(timeString == null ? "" : timeString);

                String dateString = RouteTools.stringFromDate(titleRegionEntity.date, "yyyy-MM-dd");
                titleViewHolder.date_label.setText(dateString == null ? "" : dateString);

                // The listener is replaced on every bind because it captures position. It reads
                // data.get(position) at click time, so it acts on whatever list is current when
                // the tap happens.
                if (titleViewHolder.delete_button != null) {
                    titleViewHolder.delete_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TravelNoteEntity travelNoteEntity = data.get(position).entity;
                            onDeleteButtonClicked(travelNoteEntity);
                        }
                    });
                }

                if (titleViewHolder.modify_button != null) {
                    titleViewHolder.modify_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TravelNoteEntity travelNoteEntity = data.get(position).entity;
                            onModifyButtonClicked(travelNoteEntity);
                        }
                    });
                }

                // Applied last so the visibility switch covers every view just bound; a null
                // status makes this switch throw NullPointerException.
                titleViewHolder.setStatus(status);

                break;

            case TYPE_TEXT:

                TextViewHolder textViewHolder;
                if (convertView == null)
                {

                    convertView = layoutInflater.inflate(R.layout.route_travelnote_note_node_text_listitem, null);

                    // 生成ViewHolder对象
                    textViewHolder = new TextViewHolder();
                    textViewHolder.label = (TextView)convertView.findViewById(R.id.label);
                    textViewHolder.label_edit = (TextView)convertView.findViewById(R.id.label_edit);

                    convertView.setTag(textViewHolder);

                } else {

                    textViewHolder = (TextViewHolder) convertView.getTag();
                }

                String text = (String)data.get(position).content;

                // The text must be set before setStatus, because in edit mode setStatus copies
                // label's text into label_edit.
                textViewHolder.label.setText(text == null ? "" : text);

                textViewHolder.setStatus(status);

                break;

            case TYPE_PHOTO:

                PhotoViewHolder photoViewHolder;
                if (convertView == null)
                {

                    convertView = layoutInflater.inflate(R.layout.route_travelnote_note_node_photo_listitem, null);

                    // 生成ViewHolder对象
                    photoViewHolder = new PhotoViewHolder();
                    photoViewHolder.image_view = (ImageView)convertView.findViewById(R.id.image_view);
                    photoViewHolder.image_edit = (ImageView)convertView.findViewById(R.id.image_edit);

                    convertView.setTag(photoViewHolder);

                } else {

                    photoViewHolder = (PhotoViewHolder) convertView.getTag();
                }

                String photoName = (String)data.get(position).content;

                // The photo is loaded again on every bind, and the same bitmap is given to both
                // the view-mode and edit-mode image views.
                Bitmap bitmap = RouteTools.loadImageFromDocuments(photoName);
                photoViewHolder.image_view.setImageBitmap(bitmap);
                photoViewHolder.image_edit.setImageBitmap(bitmap);

                photoViewHolder.setStatus(status);

                break;


            case TYPE_RECORDING:

                final RecordingViewHolder recordingViewHolder;
                if (convertView == null)
                {

                    convertView = layoutInflater.inflate(R.layout.route_travelnote_note_node_recording_listitem, null);

                    // 生成ViewHolder对象
                    recordingViewHolder = new RecordingViewHolder();
                    recordingViewHolder.background_image = (ImageView)convertView.findViewById(R.id.background_image);
                    recordingViewHolder.background_image_edit = (ImageView)convertView.findViewById(R.id.background_image_edit);
                    recordingViewHolder.progress_bar = (ProgressBar)convertView.findViewById(R.id.progress_bar);
                    recordingViewHolder.sound_image = (ImageView)convertView.findViewById(R.id.sound_image);
                    recordingViewHolder.length_label = (TextView)convertView.findViewById(R.id.length_label);
                    recordingViewHolder.length_label_edit = (TextView)convertView.findViewById(R.id.length_label_edit);

                    convertView.setTag(recordingViewHolder);

                } else {

                    recordingViewHolder = (RecordingViewHolder) convertView.getTag();
                }

                RecordingEntity recEntity = (RecordingEntity)data.get(position).content;


                // Formats the duration with one decimal and a trailing double quote, so 4.56
                // becomes 4.6" under a locale that uses a dot. getDuration must return a floating
                // type, or %f throws IllegalFormatConversionException.
                String durationString = String.format("%.1f\"", recEntity.getDuration());
                recordingViewHolder.length_label.setText(durationString == null ? "" : durationString);
                // The edit-mode label copies the view-mode text so both layouts show the same
                // length.
                recordingViewHolder.length_label_edit.setText(recordingViewHolder.length_label.getText());

                recordingViewHolder.background_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because && binds tighter than ||, this reads (playingPostion != position
                        // && playingPostion == -1) || mediaPlayer == null. Playback starts only
                        // when nothing is playing. With row 3 playing, a tap on row 5 goes to the
                        // else branch and stops row 3 instead of starting row 5.
                        if (playingPostion != position &&
                            playingPostion == -1 ||                // 当前没在播放，则从头播放
                            mediaPlayer == null)
                        {
                            RecordingEntity recordingEntity = (RecordingEntity)data.get(position).content;
                            if (recordingEntity != null)
                            {
                                // The position is claimed before the player is created and reset
                                // to -1 if MediaPlayer.create returns null, which it does when the
                                // file cannot be prepared.
                                playingPostion = position;

                                String fullFilePath = RouteTools.getRecordingPath(recordingEntity.getName());

                                mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(fullFilePath)));
                                if (mediaPlayer == null) {
                                    playingPostion = -1;
                                    return;
                                }
                                // MediaPlayer reports milliseconds, so the bar's max and the
                                // progress set by the runnable share one scale.
                                int duration = mediaPlayer.getDuration();
                                recordingViewHolder.progress_bar.setMax(duration);
                                recordingViewHolder.progress_bar.setProgress(0);
                                recordingViewHolder.progress_bar.setVisibility(View.VISIBLE);

                                // On natural completion the player is released and all playback
                                // state is reset, so the next tap starts fresh. HMMediaPlayManager
                                // is enabled again to match the disable call made before start.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        logger.debug("jdoe", "media palyer complete!");
                                        if (mediaPlayer != null) {
                                            mediaPlayer.release();
                                        }

                                        mediaPlayer = null;
                                        playingPostion = -1;
                                        recordingViewHolder.progress_bar.setVisibility(View.INVISIBLE);

                                        HMMediaPlayManager.getInstance(context).setIsPlayerEnable(true);
                                    }
                                });

                                // HMMediaPlayManager is disabled while this recording plays. Each
                                // path that ends playback (completion, a second tap, stopPlaying)
                                // sets it back to true.
                                HMMediaPlayManager.getInstance(context).setIsPlayerEnable(false);
                                mediaPlayer.start();
                                logger.debug("jdoe", "media player start...");
                                logger.debug("jdoe", "duration = " + duration);

                                // 每100毫秒刷新一次播放进度
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The runnable reposts itself every 100 ms while the
                                        // position is below the duration; a 2500 ms clip gives
                                        // roughly 25 updates. It stops once the player has been
                                        // nulled, hiding the bar, or once the end is reached.
                                        if (mediaPlayer != null) {
                                            int pos = mediaPlayer.getCurrentPosition();
                                            logger.debug("jdoe", "media player position = " + pos);
                                            if (pos < mediaPlayer.getDuration()) {
                                                recordingViewHolder.progress_bar.setProgress(pos);
                                                handler.postDelayed(this, 100);
                                            }
                                        } else {
                                            recordingViewHolder.progress_bar.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }, 100);
                            }
                        } else {
                            // Reached on any tap while a player exists, whichever recording row
                            // was tapped. The player is released here instead of paused, so the
                            // next tap restarts from the beginning.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            playingPostion = -1;
                            recordingViewHolder.progress_bar.setVisibility(View.INVISIBLE);

                            HMMediaPlayManager.getInstance(context).setIsPlayerEnable(true);
                        }
                    }
                });

                recordingViewHolder.setStatus(status);

                break;

            case TYPE_NOTE_TITLE:

                NoteTitleViewHolder noteTitleViewHolder;
                if (convertView == null)
                {
                    convertView = layoutInflater.inflate(R.layout.route_travelnote_note_title_listitem, null);

                    // 生成ViewHolder对象
                    noteTitleViewHolder = new NoteTitleViewHolder();
                    noteTitleViewHolder.title_text_field = (EditText) convertView.findViewById(R.id.title_text_field);
                    noteTitleViewHolder.share_button = (TextView) convertView.findViewById(R.id.share_button);

                    convertView.setTag(noteTitleViewHolder);

                } else {

                    noteTitleViewHolder = (NoteTitleViewHolder) convertView.getTag();
                }

                String titleString = (String) data.get(position).content;
                // Rebinding always shows the stored title. tryToChangeTitle relies on this,
                // calling notifyDataSetChanged to undo a rejected edit in the field.
                noteTitleViewHolder.title_text_field.setText(titleString == null ? "" : titleString);

                if (noteTitleViewHolder.share_button != null) {
                    noteTitleViewHolder.share_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onShareButtonClicked();
                        }
                    });
                }

                if (noteTitleViewHolder.title_text_field != null) {

                    noteTitleViewHolder.title_text_field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            // Done only clears focus and hides the keyboard; the title is
                            // committed by the focus-change listener below, which clearFocus
                            // triggers.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                logger.debug("jdoe", "title text field IME_ACTION_DONE");
                                v.clearFocus();

                                //隐藏键盘
                                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                handled = true;
                            }
                            return handled;
                        }
                    });

                    noteTitleViewHolder.title_text_field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Losing focus is the single point where an edited title is checked
                            // and saved.
                            if (!hasFocus) {
                                logger.debug("jdoe", "title text field lost focus");

                                EditText editText = (EditText)v;
                                String title = editText.getText().toString();

                                tryToChangeTitle(title);
                            }
                        }
                    });
                }

                noteTitleViewHolder.setStatus(status);

                break;

            default:
                break;
        }

        // For an unknown type the default branch returns convertView unchanged, which may be null.
        return convertView;
    }


    /**
     * These three helpers do nothing when no listener is set, so taps are ignored until
     * setListener is called.
     */
    private void onDeleteButtonClicked(TravelNoteEntity travelNoteEntity) {
        if (listener != null) {
            listener.deleteTravelNote(travelNoteEntity);
        }
    }

    private void onModifyButtonClicked(TravelNoteEntity travelNoteEntity) {
        if (listener != null) {
            listener.modifyTravelNote(travelNoteEntity);
        }
    }


    private void onShareButtonClicked() {
        if (listener != null) {
            listener.shareTravelNote();
        }
    }

    /**
     * Meant for the host to end playback from outside, for example when the screen goes away. It
     * does not hide the progress bar itself; the pending progress runnable sees the null player on
     * its next tick and hides it.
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
     * A blank title is rejected and the field is restored by rebinding. A title longer than 10
     * UTF-16 units is cut: "abcdefghijkl" (12) becomes "abcdefghij" and is then saved. Leading and
     * trailing spaces are kept, since only the emptiness test uses trim.
     */
    private void tryToChangeTitle(String title) {

        if (title.trim().isEmpty()) {

            // 标题不能为空
            ToastUtil.show(context, "标题不能为空");

            // 还原原始名字
            notifyDataSetChanged();

        } else {

            if (title.length() > 10) {

                // 标题不能超过10个字
                ToastUtil.show(context, "标题不能超过10个字");

                // 截名字
                title = title.substring(0, 10);

                // 还原原始名字
                notifyDataSetChanged();
            }

            // Relies on the first row always being the TYPE_NOTE_TITLE row, which both setData and
            // setDataForCapture add before any other row.
            String origTitle = (String)data.getFirst().content;
            if (!title.equals(origTitle)) {
                data.getFirst().content = title;
                // The stored title is updated and the list rebound before the listener hears of
                // the change, so the field already shows the saved value.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.changeTravelNotesTitle(title);
                }
            }
        }

    }

    /**
     * 设置数据用来做截屏
     * @param travelNotesEntity
     */
    public void setDataForCapture(TravelNotesEntity travelNotesEntity) {
        // A null argument leaves the current rows in place. Otherwise the list is rebuilt with the
        // same row layout as setData, but with notes in reverse order and no recording rows.
        if (travelNotesEntity != null) {

            data = new LinkedList<>();

            // 标题
            DataEntity dataEntity = new DataEntity(TYPE_NOTE_TITLE, travelNotesEntity.getTitle(), null);
            data.addLast(dataEntity);

            // Walks the notes from last to first, so for three notes the order is 2, 1, 0. A null
            // note list makes size() throw NullPointerException.
            for (int i = travelNotesEntity.getTravelNoteList().size() - 1; i >= 0; i--)
            {
                // 取出旅游笔记
                TravelNoteEntity travelNoteEntity = travelNotesEntity.getTravelNoteList().get(i);

                // 创建“标题、时间”对象
                TitleRegionEntity titleRegionEntity = new TitleRegionEntity(travelNoteEntity.getTitle(), travelNoteEntity.getDate());
                dataEntity = new DataEntity(TYPE_TITLE, titleRegionEntity, travelNoteEntity);
                data.addLast(dataEntity);

                // 如果图片存在的话，循环装入图片
                List<String> photoList = travelNoteEntity.getImageNameList();
                if (photoList != null) {
                    for (String photoName : photoList) {
                        dataEntity = new DataEntity(TYPE_PHOTO, photoName, travelNoteEntity);
                        data.addLast(dataEntity);
                    }
                }

                // 如果文本存在的话，装入文本
                String text = travelNoteEntity.getText();
                // A null or empty text adds no row, so a note may have only a header and photos.
                if (text != null && !text.equals("")) {

                    dataEntity = new DataEntity(TYPE_TEXT, travelNoteEntity.getText(), travelNoteEntity);
                    data.addLast(dataEntity);
                }
            }

            notifyDataSetChanged();
        }

    }


    /**
     * Rebuilds the rows from scratch in the note list's order: a header per note, then its photos,
     * its text and its recordings. A null argument keeps the old rows.
     */
    public void setData(TravelNotesEntity travelNotesEntity) {
        if (travelNotesEntity != null) {

            data = new LinkedList<>();

            // 标题
            DataEntity dataEntity = new DataEntity(TYPE_NOTE_TITLE, travelNotesEntity.getTitle(), null);
            data.addLast(dataEntity);

            for (TravelNoteEntity travelNoteEntity : travelNotesEntity.getTravelNoteList())
            {
                // 创建“标题、时间”对象
                TitleRegionEntity titleRegionEntity = new TitleRegionEntity(travelNoteEntity.getTitle(), travelNoteEntity.getDate());
                dataEntity = new DataEntity(TYPE_TITLE, titleRegionEntity, travelNoteEntity);
                data.addLast(dataEntity);

                // 如果图片存在的话，循环装入图片
                List<String> photoList = travelNoteEntity.getImageNameList();
                if (photoList != null) {
                    for (String photoName : photoList) {
                        dataEntity = new DataEntity(TYPE_PHOTO, photoName, travelNoteEntity);
                        data.addLast(dataEntity);
                    }
                }

                // 如果文本存在的话，装入文本
                String text = travelNoteEntity.getText();
                if (text != null && !text.equals("")) {

                    dataEntity = new DataEntity(TYPE_TEXT, travelNoteEntity.getText(), travelNoteEntity);
                    data.addLast(dataEntity);
                }

                // 如果录音存在的话，循环装入录音
                List<RecordingEntity> recordingEntityList = travelNoteEntity.getRecordingEntityList();
                // A null recording list is skipped in the same way as a null photo list.
                if (recordingEntityList != null) {
                    for (RecordingEntity recEntity : recordingEntityList) {
                        dataEntity = new DataEntity(TYPE_RECORDING, recEntity, travelNoteEntity);
                        data.addLast(dataEntity);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Starts at 1 because row 0 has no note entity. Each note's header is added before its other
     * rows, so the first match is the header position. Returns -1 when nothing matches or no data
     * is set.
     */
    public int getNotePositionByID(String noteID) {
        if (data != null) {
            for (int i = 1; i < data.size(); i++) {
                TravelNoteEntity travelNoteEntity = data.get(i).entity;
                if (travelNoteEntity != null) {
                    if (travelNoteEntity.getID().equals(noteID)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Any row of a note yields that note's ID. The notes-title row, an out-of-range position or
     * missing data yield null.
     */
    public String getNoteIDByPosition(int position) {
        if (data != null) {
            if (position >= 0 && position < data.size()) {

                TravelNoteEntity travelNoteEntity = data.get(position).entity;
                if (travelNoteEntity != null) {
                    return travelNoteEntity.getID();
                }
            }
        }

        return null;
    }



    /**
     * One list row: its view type, the content that type expects, and the note it belongs to. The
     * note is null only for the notes-title row.
     */
    public final class DataEntity {
        public DataEntity(int type, Object content, TravelNoteEntity entity) {
            this.type = type;
            this.content = content;
            this.entity = entity;
        }

        public int type;
        public Object content;
        public TravelNoteEntity entity;
    }

    /**
     * Pairs a note's title and date for its header row, which formats the date twice, as HH:mm and
     * yyyy-MM-dd.
     */
    public final class TitleRegionEntity {
        public TitleRegionEntity(String title, Date date) {
            this.title = title;
            this.date = date;
        }

        public String title;
        public Date date;
    }

    /**
     * In view mode the title can't be edited and share is shown. In edit mode the field is enabled
     * and share is made INVISIBLE, so it keeps its space. Any other status leaves both views as
     * they were.
     */
    public final class NoteTitleViewHolder {

        public EditText title_text_field;
        public TextView share_button;

        public void setStatus(TRAVEL_NOTE_STATUS status) {

            switch (status)
            {
                case VIEW_STATUS:

                    share_button.setVisibility(View.VISIBLE);

                    title_text_field.setEnabled(false);

                    break;
                case EDIT_STATUS:

                    share_button.setVisibility(View.INVISIBLE);

                    title_text_field.setEnabled(true);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * View mode shows the icon, time and date. Edit mode swaps them for the delete and modify
     * buttons, using INVISIBLE so the row height does not change.
     */
    public final class TitleViewHolder {
        public ImageView normal_image;
        public ImageView delete_button;
        public TextView title_label;
        public TextView time_label;
        public TextView date_label;
        public ImageView modify_button;

        public void setStatus(TRAVEL_NOTE_STATUS status) {

            switch (status)
            {
                case VIEW_STATUS:

                    normal_image.setVisibility(View.VISIBLE);
                    time_label.setVisibility(View.VISIBLE);
                    date_label.setVisibility(View.VISIBLE);

                    delete_button.setVisibility(View.INVISIBLE);
                    modify_button.setVisibility(View.INVISIBLE);

                    break;
                case EDIT_STATUS:

                    normal_image.setVisibility(View.INVISIBLE);
                    time_label.setVisibility(View.INVISIBLE);
                    date_label.setVisibility(View.INVISIBLE);

                    delete_button.setVisibility(View.VISIBLE);
                    modify_button.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both image views hold the same bitmap, and only the one matching the mode is visible.
     */
    public final class PhotoViewHolder {
        public ImageView image_view;
        public ImageView image_edit;

        public void setStatus(TRAVEL_NOTE_STATUS status) {

            switch (status)
            {
                case VIEW_STATUS:

                    image_view.setVisibility(View.VISIBLE);
                    image_edit.setVisibility(View.INVISIBLE);

                    break;
                case EDIT_STATUS:

                    image_view.setVisibility(View.INVISIBLE);
                    image_edit.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Edit mode copies label's text into label_edit when it is shown; view mode clears label_edit
     * before hiding it.
     */
    public final class TextViewHolder {
        public TextView label;
        public TextView label_edit;

        public void setStatus(TRAVEL_NOTE_STATUS status) {

            switch (status)
            {
                case VIEW_STATUS:

                    label.setVisibility(View.VISIBLE);

                    label_edit.setText("");
                    label_edit.setVisibility(View.INVISIBLE);

                    break;
                case EDIT_STATUS:

                    label.setVisibility(View.INVISIBLE);

                    label_edit.setText(label.getText());
                    label_edit.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Only the background images and length labels are switched; progress_bar and sound_image are
     * left to the playback code.
     */
    public final class RecordingViewHolder {
        public ImageView background_image;
        public ImageView background_image_edit;
        public ProgressBar progress_bar;
        public ImageView sound_image;
        public TextView length_label;
        public TextView length_label_edit;

        public void setStatus(TRAVEL_NOTE_STATUS status) {

            switch (status)
            {
                case VIEW_STATUS:

                    background_image.setVisibility(View.VISIBLE);
                    background_image_edit.setVisibility(View.INVISIBLE);

                    length_label.setVisibility(View.VISIBLE);
                    length_label_edit.setVisibility(View.INVISIBLE);

                    break;
                case EDIT_STATUS:

                    background_image.setVisibility(View.INVISIBLE);
                    background_image_edit.setVisibility(View.VISIBLE);

                    length_label.setVisibility(View.INVISIBLE);
                    length_label_edit.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
