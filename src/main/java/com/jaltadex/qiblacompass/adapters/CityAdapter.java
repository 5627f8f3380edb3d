/*
 * Feeds a RecyclerView from a list of Place values, one TextView row per place showing the place's
 * toString. Each row's click listener is attached once, when its holder is created, and hands the
 * shared OnItemClickListener the holder's current adapter position. The caller maps that position
 * back to a Place through getItem, which answers null for any position outside the list.
 */
package com.jaltadex.qiblacompass.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.listeners.OnItemClickListener;
import com.jaltadex.qiblacompass.models.Place;

import java.util.List;

/**
 * Rows of places for the search list; a tap reports the row's position to the listener.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    /**
     * Not final, because setItems swaps in a new list. The caller's list object is kept as it is,
     * not copied.
     */
    private List<Place> items;
    private final OnItemClickListener listener;

    public CityAdapter(List<Place> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<Place> items) {
        this.items = items;
        // Rebinds every row, since nothing records which rows differ between the old list and the
        // new one.
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside the list.
     */
    public Place getItem(int position) {
        // Also covers RecyclerView.NO_POSITION (-1), which getAdapterPosition gives for a row
        // being removed, so a late tap yields null instead of an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position is read when the tap happens, not when the row is bound, so a reused holder
        // reports the row it shows now.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(items.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
