/*
 * Shows VIP level choices as rows, each with a price and a background image. The row at clickIndex
 * uses backImgClick and every other row uses backImg. A click on any row goes to this adapter's
 * single onClick, which reads the row position from the view tag set during binding and passes it
 * to the outside listener. The listener is expected to call addClickImage to move the highlight.
 */
package com.sm.lty.advisoryservice.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.beans.VipLevel;
import com.sm.lty.advisoryservice.utily.Constant;

import java.util.List;

/**
 * @Packagename:com.sm.lty.advisoryservice.adapter
 * @Description: vip会员选着的recycleview
 */
public class VipRecyclerViewAdapter extends RecyclerView.Adapter<VipRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<VipLevel> data;
    /**
     * Starts at 0, the int default, so the first row is highlighted before any click.
     */
    private int clickIndex;
    public VipRecyclerViewAdapter(Context context, List<VipLevel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_recyclerview_item, viewGroup, false);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.vipRecyclerViewItemMoney.setText(data.get(i).price);
        // With clickIndex 2, row 2 loads backImgClick and rows 0, 1, 3 and so on load backImg.
        if(clickIndex == i){
            viewHolder.vipRecyclerViewSimpleDrawView.setImageURI(Uri.parse(Constant.getImageUrl(data.get(i).backImgClick)));
        }else {
            viewHolder.vipRecyclerViewSimpleDrawView.setImageURI(Uri.parse(Constant.getImageUrl(data.get(i).backImg)));
        }
        // Stores the position this view was last bound to; rebinding a reused view overwrites it,
        // so onClick always reads the current row.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vipRecyclerViewItemTip, vipRecyclerViewItemMoney;
        private SimpleDraweeView vipRecyclerViewSimpleDrawView;

        public ViewHolder(View itemView) {
            super(itemView);
            vipRecyclerViewItemTip = itemView.findViewById(R.id.vip_recyclerview_item_tip);
            vipRecyclerViewItemMoney = itemView.findViewById(R.id.vip_recyclerview_item_money);
            vipRecyclerViewSimpleDrawView = itemView.findViewById(R.id.vip_recyclerview_item_simpleDrawview);
            // CENTER_CROP scales the image to fill the view and crops whatever overflows.
            vipRecyclerViewSimpleDrawView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明自定义的监听接口
    private OnItemClickListener mOnItemClickListener = null;

    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //定义方法，供外部点击监听更改图片
    public void addClickImage(int click){
        this.clickIndex = click;
        notifyDataSetChanged();
    }
}
