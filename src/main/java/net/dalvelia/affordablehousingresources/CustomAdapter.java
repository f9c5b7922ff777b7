/*
 * ArrayAdapter of strings that draws each string into the titleText view of a
 * basicdetailitemlayout row; every getView call inflates a new row and fills only that one text
 * view.
 */
package net.dalvelia.affordablehousingresources;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class CustomAdapter extends ArrayAdapter<String> {

    public CustomAdapter(Context context, ArrayList<String> titleArray) {
        super(context, R.layout.basicdetailitemlayout, titleArray);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing parent with attachToRoot false applies the parent's layout parameters without
        // adding the row; the list adds the returned view itself.
        View customView = inflater.inflate(R.layout.basicdetailitemlayout, parent, false);

        String singleItem = getItem(position);

        TextView titleText = customView.findViewById(R.id.titleText);
        TextView subtitleText = customView.findViewById(R.id.subtitleText);

        titleText.setText(singleItem);

        return customView;
    }
}
