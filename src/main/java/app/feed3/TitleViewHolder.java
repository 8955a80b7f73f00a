/*
 * Binds a TitleHolder into a title line with a dot icon. For the "feed" type it colors both from
 * the holder and makes the dot blink.
 */
package app.feed3;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.live.TitleHolder;

import normeno.news.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView dotIconView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.dotIconView = (ImageView) itemView.findViewById(R.id.dot_icon);

    }

    public void bind(TitleHolder titleHolder) {
        this.titleView.setText(titleHolder.getTitle());
        // Other types get only the title text, and any color or animation from an earlier bind is
        // not reset.
        if(titleHolder.getType().equals("feed")) {
            this.titleView.setTextColor(
                    Color.parseColor(titleHolder.getColor())
            );
            String dotColor = titleHolder.getDot_color();
            // parseColor throws if getDot_color returns null or a string it cannot parse.
            this.dotIconView.setColorFilter(Color.parseColor(dotColor));

            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setInterpolator(new LinearInterpolator());
            // Alpha runs from 1 to 0 over 500 ms and then reverses, repeating without end, so one
            // fade-out and back takes 1000 ms.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            this.dotIconView.startAnimation(anim);
        }
    }
}
