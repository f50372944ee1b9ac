/*
 * Feeds grid_item cells to a grid. The count comes from the list it is given, but each cell's
 * ResolveInfo is read from the chooser's resolveInfos, so both must match by position. Each cell
 * shows the activity's label in a condensed Roboto face loaded from assets. Its icon is requested
 * from the chooser's icon loader by package and class name. Unlike the list adapters, the holder
 * being filled is kept in this adapter's own field.
 */
package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GridActivityChooserAdapter extends BaseAdapter {

    final GridActivityChooser chooser;
    private List items;
    private Typeface typeface;
    private ActivityViewHolder holder;

    GridActivityChooserAdapter(GridActivityChooser chooser, Context context, List list) {
        super();
        this.chooser = chooser;
        items = list;
        // The typeface is read from assets once per adapter and shared by all cells.
        typeface = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the item id, so ids follow positions rather than particular
        // activities.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view2 == null) {
            Log.d("Quickly", "Creating view");
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view2 = inflater.inflate(R.layout.grid_item, viewGroup, false);
            holder = new ActivityViewHolder();
            holder.titleView = (TextView)view2.findViewById(R.id.text);
            holder.titleView.setTypeface(typeface);
            holder.iconView = (ImageView)view2.findViewById(R.id.image);
            view2.setTag(holder);
        } else {
            holder = (ActivityViewHolder)view2.getTag();
        }
        if (((ResolveInfo)chooser.resolveInfos.get(i)) != null) {
            // Clears any color filter a long press put on a recycled icon, so a reused cell is not
            // left tinted.
            holder.iconView.clearColorFilter();
            holder.activityInfo = ((ResolveInfo)chooser.resolveInfos.get(i)).activityInfo;
            holder.titleView.setText(holder.activityInfo.loadLabel(chooser.packageManager).toString());
            holder.iconView.setTag(holder.activityInfo.name);
            chooser.iconLoader.loadIcon(new ComponentName(holder.activityInfo.applicationInfo.packageName, holder.activityInfo.name), holder);
        }
        return view2;
    }
}
