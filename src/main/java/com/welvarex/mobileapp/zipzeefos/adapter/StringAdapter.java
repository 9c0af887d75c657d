/*
 * Supplies a spinner with strings, styling the closed view and inflating a separate spinnertitle
 * row for each drop-down entry. getView restyles ArrayAdapter's own TextView, while
 * getDropDownView delegates to getCustomView.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.R;

import java.util.List;

public class StringAdapter extends ArrayAdapter<String> {
    // Your sent context
    private Context activity;
    // Your custom values for the spinner
    private List<String> data;
    LayoutInflater inflater;

    public StringAdapter(Context context, int textViewResourceId,
                         List<String> objects) {
        super(context, textViewResourceId, objects);
        activity = context;
        data = objects;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        // The cast requires textViewResourceId to name a layout whose root is a TextView.
        TextView v = (TextView) super.getView(pos, convertView, parent);

        // The width cap and padding values are in pixels, not dp.
        v.setMaxWidth(110);
        v.setPadding(0, 5, 0, 5);
        v.setTextColor(Color.BLACK);
        String tempValues = data.get(pos);
        v.setText(tempValues);
        return v;
    }

    /**
     * A fresh row is inflated on every call and convertView is ignored, so drop-down rows are
     * never recycled.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {


        View row = inflater.inflate(R.layout.spinnertitle, parent, false);
        String tempValues = data.get(position);

        TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
        label.setText(tempValues);


        return row;
    }
}
