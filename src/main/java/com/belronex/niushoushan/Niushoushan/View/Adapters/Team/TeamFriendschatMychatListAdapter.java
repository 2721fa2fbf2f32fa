/*
 * Builds the rows of a team chat list from a list of TeamTextMessage objects, choosing one of four
 * row layouts by whether the message is of a passive type and whether its content is a location.
 * getView looks up the message's sender through TeamManager and stores it in the shared sender
 * field, then hands a newly inflated row to one of four binder methods; the two binders for other
 * members read that field, so they must run right after getView sets it. Each binder fills an
 * avatar, the text and a time label whose visibility checkMsgTime decides by comparing the message
 * with the one before it. Location rows turn the message's coordinates into a distance from the
 * current location and pass their two button clicks to the GatherPointClickLisenner given to the
 * constructor.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Team;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamFriendschatMychatListAdapter extends BaseAdapter {
    private LayoutInflater mInfalter = null;
    /**
     * Backing list for every count, get and bind call; setMDataList stores the caller's list by
     * reference, so the caller's later changes show on the next redraw.
     */
    private List<TeamTextMessage> handedChatDataList;
    /**
     * Sender of the row most recently handled by getView, written there and read by
     * setOtherSendTextView and setOtherSendGatherView; it is null when neither the team lookup nor
     * the exit-user lookup finds the user.
     */
    private TeamUser sender;
    private Context context ;
    /**
     * Scratch values overwritten by each checkMsgTime call, holding the previous and current
     * message times, taken from the send time or, when that is 0, the received time.
     */
    private long beforeTime;
    private long afterTime;
    /**
     * Gap of 120000 ms (2 minutes) that a message must be at least this far from the one before it
     * for its time label to show.
     */
    private static final long TIME_LABEL_GAP = 2 * 60 * 1000;
    /**
     * Refreshed from TeamManager at the start of every getView so the sender lookup uses the team
     * id current at draw time.
     */
    private Team lastLoginTeam;
    private GatherPointClickLisenner gatherPointClickLisenner;
    /**
     * The listener is kept for the navigation and check buttons of location rows; the list starts
     * empty until setMDataList supplies one.
     */
    public TeamFriendschatMychatListAdapter(Context context,GatherPointClickLisenner gatherPointClickLisenner) {
        mInfalter = LayoutInflater.from(context);
        this.gatherPointClickLisenner = gatherPointClickLisenner;
        this.context = context;
        handedChatDataList = new ArrayList<TeamTextMessage>();

    }

    @Override
    public int getCount() {
        return handedChatDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return handedChatDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the message, when the
        // list changes.
        return i;
    }
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        String senderUserID = null;
        lastLoginTeam = TeamManager.shareInstance(context).getLastLoginTeam();
        // An empty list yields a null row; since getCount is then 0, the list view has no row to
        // ask for.
        if (handedChatDataList.size() == 0) {
            return null;
        } else {
            senderUserID = handedChatDataList.get(i).getSender().getUserID();
            // Resolve the sender as a member of the last login team first, then fall back to
            // getExitUser by the same user id.
            sender = TeamManager.shareInstance(context).getOneUserByTeamId(lastLoginTeam.getTeamID(),senderUserID);
            if(sender == null){
                sender =  TeamManager.shareInstance(context).getExitUser(senderUserID);
            }
            final TeamTextMessage teamTextMessage = handedChatDataList.get(i);
            // Messages of neither passive type get the my-chat layouts and either passive type
            // gets the other-chat layouts; in both branches a location content type selects the
            // gather layout with distance and two buttons.
            if (teamTextMessage.getMessageType() != TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE.getIndex()
                    && teamTextMessage.getMessageType() != TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_TEAM.getIndex()) {
                if (teamTextMessage.geteType() == TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_LOCATION) {
                    ViewHolderGather holderGather = new ViewHolderGather();
                    // A fresh row is inflated on every call and the incoming view is replaced, so
                    // each binder starts from an unbound layout; the holder is then stored as the
                    // row's tag.
                    view = mInfalter.inflate(R.layout.team_friendschat_gatherinfo_listviewitem, null);
                    setMySendGatherView(holderGather,view,i,viewGroup,teamTextMessage);
                    view.setTag(holderGather);
                } else {
                    ViewHolder holder = new ViewHolder();
                    view = mInfalter.inflate(R.layout.team_friendschat_mychat_listviewitem, null);
                    setMysendTextView(holder,view,i,teamTextMessage);
                    view.setTag(holder);
                }
            } else {
                if (teamTextMessage.geteType() == TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_LOCATION) {
                    ViewHolderGather holderGather = new ViewHolderGather();
                    view = mInfalter.inflate(R.layout.team_friendschat_gatherinfo_otherlistviewitem, null);
                    setOtherSendGatherView(holderGather,view,i,viewGroup,teamTextMessage);
                    view.setTag(holderGather);
                } else {
                    ViewHolder holder = new ViewHolder();
                    view = mInfalter.inflate(R.layout.team_friendschat_otherchat_listviewitem, null);
                    setOtherSendTextView(holder,view,i,teamTextMessage);
                    view.setTag(holder);
                }
            }

            return view;

        }
    }

    public void setMysendTextView(final ViewHolder holder,View view,int position,TeamTextMessage teamTextMessage){
        holder.imageView = (ImageView) view.findViewById(R.id.team_friendschat_mychat_head_image);
        holder.textMessage = (TextView) view.findViewById(R.id.team_friendschat_mychat_content_text);
        holder.timeTextView = (TextView) view.findViewById(R.id.team_friendschat_mytime_text);
        // Only layouts that contain the wait image show sending progress: a message in the sending
        // state gets the animated drawable as background and starts it, and any other state hides
        // the image.
        if (view.findViewById(R.id.wait_image) != null) {
            holder.ivWait = (ImageView) view.findViewById(R.id.wait_image);
            if (teamTextMessage.getMessageState() == TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_SENDING.getIndex()) {
                holder.ivWait.setVisibility(View.VISIBLE);
                holder.ivWait.setBackgroundResource(R.drawable.animation_list_team_wait);
                AnimationDrawable anim = (AnimationDrawable) holder.ivWait.getBackground();
                anim.start();
            } else {
                holder.ivWait.setVisibility(View.GONE);
            }
        }
        // The default head is set first so it shows until ImageLoader finishes; a head URL equal
        // to the text "null" counts as missing, and gender 0 picks the boy icon while any other
        // value picks the girl icon.
        holder.imageView.setImageResource(R.drawable.team_friendlist_defaulthead);
        if (TeamManager.shareInstance(context).getMyself().getHeadImage() != null && !TeamManager.shareInstance(context).getMyself().getHeadImage().equals("null")) {
            ImageLoader.getInstance().displayImage(TeamManager.shareInstance(context).getMyself().getHeadImage(), holder.imageView);
        } else {
            if (TeamManager.shareInstance(context).getMyself().getGender() == 0) {
                holder.imageView.setImageResource(R.drawable.team_friendslist_boy_online);
            } else {
                holder.imageView.setImageResource(R.drawable.team_friendslist_girl_online);
            }
        }
        holder.textMessage.setText(teamTextMessage.getMsgText());
        // checkMsgTime returning true means the previous message is under two minutes older, so
        // the label is hidden; own messages show their send time.
        if (checkMsgTime(position)) {
            holder.timeTextView.setVisibility(View.GONE);
        } else {
            holder.timeTextView.setText(paraseLongToString(teamTextMessage.getSendTimeInterval()));
            holder.timeTextView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds one of the user's own location messages, using the same avatar rules as
     * setMysendTextView but without the default head placeholder.
     */
    public void setMySendGatherView(final ViewHolderGather holderGather, View view, int position, final ViewGroup viewGroup, TeamTextMessage teamTextMessage){
        holderGather.imageView = (ImageView) view.findViewById(R.id.team_friendschat_sendgatherhead_image);
        holderGather.pointName = (TextView) view.findViewById(R.id.team_friendschat_sendgatherinfo_position_text);
        holderGather.timeTextView = (TextView) view.findViewById(R.id.team_friendschat_sendgathertime_text);
        holderGather.textMessage = (TextView) view.findViewById(R.id.team_friendschat_sendgatherinfo_distance_text);
        holderGather.btn_navi = (HMImageButton) view.findViewById(R.id.team_sendgatherinfo_navi_btn);
        holderGather.btn_check = (HMImageButton) view.findViewById(R.id.team_sendgatherinfo_check_btn);
        // The click callbacks capture the position, each button's view id, the message text and
        // the sender id at bind time; the listener tells the two buttons apart by the id argument.
        final int gatherPosition = position;
        final int navi = holderGather.btn_navi.getId();
        final int show = holderGather.btn_check.getId();
        final String msgText = teamTextMessage.getMsgText();
        final String userId = teamTextMessage.getSender().getUserID();
        holderGather.btn_navi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gatherPointClickLisenner.onClick(view,viewGroup,gatherPosition,navi,msgText,userId);
            }
        });
        holderGather.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatherPointClickLisenner.onClick(view, viewGroup, gatherPosition,show,msgText,userId);
            }
        });
        // The coordinate string is split on commas as longitude then latitude, and both must be
        // above 0: "116.4,39.9" yields a distance text, while "0,0" puts the 未知 placeholder in the
        // distance field and leaves the place name unset. A string without a comma or with a
        // non-numeric part throws from the array index or parseDouble.
        String positionStr = TeamManager.shareInstance(context).getPositionFromMsg(teamTextMessage.getMsgText());
        String[] lists = positionStr.split(",");
        if(Double.parseDouble(lists[0])>0 && Double.parseDouble(lists[1])>0) {
            PoiEntity poiEntity = new PoiEntity();
            double lng = Double.parseDouble(lists[0]);
            double lat = Double.parseDouble(lists[1]);
            poiEntity.setdPoiLng(lng);
            poiEntity.setdPoiLat(lat);
            // Distance runs from the location manager's current location to a PoiEntity built only
            // from these two coordinates.
            String distance = PublicUtil.GetDistanceWithCurrentLocationToString(HMLocationManager.sharedInstance(context).getCurrentLocation(), poiEntity, context);

            holderGather.textMessage.setText(distance);
            // The place name is shown when the entity carries one; otherwise the 未知 placeholder.
            if(poiEntity.sPoiName != null) {
                holderGather.pointName.setText(poiEntity.getsPoiName());
            } else {
                holderGather.pointName.setText("未知");
            }
        }else {
            holderGather.textMessage.setText("未知");
        }

        if (TeamManager.shareInstance(context).getMyself().getHeadImage() != null && !TeamManager.shareInstance(context).getMyself().getHeadImage().equals("null")) {
            ImageLoader.getInstance().displayImage(TeamManager.shareInstance(context).getMyself().getHeadImage(), holderGather.imageView);
        } else {
            if (TeamManager.shareInstance(context).getMyself().getGender() == 0) {
                holderGather.imageView.setImageResource(R.drawable.team_friendslist_boy_online);
            } else {
                holderGather.imageView.setImageResource(R.drawable.team_friendslist_girl_online);
            }
        }
        if (checkMsgTime(position)) {
            holderGather.timeTextView.setVisibility(View.GONE);
        } else {
            holderGather.timeTextView.setText(paraseLongToString(teamTextMessage.getSendTimeInterval()));
            holderGather.timeTextView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * The avatar comes from the shared sender field set in getView, and here an empty URL also
     * counts as missing; the displayed name comes from the message's own sender object, not from
     * the looked-up user.
     */
    public void setOtherSendTextView(final ViewHolder holder,View view,int position,TeamTextMessage teamTextMessage){
        holder.imageView = (ImageView) view.findViewById(R.id.team_friendschat_otherchat_head_image);
        holder.textMessage = (TextView) view.findViewById(R.id.team_friendschat_otherchat_content_text);
        holder.textName = (TextView) view.findViewById(R.id.team_friendschat_otherchat_name_text);

        holder.timeTextView = (TextView) view.findViewById(R.id.team_friendschat_othertime_text);
        if (sender == null) {
            holder.imageView.setImageResource(R.drawable.team_friendlist_defaulthead);
        } else if (sender.getHeadImage() != null && !sender.getHeadImage().toString().equals("null") && !sender.getHeadImage().equals("")) {
            ImageLoader.getInstance().displayImage(sender.getHeadImage(), holder.imageView);
        } else {
            if (sender.getGender() == 0) {
                holder.imageView.setImageResource(R.drawable.team_friendslist_boy_online);
            } else {
                holder.imageView.setImageResource(R.drawable.team_friendslist_girl_online);
            }
        }
        holder.textName.setText(teamTextMessage.getSender().getNickName());

        holder.textMessage.setText(teamTextMessage.getMsgText());
        if (checkMsgTime(position)) {
            holder.timeTextView.setVisibility(View.GONE);
        } else {
            // Other members' labels show the received time, while checkMsgTime still prefers the
            // send time when it is nonzero.
            holder.timeTextView.setText(paraseLongToString(teamTextMessage.getReceivedTimeInterval()));
            holder.timeTextView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds another member's location message. The item at `position` is the same one passed in as
     * teamTextMessage, because getView passes handedChatDataList.get(i).
     */
    public void setOtherSendGatherView(final ViewHolderGather holderGather,View view,int position,final ViewGroup viewGroup,TeamTextMessage teamTextMessage){
        holderGather.imageView = (ImageView) view.findViewById(R.id.team_friendschat_sendgatherhead_other_image);
        holderGather.pointName = (TextView) view.findViewById(R.id.team_friendschat_sendgatherinfo_other_position_text);
        holderGather.textName = (TextView) view.findViewById(R.id.team_friendschat_sendgatherinfo_othername_text);
        holderGather.timeTextView = (TextView) view.findViewById(R.id.team_friendschat_sendgathertime_other_text);
        holderGather.textMessage = (TextView) view.findViewById(R.id.team_friendschat_sendgatherinfo_other_distance_text);
        holderGather.btn_navi = (HMImageButton) view.findViewById(R.id.team_sendgatherinfo_other_navi_btn);
        holderGather.btn_check = (HMImageButton) view.findViewById(R.id.team_sendgatherinfo_other_check_btn);
        final int gatherPosition = position;
        final int navi = holderGather.btn_navi.getId();
        final int check = holderGather.btn_check.getId();
        final String msgText = handedChatDataList.get(position).getMsgText();
        final String userId = handedChatDataList.get(position).getSender().getUserID();
        holderGather.btn_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatherPointClickLisenner.onClick(view, viewGroup, gatherPosition, navi, msgText, userId);
            }
        });
        holderGather.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatherPointClickLisenner.onClick(view, viewGroup, gatherPosition, check, msgText, userId);
            }
        });
        // The same comma split and positive-coordinate rule as in setMySendGatherView apply here.
        String positionStr = TeamManager.shareInstance(context).getPositionFromMsg(handedChatDataList.get(position).getMsgText());
        String[] lists = positionStr.split(",");
        if(Double.parseDouble(lists[0])>0 && Double.parseDouble(lists[1])>0) {
            PoiEntity poiEntity = new PoiEntity();
            poiEntity.setdPoiLng(Double.parseDouble(lists[0]));
            poiEntity.setdPoiLat(Double.parseDouble(lists[1]));
            String distance = PublicUtil.GetDistanceWithCurrentLocationToString(HMLocationManager.sharedInstance(context).getCurrentLocation(), poiEntity, context);
            holderGather.textMessage.setText(distance);
            if(poiEntity.sPoiName != null) {
                holderGather.pointName.setText(poiEntity.getsPoiName());
            } else {
                holderGather.pointName.setText("未知");
            }
        }else {
            holderGather.textMessage.setText("未知");
        }
        // An unresolved sender gets the default head; one without a head image gets the gender
        // icon: 0 for boy, otherwise girl.
        if (sender == null) {
            holderGather.imageView.setImageResource(R.drawable.team_friendlist_defaulthead);
        } else if (sender.getHeadImage() == null || sender.getHeadImage().equals("null")) {
            if (sender.getGender() == 0) {
                holderGather.imageView.setImageResource(R.drawable.team_friendslist_boy_online);
            } else {
                holderGather.imageView.setImageResource(R.drawable.team_friendslist_girl_online);
            }
        } else {
            ImageLoader.getInstance().displayImage(sender.getHeadImage(), holderGather.imageView);
        }
        holderGather.textName.setText(teamTextMessage.getSender().getNickName());
        if (checkMsgTime(position)) {
            holderGather.timeTextView.setVisibility(View.GONE);
        } else {
            holderGather.timeTextView.setText(paraseLongToString(teamTextMessage.getReceivedTimeInterval()));
            holderGather.timeTextView.setVisibility(View.VISIBLE);
        }
        view.setTag(holderGather);
    }


    /**
     * Returns true when the row's time label should be hidden, that is, when the row's message is
     * less than TIME_LABEL_GAP after the one before it.
     */
    public boolean checkMsgTime(int position) {
        boolean result;
        // The first row, and any row of a list with at most one message, returns false, so the
        // first message always shows its time.
        if (handedChatDataList.size() > 1 && position != 0) {
            if (position > 0) {
                TeamTextMessage teamTextMessageNext = handedChatDataList.get(position);
                TeamTextMessage teamTextMessageBefore = handedChatDataList.get(position - 1);
                // The send time is preferred, and the received time is used when the send time is
                // 0.
                beforeTime = (teamTextMessageBefore.getSendTimeInterval() != 0) ? teamTextMessageBefore.getSendTimeInterval() : teamTextMessageBefore.getReceivedTimeInterval();
                afterTime = (teamTextMessageNext.getSendTimeInterval() != 0) ? teamTextMessageNext.getSendTimeInterval() : teamTextMessageNext.getReceivedTimeInterval();
                // Example: previous at 1000000 ms and current at 1119999 ms gives a gap of 119999,
                // so the result is true and the label is hidden; current at 1120000 ms gives
                // 120000, so the result is false and the label is shown. A current message older
                // than the previous one gives a negative gap and is hidden.
                if ((afterTime - beforeTime) >= TIME_LABEL_GAP) {
                    return false;
                }
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * A null list is ignored and the current one kept; this does not refresh the list view, so the
     * caller must notify the adapter afterwards.
     */
    public void setMDataList(List<TeamTextMessage> mDataList) {
        if (mDataList != null) {
            this.handedChatDataList = mDataList;
        }
    }


    /**
     * Formats a millisecond timestamp as year-month-day hour:minute:second in the device's default
     * time zone, creating a new formatter on each call.
     */
    private String paraseLongToString(Long timeLong){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt=new Date(timeLong);
            String sDateTime=sdf.format(dt.getTime());
            return sDateTime;
    }

    /**
     * Holder for text rows, filled by setMysendTextView (avatar, text, time and wait icon) or by
     * setOtherSendTextView (avatar, text, time and name).
     */
    class ViewHolder {
        ImageView imageView;
        ImageView ivWait;
        TextView textName;
        TextView textMessage;
        TextView timeTextView;
        HMImageButton btn_navi;
        HMImageButton btn_check;
    }
    /**
     * Holder for location rows, filled by setMySendGatherView or by setOtherSendGatherView, which
     * also sets the sender name.
     */
    class ViewHolderGather{
        ImageView imageView;
        TextView pointName;
        TextView textName;
        TextView textMessage;
        TextView timeTextView;
        HMImageButton btn_navi;
        HMImageButton btn_check;
    }
    /**
     * Receives location-row button clicks: view is the clicked button, viewGroup the parent passed
     * to getView, position the row index, id the clicked button's view id, msgText the raw message
     * text and userId the sender's id.
     */
    public interface GatherPointClickLisenner{
        void onClick(View view,View viewGroup,int position,int id,String msgText,String userId);
    }
}
