/*
 * Shows a list of Flfg entries, each with its bianHao, rdyj and xwbx text and a checkbox, and
 * records which rows are checked. Two public lists, flfgIds and flfgYjs, hold the id and rdyj of
 * checked rows. The checkbox listener changes both lists, and binding reads flfgIds back so each
 * checkbox shows its row's state even when a holder is reused. Callers read the selection through
 * the getters or the fields themselves.
 */
package com.sm.lty.advisoryservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.monke.mrefreshview.base.MRefreshRecyclerViewAdapter;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.beans.Flfg;

import java.util.ArrayList;
import java.util.List;

public class CounselorWFdmAdapter extends MRefreshRecyclerViewAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list and keeps that reference, so
     * later changes to the caller's list show up here.
     */
    private List<Flfg> flfgs = new ArrayList<>();
    /**
     * Holds the ids of checked rows in the order they were checked; binding reads it to restore
     * each checkbox.
     */
    public List<String> flfgIds = new ArrayList<>();
    /**
     * Holds the rdyj text of checked rows, added and removed in the same listener calls as
     * flfgIds.
     */
    public List<String> flfgYjs = new ArrayList<>();

    // 构造函数
    public CounselorWFdmAdapter(Context context, List<Flfg> flfgs) {
        this.context = context;
        this.flfgs = flfgs;
    }

    @Override
    public int getItemcount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return flfgs.size();
    }

    @Override
    public int getItemViewtype(int position) {
        // There is only one view type, so every row uses the same item layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewholder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its parent's layout params without
        // adding it to the parent yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.counselor_wfdm_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewholder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.counselorWfdmItemBianHao.setText(flfgs.get(position).bianHao);
        // Both body texts get the two wide space characters shown as a leading indent.
        viewHolder.counselorWfdmItemYJ.setText("　　" + flfgs.get(position).rdyj);
        viewHolder.counselorWfdmItemXwbx.setText("　　" + flfgs.get(position).xwbx);
        // A recycled holder shows this row's own state; the old listener is dropped first so it
        // does not record the change.
        viewHolder.counselorWfdmItemCheckBox.setOnCheckedChangeListener(null);
        // The box is checked when the row's id is in flfgIds; for example, with flfgIds ["7"] the
        // row whose id is "7" shows as checked.
        viewHolder.counselorWfdmItemCheckBox.setChecked(flfgIds.contains(flfgs.get(position).id));
        viewHolder.counselorWfdmItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // position is the one captured when this row was bound, so a click adds that
                    // row's id and rdyj to the end of the lists.
                    flfgIds.add(flfgs.get(position).id);
                    flfgYjs.add(flfgs.get(position).rdyj);
                } else {
                    // List.remove(Object) drops the first equal element and does nothing if there
                    // is none.
                    flfgIds.remove(flfgs.get(position).id);
                    flfgYjs.remove(flfgs.get(position).rdyj);
                }
            }
        });

    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller reach the adapter.
     */
    public List<String> getflfgIds() {
        return flfgIds;
    }

    public List<String> getflfgYjs() {
        return flfgYjs;
    }


    /**
     * Looks up the checkbox and the three text views once per holder, so binding does not search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox counselorWfdmItemCheckBox;
        TextView counselorWfdmItemBianHao, counselorWfdmItemYJ, counselorWfdmItemXwbx;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            counselorWfdmItemCheckBox = (CheckBox) itemView.findViewById(R.id.counselor_wfdmlist_item_checkbox);
            counselorWfdmItemBianHao = (TextView) itemView.findViewById(R.id.counselor_wfdmlist_item_bianhao);
            counselorWfdmItemYJ = (TextView) itemView.findViewById(R.id.counselor_wfdmlist_item_yj);
            counselorWfdmItemXwbx = (TextView) itemView.findViewById(R.id.counselor_wfdmlist_item_xwbx);
        }
    }
}
