package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Inbox;

import android.content.Context;
import android.util.Log;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Inbox.InboxDao;
import com.belronex.niushoushan.Niushoushan.Model.Inbox.INBOX_TYPE;
import com.belronex.niushoushan.Niushoushan.Model.Inbox.InboxEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fetched push messages in one full list plus unread and read sublists. The read flag
 * comes from the local cache, not from the server.
 */
public class InboxManager extends BaseManager {
    public static InboxManager instance = null;

    @Override
    public void requestNewDataAsync() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        // Sent to the shared REST base URL plus "push", with no parameters.
        String sInboxUrl = context.getResources().getString(R.string.PUBLIC_REST_REQUEST_URL) + "push";
        Map<String, Object> httpParams = new HashMap<String, Object>();
        JsonRequest messageRequest = new JsonRequest(context, sInboxUrl, new JsonResponseListener() {
            @Override
            public void onSuccess(final JSONObject object) {
                try {
                    JSONArray list = object.getJSONArray("list");
                    for (int item = 0; item < list.length(); item++) {
                        JSONObject json = (JSONObject)list.get(item);
                        InboxEntity entity = new InboxEntity();
                        entity.setID(json.getString("ID"));
                        entity.setTitle(json.getString("title"));
                        entity.setIntroduction(json.getString("introduction"));
                        entity.setReceiptTime(json.getString("publicTime"));
                        entity.setReceiptID(json.getString("infoID"));
                        // Type "1" maps to INBOXTYPE_ALLTEXT, "2" to INBOXTYPE_AN, and any other
                        // value to INBOXTYPE_AC.
                        entity.setType(json.getString("type").equals("1")?INBOX_TYPE.INBOXTYPE_ALLTEXT:(json.getString("type").equals("2")?INBOX_TYPE.INBOXTYPE_AN:INBOX_TYPE.INBOXTYPE_AC));
                        // Every item starts unread and takes the read flag of a cached row with
                        // the same ID, so a message marked read stays read after a refresh.
                        entity.setIsRead(0);
                        InboxDao inboxDao = new InboxDao(context);
                        List<InboxEntity> listInDb = inboxDao.loadCacheFromDb(InboxEntity.class);
                        if (listInDb!=null){
                            for(int i=0;i<listInDb.size();i++){
                                if (entity.getID().equals(listInDb.get(i).getID())){
                                    entity.setIsRead(listInDb.get(i).getIsRead());
                                }
                            }
                        }
                        // Only 1 counts as read; any other cached value files the entity as
                        // unread.
                        if (entity.getIsRead()==1){
                            readedInboxIDList.add(entity);
                        }else{
                            unReadInboxList.add(entity);
                        }
                        inboxList.add(entity);
                    }

                    InboxDao inboxDao = new InboxDao(context);
                    // The whole in-memory list becomes the new cache, and this is where read flags
                    // are stored.
                    inboxDao.addNewCacheToDb(inboxList);

                    if (listener!=null){
                        listener.inboxManagerInboxListRequestSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener!=null){
                        listener.inboxManagerInboxListRequestFailure();
                    }
                }
            }

            @Override
            public void onError(final HttpResponseError error) {
                Log.i("testdemo", error.toString());
                if (listener!=null){
                    listener.inboxManagerInboxListRequestFailure();
                }
            }
        }, httpParams);
        // 发送请求
        httpClientManager.request(messageRequest);
    }

    @Override
    public void requestMoreDataAsync() {

    }

    public Context context;
    public List<InboxEntity> inboxList;//消息列表
    public List<InboxEntity> unReadInboxList;
    public List<InboxEntity> readedInboxIDList;

    public InboxListener listener;

    public void setListener(InboxListener _listener){
        this.listener = _listener;
    }

    public InboxManager(Context context){
        this.context = context;
        inboxList = new ArrayList<>();
        unReadInboxList = new ArrayList<>();
        readedInboxIDList = new ArrayList<>();
    }
    public List<InboxEntity> getInboxList() {
        return inboxList;
    }

    public List<InboxEntity> getUnReadInboxList(){
        return this.unReadInboxList;
    }
    /**
     * Does nothing if the entity is already read (isRead not 0). Otherwise it flags the matching
     * list entries, rewrites the cache, and moves the entity from the unread list to the read
     * list.
     */
    public void changeReadStateToReadWithInboxListWithEntity(InboxEntity inboxEtity){
        if (inboxEtity.getIsRead()==0){
            for(int i=0;i<inboxList.size();i++){
                if (inboxEtity.getID().equals(inboxList.get(i).getID())){
                    inboxList.get(i).setIsRead(1);
                }
            }
            InboxDao inboxDao = new InboxDao(context);
            inboxDao.addNewCacheToDb(inboxList);

            for (int i=0;i<unReadInboxList.size();i++){
                if (unReadInboxList.get(i).getID().equals(inboxEtity.getID())){
                    unReadInboxList.remove(i);
                }
            }
            for (int i=0;i<readedInboxIDList.size();i++){
                if (readedInboxIDList.get(i).getID().equals(inboxEtity.getID())){
                    readedInboxIDList.remove(i);
                }
            }
            readedInboxIDList.add(inboxEtity);
        }
    }

}
