/*
 * Shows one kind of advisory entry in a refreshable RecyclerView: text, picture, video or voice,
 * picked by the type string "1" to "4". Four lists are kept, but the adapter's own code reads and
 * writes only the one matching type. setData replaces rows and addData appends them.
 * onBindViewholder fills each row and attaches tap and long-press handlers; a tap opens a detail
 * screen, while a long press can send a delete through the BaseInterface post call. The delete's
 * reply arrives in onHttpSuccess, which relies on advisoryId and delPostion having been set by the
 * long-press dialog.
 */
package com.sm.lty.advisoryservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.monke.mrefreshview.base.MRefreshRecyclerViewAdapter;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.AdvisoryDetailsData;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.counselor_sh.CounselorShActivity;
import com.sm.lty.advisoryservice.main.advisory_information.AdvisoryInformationActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseInterface so the long-press dialog can send the delete with post and get the
 * reply back through onHttpSuccess and onHttpError on this same object.
 */
public class AdvisoryDetailsAdapter extends MRefreshRecyclerViewAdapter implements BaseInterface {

    private Context context;
    /**
     * Fixed at construction and used to pick the list in every method; any value outside "1" to
     * "4" gives zero rows and binds nothing.
     */
    private String type;
    /**
     * Shared by the tap and long-press handlers; each writes the row's id here just before using
     * it, so it holds the most recently touched row.
     */
    private String advisoryId = "";
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Its counselor and zxfwwszt fields decide what a tap and a long press do.
     */
    private UserDate userDate;
    /**
     * Written when the delete is confirmed and read back in onHttpSuccess to know which row to
     * drop.
     */
    private int delPostion; // 删除的位置
    /**
     * Kept in a field because the dialog's own button handlers need it to dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Request code passed with the delete call.
     */
    private final int DEL_ADVISORY = 10026;

    /**
     * One backing list per type; only the list selected by type is ever displayed.
     */
    private List<AdvisoryDetailsData> advisoryTextDataList = new ArrayList<>(); // 数据
    private List<AdvisoryDetailsData> advisoryPictureDataList = new ArrayList<>(); // 数据
    private List<AdvisoryDetailsData> advisoryVoiceDataList = new ArrayList<>(); // 数据
    private List<AdvisoryDetailsData> advisoryVideoDataList = new ArrayList<>(); // 数据

    private static final String TAG = "AdvisoryDetailsAdapter";

    /**
     * context is cast to Activity when a tap is blocked, and it also builds the AlertDialog, so it
     * should be an Activity.
     */
    public AdvisoryDetailsAdapter(String type, Context context, UserDate userDate) {
        super();
        this.context = context;
        this.type = type;
        this.userDate = userDate;
    }

    /**
     * The list is cleared even when data is null or empty, so passing null empties the view; a
     * full notifyDataSetChanged follows in every case.
     */
    public void setData(List<AdvisoryDetailsData> data) {
        if ("1".equals(type)) {
            advisoryTextDataList.clear();
            if (data != null && data.size() > 0) {
                advisoryTextDataList.addAll(data);
            }
        }else if ("2".equals(type)) {
            advisoryPictureDataList.clear();
            if (data != null && data.size() > 0) {
                advisoryPictureDataList.addAll(data);
            }
        }else if ("3".equals(type)) {
            advisoryVideoDataList.clear();
            if (data != null && data.size() > 0) {
                advisoryVideoDataList.addAll(data);
            }
        }else if ("4".equals(type)) {
            advisoryVoiceDataList.clear();
            if (data != null && data.size() > 0) {
                advisoryVoiceDataList.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The old count is read before appending, so the inserted range starts at the old end: with 10
     * rows and 5 new ones this notifies (10, 5). Null or empty input changes nothing and sends no
     * notification.
     */
    public void addData(List<AdvisoryDetailsData> data) {
        int size = getItemcount();
        if ("1".equals(type)) {
            if (data != null && data.size() > 0) {
                advisoryTextDataList.addAll(data);
                notifyItemRangeInserted(size, data.size());
            }
        }else if ("2".equals(type)) {
            if (data != null && data.size() > 0) {
                advisoryPictureDataList.addAll(data);
                notifyItemRangeInserted(size, data.size());
            }
        }else if ("3".equals(type)) {
            if (data != null && data.size() > 0) {
                advisoryVideoDataList.addAll(data);
                notifyItemRangeInserted(size, data.size());
            }
        }else if ("4".equals(type)) {
            if (data != null && data.size() > 0) {
                advisoryVoiceDataList.addAll(data);
                notifyItemRangeInserted(size, data.size());
            }
        }

    }

    /**
     * Size of the list chosen by type, or 0 for an unknown type.
     */
    @Override
    public int getItemcount() {
        int count = 0;
        if ("1".equals(type)) {
            count = advisoryTextDataList.size();
        }else if ("2".equals(type)) {
            count = advisoryPictureDataList.size();
        }else if ("3".equals(type)) {
            count = advisoryVideoDataList.size();
        }else if ("4".equals(type)) {
            count = advisoryVoiceDataList.size();
        }
        return count;
    }

    /**
     * Returns the position itself, so no two rows share a view type value, although every row uses
     * the same layout.
     */
    @Override
    public int getItemViewtype(int position) {
        return position;
    }

    /**
     * viewtype is ignored; every row inflates the same item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewholder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.advisory_details_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * All four branches follow the same steps on their own list: title, id followed by a
     * separator, status label, media, and check-label colour.
     */
    @Override
    public void onBindViewholder(final RecyclerView.ViewHolder holder, final int position) {
        if ("1".equals(type)){  // 文字
            ((ViewHolder)holder).advisoryDetailsTitle.setText(advisoryTextDataList.get(position).title);
            ((ViewHolder)holder).advisoryDetailsNo.setText(advisoryTextDataList.get(position).id + "、");

            // Status comes from djshzt and then zpzxsdj: "0" alone, "1" with "0" or "1", "2" with
            // "1" or "2", and "3" alone each set a label. Any other pairing, such as djshzt "2"
            // with zpzxsdj "0", sets no text, so the label keeps whatever it already showed.
            if ("0".equals(advisoryTextDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("审核中");
            }else if ("1".equals(advisoryTextDataList.get(position).djshzt)){
                // With djshzt "1", only zpzxsdj "0" and "1" are told apart.
                if ("0".equals(advisoryTextDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("初审结束");
                }else if ("1".equals(advisoryTextDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中级审核中");
                }
            }else if ("2".equals(advisoryTextDataList.get(position).djshzt)){
                // With djshzt "2", only zpzxsdj "1" and "2" are told apart.
                if ("1".equals(advisoryTextDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中审结束");
                }else if ("2".equals(advisoryTextDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("高级审核中");
                }
            }else if ("3".equals(advisoryTextDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("高审结束");
            }

            // isChakan "0" colours the check label red; any other value, null included, makes it
            // blue.
            if ("0".equals(advisoryTextDataList.get(position).isChakan)){
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
            }

        }else if ("2".equals(type)){  // 图片
            ((ViewHolder)holder).advisoryDetailsTitle.setText(advisoryPictureDataList.get(position).title);
            ((ViewHolder)holder).advisoryDetailsNo.setText(advisoryPictureDataList.get(position).id + "、");
            // Same status rules as the text branch; the picture branch loads its thumbnail from
            // src through Constant.getImageUrl.
            if ("0".equals(advisoryPictureDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("审核中");
            }else if ("1".equals(advisoryPictureDataList.get(position).djshzt)){
                // Same zpzxsdj split as for text rows.
                if ("0".equals(advisoryPictureDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("初审结束");
                }else if ("1".equals(advisoryPictureDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中级审核中");
                }
            }else if ("2".equals(advisoryPictureDataList.get(position).djshzt)){
                // Same zpzxsdj split as for text rows.
                if ("1".equals(advisoryPictureDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中审结束");
                }else if ("2".equals(advisoryPictureDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("高级审核中");
                }
            }else if ("3".equals(advisoryPictureDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("高审结束");

            }
            ((ViewHolder)holder).advisoryDetailsSimpleDraweeView.setImageURI(Constant.getImageUrl(advisoryPictureDataList.get(position).src));

            // Same red or blue rule on isChakan.
            if ("0".equals(advisoryPictureDataList.get(position).isChakan)){
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
            }
        }else if ("3".equals(type)){ // 视频
            ((ViewHolder)holder).advisoryDetailsTitle.setText(advisoryVideoDataList.get(position).title);
            ((ViewHolder)holder).advisoryDetailsNo.setText(advisoryVideoDataList.get(position).id + "、");
            // Same status rules; video rows load their thumbnail from src through
            // Constant.getALIThumbnail instead of getImageUrl.
            if ("0".equals(advisoryVideoDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("审核中");
            }else if ("1".equals(advisoryVideoDataList.get(position).djshzt)){
                // Same zpzxsdj split as for text rows.
                if ("0".equals(advisoryVideoDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("初审结束");
                }else if ("1".equals(advisoryVideoDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中级审核中");
                }
            }else if ("2".equals(advisoryVideoDataList.get(position).djshzt)){
                // Same zpzxsdj split as for text rows.
                if ("1".equals(advisoryVideoDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中审结束");
                }else if ("2".equals(advisoryVideoDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("高级审核中");
                }
            }else if ("3".equals(advisoryVideoDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("高审结束");
            }

            ((ViewHolder)holder).advisoryDetailsSimpleDraweeView.setImageURI(Constant.getALIThumbnail(advisoryVideoDataList.get(position).src));

            // Same red or blue rule on isChakan.
            if ("0".equals(advisoryVideoDataList.get(position).isChakan)){
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
            }
        }else if ("4".equals(type)){ // 音频
            ((ViewHolder)holder).advisoryDetailsTitle.setText(advisoryVoiceDataList.get(position).title);
            ((ViewHolder)holder).advisoryDetailsNo.setText(advisoryVoiceDataList.get(position).id + "、");
            // Same status rules; voice rows show no remote image, only the play icon.
            if ("0".equals(advisoryVoiceDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("审核中");
            }else if ("1".equals(advisoryVoiceDataList.get(position).djshzt)){
                // Same zpzxsdj split as for text rows.
                if ("0".equals(advisoryVoiceDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("初审结束");
                }else if ("1".equals(advisoryVoiceDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中级审核中");
                }
            }else if ("2".equals(advisoryVoiceDataList.get(position).djshzt)){
                // Same zpzxsdj split as for text rows.
                if ("1".equals(advisoryVoiceDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("中审结束");
                }else if ("2".equals(advisoryVoiceDataList.get(position).zpzxsdj)){
                    ((ViewHolder)holder).advisoryDetailsStatus.setText("高级审核中");
                }
            }else if ("3".equals(advisoryVoiceDataList.get(position).djshzt)){
                ((ViewHolder)holder).advisoryDetailsStatus.setText("高审结束");
            }
            ((ViewHolder)holder).advisoryDetailsSimpleDraweeView.setBackground(null);
            ((ViewHolder)holder).advisoryDetailsImageView.setImageResource(R.mipmap.voice_btn_play);

            // Same red or blue rule on isChakan. After this branch, the play icon is made visible
            // only for types "3" and "4".
            if ("0".equals(advisoryVoiceDataList.get(position).isChakan)){
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
            }
        }
        // 如果是视频或者音频显示播放按钮
        if ("3".equals(type) || "4".equals(type)){
            ((ViewHolder)holder).advisoryDetailsImageView.setVisibility(View.VISIBLE);
        }else {
            ((ViewHolder)holder).advisoryDetailsImageView.setVisibility(View.GONE);
        }
        ((ViewHolder)holder).advisoryDetailsItemLayout.setOnClickListener(new View.OnClickListener() {
            // position is the one captured at bind time, so the row must be rebound after items
            // above it move for this to stay correct.
            @Override
            public void onClick(View v) {
                // zxfwwszt "0" blocks opening any entry: only the alert is shown.
                if ("0".equals(userDate.zxfwwszt)){
                    // Requires the adapter's context to be an Activity, or the cast throws.
                    CommonUtil.displayAlertDialog((Activity) context);
                    return;
                }
                // counselor "0" opens AdvisoryInformationActivity; any other value, null included,
                // opens CounselorShActivity.
                Intent intent = new Intent(context, "0".equals(userDate.counselor) ? AdvisoryInformationActivity.class :  CounselorShActivity.class);
                // Each branch sends the row's id and type and turns the check label blue at once.
                // The list item's isChakan is not changed, so a later rebind colours the label
                // from the data again.
                if ("1".equals(type)){
                    advisoryId = advisoryTextDataList.get(position).id;
                    intent.putExtra("type","1");
                    ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
                }else if ("2".equals(type)){
                    // Same steps for picture rows.
                    advisoryId = advisoryPictureDataList.get(position).id;
                    intent.putExtra("type","2");
                    ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
                }else if ("3".equals(type)){
                    // Same steps for video rows.
                    advisoryId = advisoryVideoDataList.get(position).id;
                    intent.putExtra("type","3");
                    ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
                }else if ("4".equals(type)){
                    // Same steps for voice rows.
                    advisoryId = advisoryVoiceDataList.get(position).id;
                    intent.putExtra("type","4");
                    ((ViewHolder)holder).advisoryDetailsCheck.setTextColor(context.getResources().getColor(R.color.blue));
                }
                // For a type outside "1" to "4", advisoryId keeps its earlier value and no type
                // extra is added.
                intent.putExtra("advisoryId", advisoryId);
                // Started from the adapter's context.
                context.startActivity(intent);
            }
        });

        ((ViewHolder)holder).advisoryDetailsItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            // Long press is the delete path; it is offered to users whose counselor value is not
            // "1".
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so counselors get no dialog.
                if ("1".equals(userDate.counselor)){
                    return false;
                }else {
                    // The id is stored in the shared field, which the confirm button reads later.
                    if ("1".equals(type)){
                        advisoryId = advisoryTextDataList.get(position).id;
                    }else if ("2".equals(type)){
                        advisoryId = advisoryPictureDataList.get(position).id;
                    }else if ("3".equals(type)){
                        advisoryId = advisoryVideoDataList.get(position).id;
                    }else if ("4".equals(type)){
                        advisoryId = advisoryVoiceDataList.get(position).id;
                    }
                    // The positive button, labelled as a cancel, only closes the dialog; the
                    // negative button, labelled as a confirm, sends the delete.
                    alertDialog = new AlertDialog.Builder(context).setMessage("您确认要删除此条咨询信息")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                // Closes the dialog without any request.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            })
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                // Sends the delete, closes the dialog and records the row index
                                // for onHttpSuccess.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The final true argument is passed on to post; the reply
                                    // comes back to this adapter because it is the BaseInterface
                                    // making the call.
                                    post(TAG, DEL_ADVISORY, ApiManager.getInstance().getApiService().deleteZxfw(advisoryId), context, true);
                                    alertDialog.dismiss();
                                    // The bind-time position of this row; onHttpSuccess removes
                                    // this index from the current list.
                                    delPostion = position;
                                }
                            })
                            .create();
                    alertDialog.show();
                    // Consuming the long press keeps Android from also delivering a tap to the
                    // click listener.
                    return true;
                }
            }
        });
    }

    /**
     * Looks up each child view once per created holder so binding avoids repeated findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        SimpleDraweeView advisoryDetailsSimpleDraweeView;
        TextView advisoryDetailsTitle;
        TextView advisoryDetailsStatus;
        ImageView advisoryDetailsImageView;
        RelativeLayout advisoryDetailsPlayLayout;
        LinearLayout advisoryDetailsItemLayout;
        TextView advisoryDetailsNo;
        TextView advisoryDetailsCheck;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            advisoryDetailsSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.advisory_details_item_draweeview);
            advisoryDetailsTitle = (TextView) itemView.findViewById(R.id.advisory_details_item_title);
            advisoryDetailsStatus = (TextView) itemView.findViewById(R.id.advisory_details_item_status);
            advisoryDetailsImageView = (ImageView) itemView.findViewById(R.id.advisory_details_item_imageview);
            advisoryDetailsPlayLayout = (RelativeLayout) itemView.findViewById(R.id.advisory_details_item_playlayout);
            advisoryDetailsItemLayout = (LinearLayout) itemView.findViewById(R.id.advisory_details_item_layout);
            advisoryDetailsNo = (TextView) itemView.findViewById(R.id.advisory_details_item_no);
            advisoryDetailsCheck = (TextView) itemView.findViewById(R.id.advisory_details_item_check);
        }
    }

    /**
     * Callback shape for a tap: the entry id and its numeric type.
     */
    public interface OnItemClickListener {
        public void onItemClick(String advisoryId, int type);
    }

    /**
     * Callback shape for a long press, with the same arguments as a tap.
     */
    public interface OnItemLongClickListener {
        public void onItemLongClick(String advisoryId, int type);
    }

    /**
     * Returns the live backing list rather than a copy; changes made through it skip the adapter's
     * notifications.
     */
    public List getTextList(){
        return advisoryTextDataList;
    }

    /**
     * Live list for type "2".
     */
    public List getPictureList(){
        return advisoryPictureDataList;
    }

    /**
     * Live list for type "3".
     */
    public List getVideoList(){
        return advisoryVideoDataList;
    }

    /**
     * Live list for type "4".
     */
    public List getVoiceList(){
        return advisoryVoiceDataList;
    }

    /**
     * Does nothing, so a failed delete shows no message and the row stays.
     */
    @Override
    public void onHttpError(int requestCode, int responseCode, String msg) {

    }

    /**
     * Every response arriving here is the outcome of a delete. Code "1" removes the row recorded
     * in delPostion: the list for the current type loses that index before the removal is
     * announced. Any other code keeps the row and only shows the message.
     */
    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        // Any code other than "1" leaves all lists untouched and only shows the server message.
        if (!"1".equals(result.code)) {
            CommonUtil.showToast(result.message);
            return;
        }
        // Removes by index in the list for the current type; an unknown type removes nothing but
        // still notifies.
        if ("1".equals(type)){
            advisoryTextDataList.remove(delPostion);
        }else if ("2".equals(type)){
            advisoryPictureDataList.remove(delPostion);
        }else if ("3".equals(type)){
            advisoryVideoDataList.remove(delPostion);
        }else if ("4".equals(type)){
            advisoryVoiceDataList.remove(delPostion);
        }
        // Rows after the removed one are rebound so their click handlers pick up new positions.
        // With five rows, deleting index 2 moves the rows at 3 and 4 to 2 and 3.
        notifyItemRemoved(delPostion);
        notifyItemRangeChanged(delPostion, getItemcount());

        // The server message is shown after a successful removal too.
        CommonUtil.showToast(result.message);
    }

    /**
     * Stores the listener; the row handlers in this adapter start activities and show dialogs
     * themselves instead.
     */
    public void addItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Stores the long-press listener, replacing any earlier one.
     */
    public void addItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
