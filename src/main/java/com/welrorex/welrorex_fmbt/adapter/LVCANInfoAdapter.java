/*
 * Renders LVCAN readings as a RecyclerView list framed by two spacer rows. Position 0 and position
 * keys.length + 1 hold empty views. Each position p in between shows entry p - 1 of the parallel
 * keys, values and units arrays: values supplies the label, map supplies the reading for the key,
 * and the unit code chooses a suffix. swapData replaces only the map, so the arrays given at
 * construction fix the row count and order for the adapter's lifetime.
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

import com.welrorex.welrorex_fmbt.App;
import com.welrorex.welrorex_fmbt.R;

import java.util.HashMap;

/**
 * The type LVCAN info adapter.
 */
public class LVCANInfoAdapter extends RecyclerView.Adapter<LVCANInfoAdapter.MyViewHolder> {

    /**
     * The Map.
     */
    HashMap<String,String> map;
    /**
     * The Keys.
     */
    String[] keys;
    /**
     * The Values.
     */
    String[] values;
    /**
     * The unit codes
     *
     */
    int[] units;


    /**
     * Instantiates a new LVCAN info adapter.
     *
     * @param map    the map
     * @param keys   the keys
     * @param values the values
     * @param units  the unit codes
     */
    public LVCANInfoAdapter(HashMap<String, String> map, String[] keys, String[] values, int[] units) {
        // Only the map is replaced when null; keys, values and units are stored as given, and
        // values and units must be at least as long as keys because bind indexes all three at the
        // same position.
        this.map = map == null ? new HashMap<String, String>() : map;
        this.keys = keys;
        this.values = values;
        this.units = units;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Types 0, 1 and 2 inflate row layouts wrapped in DefaultViewHolder so key and value get
        // bound; types 3 and 4 get EmptyViewHolder, which bind skips.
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

        return new DefaultViewHolder(v);
    }

    /**
     * Swap data.
     *
     * @param newMap the new map
     */
    public void swapData(HashMap<String, String> newMap) {
        // notifyDataSetChanged rebinds every visible row, so new readings show without rebuilding
        // the adapter.
        map = newMap == null ? new HashMap<String, String>() : newMap;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Switching on the holder's view type leaves spacer holders (types 3 and 4) untouched,
        // since they have no key or value views.
        switch (holder.getItemViewType()) {
            case 0:
            case 1:
            case 2:
                final DefaultViewHolder rowHolder = (DefaultViewHolder) holder;

                // Position p maps to array index p - 1 because position 0 is the top spacer; the
                // check stops any index past the end of keys.
                if (position - 1 < keys.length) {
                    rowHolder.key.setText(values[position - 1]);
                    // A key missing from the map yields an empty reading, so the row may show only
                    // a unit suffix such as " km/h".
                    String value = (map.containsKey(keys[position - 1])) ? map.get(keys[position - 1]) : "";

                    // The unit code picks a suffix appended to the reading, e.g. reading "80" with
                    // code 1 shows "80 km/h"; code 0 or any code not listed adds nothing. Codes 7,
                    // 9 to 13 and 21 read their symbols from string resources through the App
                    // context.
                    switch (units[position-1]) {
                        case 1:
                            value += " km/h";
                            break;
                        case 2:
                            value += " %";
                            break;
                        case 3:
                            value += " ltr";
                            break;
                        case 4:
                            value += " rpm";
                            break;
                        case 5:
                            value += "m";
                            break;
                        case 6:
                            value += " min";
                            break;
                        case 7:
                            value += " " + App.getContext().getString(R.string.degreeCelcius);
                            break;
                        case 8:
                            value += " kg";
                            break;
                        case 9:
                            value += " " + App.getContext().getString(R.string.square_meters);
                            break;
                        case 10:
                            value += " " + App.getContext().getString(R.string.square_meters_per_hour);
                            break;
                        case 11:
                            value += " " + App.getContext().getString(R.string.degree);
                            break;
                        case 12:
                            value += " " + App.getContext().getString(R.string.grams_per_Square_meter);
                            break;
                        case 13:
                            value += " " + App.getContext().getString(R.string.cubic_meters);
                            break;
                        case 14:
                            value += " ltr/h";
                            break;
                        case 15:
                            value += " mm";
                            break;
                        case 16:
                            value += " V";
                            break;
                        case 17:
                            value += " T";
                            break;
                        case 18:
                            value += " h";
                            break;
                        case 19:
                            value += " km";
                            break;
                        case 20:
                            value += " ltr";
                            break;
                        case 21:
                            value += " " + App.getContext().getString(R.string.degreeCelcius);
                            break;
                    }

                    rowHolder.value.setText(value);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Check order matters: the spacer checks come first, then position 1 as top row, then
        // position keys.length as bottom row. With three keys, positions 0 to 4 get types 3, 0, 2,
        // 1, 4; with one key, position 1 is a top row and no bottom row appears; with no keys,
        // positions 0 and 1 are both spacers.
        if (position == 0) {
            return 3;
        } else if (position == keys.length + 1) {
            return 4;
        } else if (position == 1) {
            return 0;
        } else if (position == keys.length) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // A null keys array gives an empty list; otherwise two spacer rows are added to the key
        // count.
        if (keys == null) {
            return 0;
        }
        return keys.length + 2;
    }

    /**
     * The type My view holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Instantiates a new My view holder.
         *
         * @param itemView the item view
         */
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Default view holder.
     */
    public class DefaultViewHolder extends MyViewHolder {
        /**
         * The Key.
         */
        TextView key;
        /**
         * The Value.
         */
        TextView value;

        /**
         * Instantiates a new Default view holder.
         *
         * @param itemView the item view
         */
        public DefaultViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds DefaultViewHolder_ViewBinding below by this holder's class
            // name plus _ViewBinding, so both names must stay in step.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The type Empty view holder.
     */
    public class EmptyViewHolder extends MyViewHolder {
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
     * The type Default view holder view binding.
     */
    public static class DefaultViewHolder_ViewBinding implements Unbinder {
        private DefaultViewHolder target;

        /**
         * Looks up the required key and value views in the row and stores them on the holder;
         * ButterKnife throws if either id is absent from the layout.
         */
        public DefaultViewHolder_ViewBinding(DefaultViewHolder target, View source) {
            this.target = target;

            target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
            target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
        }

        @Override
        public void unbind() {
            DefaultViewHolder target = this.target;
            // A second unbind throws, because the first call clears target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.key = null;
            target.value = null;
        }
    }
}
