package com.welrorex.welrorex_fmbt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are laid out as one top spacer (position 0), one row per list entry (list index position -
 * 1), then one bottom spacer. Five entries give seven rows.
 */
public class IOInfoAdapter extends RecyclerView.Adapter<IOInfoAdapter.DefaultViewHolder> {
    private HashMap map;
    private List list;
    private HashMap units;

    /**
     * Instantiates a new IO list adapter.
     *
     * @param map   Key Values Pairs map
     * @param units the units
     * @param list  the list
     */
    public IOInfoAdapter(HashMap map, HashMap units, List list) {
        this.map = map == null ? new HashMap() : map;
        this.list = list == null ? new ArrayList() : list;
        this.units = units == null ? new HashMap() : units;
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        // The two extra rows are the top and bottom spacers.
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. With one entry, position 1 is both first and last and gets
        // type 0. With an empty list, position 1 is the bottom spacer because the list.size() + 1
        // check runs before the position == 1 check.
        if (position == 0) {
            return 3;
        } else if (position == list.size() + 1) {
            return 4;
        } else if (position == 1) {
            return 0;
        } else if (position == list.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // Only key/value rows are MyViewHolder, so spacer rows are left unbound.
        if (holder instanceof MyViewHolder) {
            MyViewHolder rowHolder = (MyViewHolder) holder;

            // List items must be Map.Entry. The left text is the display name that map holds for
            // the entry key, not the key itself.
            rowHolder.key.setText((CharSequence) map.get(((Map.Entry) list.get(position - 1)).getKey()));
            // A unit of "0", or none, means no suffix. Otherwise the unit follows a space, e.g.
            // value "12" with unit "V" shows "12 V".
            rowHolder.value.setText(units.get(((Map.Entry) list.get(position - 1)).getKey()) == null
                    || "0".equals(units.get(((Map.Entry) list.get(position - 1)).getKey())) ?
                    (CharSequence) ((Map.Entry) list.get(position - 1)).getValue() :
                    ((String) ((Map.Entry) list.get(position - 1)).getValue() + " " + (String) units.get(((Map.Entry) list.get(position - 1)).getKey())));
        }

    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvcan_top_element, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvcan_bottom_element, parent, false);
        } else if (viewType == 3) {
            // Types 3 and 4 get EmptyViewHolder, so onBindViewHolder skips them.
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_element, parent, false));
        } else if (viewType == 4) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_element_16dp, parent, false));
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvcan_element, parent, false);
        }

        return new MyViewHolder(v);
    }

    /**
     * Swap data.
     *
     * @param list the list
     */
    public void swapData(List list) {
        // A null list becomes empty, so the adapter then shows just the two spacer rows.
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    /**
     * The type My view holder.
     */
    public class MyViewHolder extends DefaultViewHolder {

        /**
         * The Key.
         */
        TextView key;
        /**
         * The Value.
         */
        TextView value;

        /**
         * Instantiates a new My view holder.
         *
         * @param itemView the item view
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding is skipped for a null view, which leaves key and value null.
            if (itemView != null) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The type Default view holder.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        /**
         * Instantiates a new Default view holder.
         *
         * @param itemView the item view
         */
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The type Empty view holder.
     */
    public class EmptyViewHolder extends DefaultViewHolder {
        /**
         * Instantiates a new Empty view holder.
         *
         * @param itemView the item view
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
