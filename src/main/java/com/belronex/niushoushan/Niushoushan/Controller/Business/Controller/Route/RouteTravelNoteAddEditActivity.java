/*
 * Lets the user create or edit one travel note by working on a copy, then writes it back through
 * TravelNoteManager. initParams loads the note named by the "ID" extra and builds the copy from
 * it, or makes a fresh entity when there is no ID or no match. Adapter callbacks and activity
 * results change only the copy and set the modified flag. Photos and recordings come from external
 * apps via startActivityForResult and are saved or copied into app storage before their names are
 * added. save and the back button use modified and hasContents to decide whether to add, replace
 * or drop the note before leaving.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.ImagePicker;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.TravelNoteManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.RecordingEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNoteEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNotesEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.Uri2FilePathConvertor;
import com.belronex.niushoushan.Niushoushan.Public.ToastUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Route.RouteNoteAddEditListAdapter;
import com.belronex.niushoushan.R;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RouteTravelNoteAddEditActivity extends BaseActivity
{
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteTravelNoteAddEditActivity.class);

    private ListView listView;
    private Button backButton;
    private Button rightTopButton;
    private TextView titleView;

    private CatchExcep mApplication;
    private RouteNoteAddEditListAdapter adapter;

    private TravelNoteEntity travelNoteEntity;  //if null, mean adding a new TravelNote.
    /**
     * Working entity that every edit on this screen goes to; in edit mode it is built from the
     * original with the copy constructor, and it is what save passes to addNote or replaceNote.
     */
    private TravelNoteEntity travelNoteEntityCopy;
    /**
     * Set by each edit callback and successful result handler; cleared only in save after
     * persisting, or by the back button when there is nothing worth saving.
     */
    private boolean modified = false;

    /**
     * Request codes that onActivityResult switches on; any other code is passed to the superclass.
     */
    private static final int ADD_PHOTO_ID = 234;
    private static final int EDIT_PHOTO_ID = 235;
    private static final int ADD_REC_ID = 236;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.route_travelnote_addedit_activity, null);
        this.setContentView(view);
        super.onCreate(savedInstanceState);
        // initViews must run first because initParams uses listView and rightTopButton, and
        // initListeners must come after initParams because it attaches to the adapter that
        // initParams creates; in the other order the adapter would still be null and its listener
        // would be skipped.
        initViews(view);
        initParams(savedInstanceState);
        initListeners(view);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording the adapter is playing whenever the screen leaves the foreground.
        beforeActivityDisappear();
    }


    @Override
    public void initViews(View view) {
        // Registers with the application object, cast to CatchExcep; onDestroy removes it again.
        mApplication = (CatchExcep) getApplication();
        mApplication.addActivity(this);

        listView = (ListView) view.findViewById(R.id.listview);
        titleView = (TextView) view.findViewById(R.id.navigationbar_title_tv);
        backButton = (Button) view.findViewById(R.id.navigationbar_back_btn);
        rightTopButton = (Button) view.findViewById(R.id.navigationbar_right_btn);

    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Three cases: ID present and found gives edit mode with a copy of that note; ID present
        // but not found, or no ID at all, gives add mode with a new entity and travelNoteEntity
        // left null.
        if(this.getIntent().hasExtra("ID")) {
            String ID = this.getIntent().getStringExtra("ID");
            TravelNoteManager manager = TravelNoteManager.sharedInstance(this);
            TravelNoteEntity entity = manager.findByID(ID);
            if (entity != null) {
                travelNoteEntity = entity;
                travelNoteEntityCopy = new TravelNoteEntity(entity);

            } else {
                travelNoteEntity = null;
                travelNoteEntityCopy = TravelNoteEntity.getNewTravelNoteEntity(this);
            }
        } else { ;
            travelNoteEntity = null;
            travelNoteEntityCopy = TravelNoteEntity.getNewTravelNoteEntity(this);
        }

        // The title depends on the mode chosen above: the edit title when an original exists,
        // otherwise the new-note title.
        if (travelNoteEntity != null) {
            setTitle("编辑");
        } else {
            setTitle("新建");
        }

        if(rightTopButton != null) {
            rightTopButton.setVisibility(View.VISIBLE);
            rightTopButton.setTextColor(Color.parseColor("#FFA500"));
            rightTopButton.setText("保存");
        }

        // The adapter is given the copy, so the rows always show the unsaved state rather than the
        // stored note.
        adapter = new RouteNoteAddEditListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(travelNoteEntityCopy);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.setCurrentActivity(null);
        mApplication.removeActivity(this);
    }

    @Override
    public void initListeners(View view) {
        if(backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissKeyboard(listView);
                    // Not modified: leave at once. Modified but empty: clear the flag and leave
                    // quietly. Modified with content: ask whether to save, where confirm runs save
                    // and cancel leaves without saving. Because hasContents is always true in edit
                    // mode, any change to an existing note leads to the prompt.
                    if (modified) {
                        if (!hasContents()) {
                            modified = false;
                            back();
                        } else {
                            new AlertDialog(RouteTravelNoteAddEditActivity.this).builder().setMsg("是否保存游记？")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RouteTravelNoteAddEditActivity.this.save();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    back();
                                }
                            }).show();
                        }
                    } else {
                        back();
                    }
                }
            });
        }

        if(listView != null) {
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RouteTravelNoteAddEditActivity.this.dismissKeyboard(v);
                    // Returning false lets the list go on handling the touch, so scrolling and row
                    // clicks still work after the keyboard is hidden.
                    return false;
                }

            });
        }

        if(rightTopButton != null) {
            rightTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteTravelNoteAddEditActivity.this.save();
                }

            });
        }

        if(adapter != null) {
            adapter.setListener(new RouteNoteAddEditListAdapter.RouteNoteAddEditListListener() {

                @Override
                public void addPhoto() {
                    logger.debug("xiaoyu", "addPhoto");
                    Intent intentFromGallery = ImagePicker.getPickImageIntent(RouteTravelNoteAddEditActivity.this);
                    startActivityForResult(intentFromGallery, ADD_PHOTO_ID);
                }

                @Override
                public void replacePhoto(String replacedImgName) {
                    logger.debug("xiaoyu", "replace photo " + replacedImgName);
                    Intent intentFromGallery = ImagePicker.getPickImageIntent(RouteTravelNoteAddEditActivity.this);
                    // The name to replace is kept in ImagePicker's static field so the
                    // EDIT_PHOTO_ID branch of onActivityResult can read it when the picked image
                    // comes back.
                    ImagePicker.replacedImageName = replacedImgName;
                    startActivityForResult(intentFromGallery, EDIT_PHOTO_ID);
                }

                @Override
                public void deletePhoto(final String imgName) {
                    logger.debug("xiaoyu", "delete photo " + imgName);
                    // Null or empty names are ignored; the image is removed from the copy only
                    // after the user confirms, and cancel changes nothing.
                    if(imgName != null && !imgName.equals("")) {
                        new AlertDialog(RouteTravelNoteAddEditActivity.this).builder().setMsg("确定删除照片？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        travelNoteEntityCopy.deleteImage(imgName);
                                        refreshListView();
                                        modified = true;
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                }

                @Override
                public void noteTextChanged(String textStr) {
                    // Every text callback marks the note modified, even when the text ends up the
                    // same as before.
                    travelNoteEntityCopy.setText(textStr);
                    modified = true;
                }

                @Override
                public void addRecording() {
                    logger.debug("xiaoyu", "addRecording");
                    Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                    // resolveActivity checks that some app can record sound; playback is disabled
                    // during recording and turned back on at the end of the ADD_REC_ID branch.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        HMMediaPlayManager manager = HMMediaPlayManager.getInstance(RouteTravelNoteAddEditActivity.this);
                        manager.setIsPlayerEnable(false);
                        startActivityForResult(intent, ADD_REC_ID);
                    } else {
                        ToastUtil.show(RouteTravelNoteAddEditActivity.this, "调用系统录音机失败！");
                    }
                }

                @Override
                public void deleteRecording(final String recName) {
                    logger.debug("xiaoyu", "delete recording " + recName);
                    if(recName != null && !recName.equals("")) {
                        // Recordings are removed at once, without the confirmation dialog that
                        // photos get.
                        int index = travelNoteEntityCopy.findRecording(recName);
                        travelNoteEntityCopy.removeRecordingAt(index);
                        refreshListView();
                        modified = true;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case ADD_PHOTO_ID:
                logger.debug("xiaoyu", "ADD_PHOTO_ID, onActivityResult");
                // A null bitmap leaves the note unchanged and does not set modified.
                Bitmap bm = ImagePicker.getImageFromResult(this, resultCode, data);
                if (bm != null) {
                    // The image is written to storage first, and its name is added to the note
                    // only if that write succeeded.
                    String imgName = getAPhotoName();
                    if(savePhoto(bm, imgName)) {
                        travelNoteEntityCopy.addImage(imgName);
                        refreshListView();
                        modified = true;
                    } else {
                        logger.debug("xiaoyu", "Add photo error!");
                    }
                }
                break;

            case EDIT_PHOTO_ID:
                logger.debug("xiaoyu", "EDIT_PHOTO_ID, onActivityResult");
                Bitmap bm1 = ImagePicker.getImageFromResult(this, resultCode, data);
                if (bm1 != null) {
                    String imgName = getAPhotoName();
                    if(savePhoto(bm1, imgName)) {
                        // Swaps the name stored by replacePhoto for the new timestamped one,
                        // keeping the image at the same place in the copy's list.
                        travelNoteEntityCopy.replaceImage(ImagePicker.replacedImageName, imgName);
                        refreshListView();
                        modified = true;
                    } else {
                        logger.debug("xiaoyu", "Replace photo error!");
                    }
                }
                break;

            case ADD_REC_ID:
                logger.debug("xiaoyu", "ADD_REC_ID, onActivityResult");
                if (resultCode == RESULT_OK) {
                    // copy the system recording into the app's recording folder
                    Uri recUri = data.getData();
                    // The system recording is resolved to a file path and copied into the app's
                    // recording folder under a generated name; the duration is read only when the
                    // copy succeeds.
                    String recSystemFullPath = Uri2FilePathConvertor.getPath(this, recUri);
                    String recordingName = RouteTools.createRecordingFileName();
                    String recDestinationFullPath = RouteTools.getRecordingPath(recordingName);
                    if (RouteTools.copyFile(recSystemFullPath, recDestinationFullPath)) {
                        MediaPlayer player = MediaPlayer.create(this, recUri);
                        if (player != null) {
                            long duration = player.getDuration();
                            // Converting to seconds truncates, so a 2900 ms recording is stored as
                            // 2 seconds.
                            duration = TimeUnit.MILLISECONDS.toSeconds(duration);
                            player.release();
                            RecordingEntity recordingEntity = new RecordingEntity(recordingName, duration);
                            travelNoteEntityCopy.addRecording(recordingEntity);
                            modified = true;
                            refreshListView();
                        } else {
                            logger.debug("xiaoyu", "Open recording file error!");
                        }
                    } else {
                        logger.debug("xiaoyu", "Copy recording file error!");
                    }
                }

                // Runs for every ADD_REC_ID result, including a cancelled or failed one, so the
                // player disabled in addRecording is always turned back on.
                HMMediaPlayManager manager = HMMediaPlayManager.getInstance(RouteTravelNoteAddEditActivity.this);
                manager.setIsPlayerEnable(true);

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private boolean savePhoto(Bitmap bitmap, String imgName) {
        // Any exception from saveImageToDocuments is logged and turned into false, so callers only
        // need to check the return value.
        boolean result = false;
        try {
            RouteTools.saveImageToDocuments(bitmap, imgName);
            result = true;
        } catch (Exception e) {
            logger.debug("xiaoyu", "savePhoto Error: " + e.getMessage());
            result = false;
        }
        return result;
    }

    private String getAPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        // A timestamp down to milliseconds, giving 17 digits followed by ".jpg".
        String timestamp = RouteTools.stringFromDate(date, "yyyyMMddHHmmssSSS");
        String imgName = timestamp + ".jpg";
        return imgName;
    }

    private void save() {
        dismissKeyboard(listView);
        // Modified with no content: show a toast and leave. Modified with content: add the copy to
        // the current notes collection in add mode, or replace the original in edit mode, then
        // persist, back up and show a toast. Not modified: show a toast only if the note is empty.
        // In every case the activity then goes back.
        if (modified) {
            if (!hasContents()) {
                ToastUtil.show(this, "无内容，不保存");
                RouteTravelNoteAddEditActivity.this.back();
                return;
            } else {
                TravelNoteManager manager = TravelNoteManager.sharedInstance(RouteTravelNoteAddEditActivity.this);
                if (travelNoteEntity == null) {
                    TravelNotesEntity travelNotesEntity = manager.getCurrentTravelNotes();
                    manager.addNote(travelNoteEntityCopy, travelNotesEntity);
                } else {
                    manager.replaceNote(travelNoteEntity, travelNoteEntityCopy);
                }

                // The flag is cleared before persisting, so a later back press does not prompt
                // again.
                modified = false;

                manager.saveTravelNotesArray();
                manager.backupData();
                ToastUtil.show(RouteTravelNoteAddEditActivity.this, "保存成功");
            }
        } else if (!hasContents()) {
            ToastUtil.show(RouteTravelNoteAddEditActivity.this, "无内容，不保存");
        }
        RouteTravelNoteAddEditActivity.this.back();
    }

    private void dismissKeyboard(View v) {
        // Acts only when the given view is not focused: focus moves to the list so any text field
        // loses it, and the keyboard is hidden using that view's window token.
        if (!v.isFocused()) {
            logger.debug("xiaoyu", "view touched and focused");
            listView.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void stopPlayingAll() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    private boolean hasContents() {
        boolean result = false;
        // Edit mode always counts as having content, even if the text, images and recordings were
        // all cleared; in add mode it takes at least one image, one recording or non-empty text,
        // so a new note with only a blank text returns false.
        if(travelNoteEntity != null ||
                (travelNoteEntityCopy.getImageNameList() != null && travelNoteEntityCopy.getImageNameList().size() != 0) ||
                (travelNoteEntityCopy.getRecordingEntityList() != null && travelNoteEntityCopy.getRecordingEntityList().size() != 0) ||
                (travelNoteEntityCopy.getText() != null && !travelNoteEntityCopy.getText().equals(""))) {
            result = true;
        }
        return result;
    }


    private void setTitle(String title) {
        if(titleView != null) {
            titleView.setText(title);
        }
    }

    private void refreshListView() {
        // Passing the copy to the adapter again makes the list redraw with the latest images,
        // recordings and text.
        adapter.setData(travelNoteEntityCopy);
    }

    private void beforeActivityDisappear() {
        stopPlayingAll();
    }

}
