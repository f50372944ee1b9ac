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

    public TypefaceArrayAdapter(Context acontext, int i, ArrayList arraylist) {
        super(acontext, i, arraylist);
        resourceId = i;
        context = acontext;
        items = arraylist;
        // The font is loaded once per adapter, and RobotoCondensed-Regular.ttf must be present in
        // assets.
        typeface = Typeface.createFromAsset(acontext.getAssets(), "RobotoCondensed-Regular.ttf");

    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        if (view1 == null)
            view1 = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(resourceId, null);
        // A null item leaves a recycled row showing its earlier text. Non-null items must be
        // CharSequences.
        if (items.get(i) != null) {
            TextView textview = (TextView)view1.findViewById(R.id.text1);
            textview.setTypeface(typeface);
            textview.setText((CharSequence) items.get(i));
        }
        return view1;
    }
}
