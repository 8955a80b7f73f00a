/*
 * Shows a fixed array of drawable resource ids as images in an ArrayAdapter, using the same row
 * for the closed view and the drop-down list. Both overrides route to createView, so the resource
 * id given to the constructor is not used for these rows.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import normeno.news.R;

public class OperatorAdapter extends ArrayAdapter<Integer> {

    Integer[] operators;

    public OperatorAdapter(@NonNull Context context, int resource, @NonNull Integer[] objects) {
        super(context, resource, objects);
        operators = objects;
    }

    private View createView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored; a new row is inflated on every call.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_reward_phone_operator, parent, false);

        ImageView operator = (ImageView) row.findViewById(R.id.operator_view);
        // An out-of-range position leaves the layout's own image.
        if (position >= 0 && position < operators.length) {
            operator.setImageResource(operators[position]);
        }

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

}
