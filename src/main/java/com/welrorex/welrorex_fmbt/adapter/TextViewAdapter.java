/*
 * Lists BtDevice entries by name in a RecyclerView and reports taps. Each row's click goes through
 * the generated binding to MyViewHolder.onClick, which passes the BtDevice at the holder's layout
 * position to a static listener; swapData replaces the list and rebinds.
 */
package com.welrorex.welrorex_fmbt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.model.BtDevice;

import java.util.ArrayList;
import java.util.List;

public class TextViewAdapter extends RecyclerView.Adapter<TextViewAdapter.MyViewHolder> {
    List list;
    /**
     * The listener is static, so setting or removing it on any adapter affects all instances.
     */
    private static OnListItemClickListener listener;

    public TextViewAdapter(List list) {
        // Elements must be BtDevice, since bind and onClick cast them.
        this.list = list == null ? new ArrayList<>(0) : list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A device with no name shows "Undefined".
        if (((BtDevice) list.get(position)).getName() != null) {
            holder.textView.setText(((BtDevice) list.get(position)).getName());
        } else {
            holder.textView.setText("Undefined");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_textview_element, viewGroup, false));
    }

    public void removeOnListClickListener() {
        listener = null;
    }


    public void setOnListItemClickListener(OnListItemClickListener listener) {
        TextViewAdapter.listener = listener;
    }

    public void swapData(List list) {
        this.list = list == null ? new ArrayList<BtDevice>(0) : list;
        notifyDataSetChanged();
    }

    public interface OnListItemClickListener {
        void OnItemClick(BtDevice device);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onClick() {
            // getLayoutPosition indexes the list currently shown, and when no listener is set the
            // tap is ignored.
            if (listener != null)
                listener.OnItemClick((BtDevice) list.get(getLayoutPosition()));
        }
    }
}
