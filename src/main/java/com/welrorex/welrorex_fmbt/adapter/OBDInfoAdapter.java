/*
 * Renders OBD readings as a RecyclerView list with a spacer row above and below the entries. Each
 * row at position p shows entry p - 1 of the label, key and unit lists fixed at construction, with
 * the reading taken from map by key. swapData replaces only the map and rebinds. Row type decides
 * both the layout inflated and, through the MyViewHolder check, whether bind fills the row.
 */
package com.welrorex.welrorex_fmbt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The type OBD info adapter.
 */
public class OBDInfoAdapter extends RecyclerView.Adapter<OBDInfoAdapter.DefaultViewHolder> {

    /**
     * The Map.
     */
    private HashMap<String,String> map;
    /**
     * The Keys.
     */
    private ArrayList<String> keys;
    /**
     * The Values.
     */
    private ArrayList<String> values;
    /**
     * The String units
     *
     */
    private ArrayList<String> units;


    /**
     * Instantiates a new OBD info adapter.
     *
     * @param map    the map
     * @param keys   the keys
     * @param values the values
     * @param units  the units
     */
    public OBDInfoAdapter(HashMap<String, String> map, String[] keys, String[] values, String[] units) {
        // The three arrays are copied into new lists, so later changes to the callers' arrays
        // don't reach the adapter; they must be equally long because bind reads all three at the
        // same index.
        this.map = map == null ? new HashMap<String, String>() : map;
        this.keys = new ArrayList<>();
        this.values = new ArrayList<>();
        this.units = new ArrayList<>();

        this.keys.addAll(Arrays.asList(keys));
        this.values.addAll(Arrays.asList(values));
        this.units.addAll(Arrays.asList(units));
    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Types 0, 1 and 2 get a MyViewHolder with key and value views; 3 and 4 get an
        // EmptyViewHolder, which bind skips.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvcan_top_element, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvcan_bottom_element, parent, false);
        } else if (viewType == 3) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_element, parent, false));
        } else if (viewType == 4) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_element_16dp, parent, false));
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lvcan_element, parent, false);
        }

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {

        // Only MyViewHolder rows carry text views; spacer holders fail this check and stay blank.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder rowHolder = (MyViewHolder) holder;
            rowHolder.key.setText(values.get(position-1));

            // A unit of "0" means no suffix. With reading "3000" and unit "rpm" the row shows
            // "3000 rpm"; if the key is absent from the map the row shows just "rpm", or nothing
            // when the unit is "0".
            if (map.containsKey(keys.get(position-1))) {
                rowHolder.value.setText(units.get(position-1).equals("0") ?
                        map.get(keys.get(position - 1)) :
                        map.get(keys.get(position - 1)) + " " + units.get(position - 1));
            } else {
                rowHolder.value.setText(units.get(position-1).equals("0") ? "" : units.get(position - 1));
            }

        }
    }

    /**
     * Swap data.
     *
     * @param newMap the new map
     */
    public void swapData(HashMap<String, String> newMap) {
        map = newMap == null ? new HashMap<String, String>() : newMap;
        // notifyDataSetChanged rebinds all rows so the new readings appear.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Spacer checks run first, then top and bottom; with two keys, positions 0 to 3 get types
        // 3, 0, 1, 4, and with one key, position 1 is a top row with no bottom row.
        if (position == 0) {
            return 3;
        } else if (position == keys.size() + 1) {
            return 4;
        } else if (position == 1) {
            return 0;
        } else if (position == keys.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        if (keys == null) {
            return 0;
        }
        // Two spacer rows are added to the entry count, e.g. 12 entries give 14 positions.
        return keys.size() + 2;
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
            if (itemView != null) {
                // ButterKnife.bind locates MyViewHolder_ViewBinding below by this holder's class
                // name plus _ViewBinding.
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

    /**
     * The type My view holder view binding.
     */
    public static class MyViewHolder_ViewBinding implements Unbinder {
        private MyViewHolder target;

        public MyViewHolder_ViewBinding(MyViewHolder target, View source) {
            this.target = target;

            // Both views are required; ButterKnife throws if the row layout lacks either id.
            target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
            target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
        }

        @Override
        public void unbind() {
            MyViewHolder target = this.target;
            // Unbinding twice throws, because the first call clears target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.key = null;
            target.value = null;
        }
    }
}
