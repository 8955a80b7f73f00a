/*
 * Holds the name label and toggle switch of one topic row, looked up once when the holder is
 * created.
 */
package app.feed2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import normeno.news.R;

class TopicSwitchHolder extends RecyclerView.ViewHolder {
    TextView name;
    SwitchCompat switchButton;

    TopicSwitchHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        switchButton = itemView.findViewById(R.id.switch_btn);
    }
}
