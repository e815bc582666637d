package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items of type T. Each row is inflated from getLayoutId(), its
 * view holder (VH) is made once by getViewHolder and kept as the row's tag, and bindView fills
 * it. getFilter() keeps the items for which hasData(item, text) is true.
 */
public abstract class AbstractBaseAdapter<T, VH> extends BaseAdapter implements Filterable {

    protected final Context mContext;
    private final List<T> allItems = new ArrayList<>();
    private List<T> shownItems = allItems;
    private String shownFilterText = "";

    public AbstractBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the items and returns this adapter, so it can be built in one expression.
     */
    public AbstractBaseAdapter<T, VH> addAllItems(List<T> items) {
        synchronized (allItems) {
            allItems.clear();
            shownItems = allItems;
            if (items != null) {
                allItems.addAll(items);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends the items after those already shown.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            synchronized (allItems) {
                allItems.addAll(items);
            }
            if (shownItems != allItems) {
                for (T item : items) {
                    if (hasData(item, shownFilterText)) {
                        shownItems.add(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public abstract void bindView(int position, VH holder, T item);

    public abstract int getLayoutId();

    public abstract VH getViewHolder(View view);

    /**
     * Whether the item matches the filter text; without an override every item matches.
     */
    protected boolean hasData(T item, String filterString) {
        return true;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VH holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = getViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VH) view.getTag();
        }
        bindView(position, holder, getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> matches = new ArrayList<>();
                String text = constraint == null ? "" : constraint.toString();
                List<T> snapshot;
                synchronized (allItems) {
                    snapshot = new ArrayList<>(allItems);
                }
                for (T item : snapshot) {
                    if (hasData(item, text)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems = (List<T>) results.values;
                shownFilterText = constraint == null ? "" : constraint.toString();
                notifyDataSetChanged();
            }
        };
    }
}
