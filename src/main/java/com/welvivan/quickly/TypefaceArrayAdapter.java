/*
 * Shows each element of items as text in the text1 view of the given layout resource. The text
 * uses a condensed Roboto face loaded from assets once per adapter. Elements are cast to
 * CharSequence, so items must hold strings or other character sequences.
 */
package com.welvivan.quickly;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TypefaceArrayAdapter extends ArrayAdapter {

    int resourceId;
    Context context;
    ArrayList items = null;
    Typeface typeface;

    public TypefaceArrayAdapter(Context context, int resourceId, ArrayList items) {
        super(context, resourceId, items);
        this.resourceId = resourceId;
        this.context = context;
        this.items = items;
        typeface = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The layout is inflated with a null parent, so its root gets no layout parameters from a
        // parent.
        if (view == null)
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourceId, null);
        // A null element leaves a recycled view showing its previous text.
        if (items.get(position) != null) {
            TextView textview = (TextView)view.findViewById(R.id.text1);
            textview.setTypeface(typeface);
            textview.setText((CharSequence) items.get(position));
        }
        return view;
    }
}
