/*
 * Shows a list of badges as cards with a name, a section label, an image and an optional
 * "collected" label, and opens a share screen when a card is tapped. Callers supply the list and a
 * collectable flag through setData and the image prefix through setImageBaseUrl, usually by way of
 * the nested builder. onBindViewHolder and shareBadge both build an image address as that prefix
 * plus the badge key plus ".png". The app language from NewsUtils picks either English names with
 * raw section values or Bengali names with section labels from string resources. Taps share only
 * while collectable is true.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NewsUtils;

import com.normeno.rc.newsic.activity.BadgeShareActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.SingleBadgesData;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.List;

import normeno.news.R;

public class BadgeAdapter2 extends RecyclerView.Adapter<BadgeAdapter2.BadgeViewHolder> {

    /**
     * Created once for the whole class in the static block below and shared by every instance.
     */
    public static APIService apiService;
    private List<SingleBadgesData> badges;
    /**
     * Prefix for badge image addresses, read both when binding and when sharing, so it should be
     * set before rows are shown.
     */
    public String imageBaseUrl;
    /**
     * Decides both whether the collected label is visible and whether a tap shares the badge; it
     * is set only through setData.
     */
    private boolean collectable;
    private FragmentActivity activity;

    static {
        apiService = RetrofitClient.getAPIService();
    }

    public BadgeAdapter2(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the share intent from three parts: the image address, a display name with its section
     * in brackets, and the badge status. For a key such as quiz_1 the image is the prefix followed
     * by quiz_1.png. In non-English mode only the quiz, read and write sections get a badgeName
     * extra, and any other section sends none.
     */
    private void shareBadge(SingleBadgesData data) {
        String baseUrl = imageBaseUrl;
        String imageUrl = baseUrl + data.getKey() + ".png";
        Intent intent = new Intent(activity, BadgeShareActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        if (NewsUtils.getLanguage(activity).equals("en")) {
            intent.putExtra("badgeName", data.getName() + " (" + data.getSection() + ")");
        } else {
            if (data.getSection().equals("quiz")) {
                intent.putExtra("badgeName", data.getName_bn() + " (" + activity.getResources().getString(R.string.bottom_navbar_quiz) + ")");
            } else if (data.getSection().equals("read")) {
                intent.putExtra("badgeName", data.getName_bn() + " (" + activity.getResources().getString(R.string.read) + ")");
            } else if (data.getSection().equals("write")) {
                intent.putExtra("badgeName", data.getName_bn() + " (" + activity.getResources().getString(R.string.write) + ")");
            }
        }
        intent.putExtra("status", data.getStatus());
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        // Resets the recycled row first. By the end of this block the progress bar, position text
        // and badge icon are hidden, and the collected label and the card are enabled.
        holder.collectedText.setEnabled(false);
        holder.progressBar.setVisibility(View.GONE);
        holder.badgeView.setEnabled(false);
        holder.playerPosition.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);
        holder.collectedText.setVisibility(View.GONE);
        holder.collectedText.setEnabled(true);
        holder.badgeView.setEnabled(true);
        holder.playerPosition.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);
        // The collected label always gets the same resource text at 11sp; only its visibility
        // depends on collectable.
        holder.collectedText.setText(activity.getResources().getString(R.string.collected));
        holder.collectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        if (this.collectable) {
            holder.collectedText.setVisibility(View.VISIBLE);
        } else {
            holder.collectedText.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time but reads collectable and the badge list
        // again on each tap. A later setData call therefore changes what a tap does even without a
        // rebind.
        holder.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BadgeAdapter2.this.collectable) {
                    NewsUtils.logFirebaseAndMixpanelEvent(BadgeAdapter2.this.activity, "SOURCE", "SOURCE", "SOURCE_BADGE_SUCCESS");
                    BadgeAdapter2.this.shareBadge((SingleBadgesData) BadgeAdapter2.this.badges.get(position));
                }
            }
        });
        if (NewsUtils.getLanguage(activity).equals("en")) {
            holder.nameText.setText(this.badges.get(position).getName());
            holder.sectionText.setText(this.badges.get(position).getSection());
        } else {
            // Non-English rows use the Bengali name and map the three known section values to
            // resource labels. Any other section leaves the section text as the recycled row had
            // it.
            holder.nameText.setText(this.badges.get(position).getName_bn());
            if (this.badges.get(position).getSection().equals("quiz")) {
                holder.sectionText.setText(activity.getResources().getString(R.string.bottom_navbar_quiz));
            } else if (this.badges.get(position).getSection().equals("read")) {
                holder.sectionText.setText(activity.getResources().getString(R.string.read));
            } else if (this.badges.get(position).getSection().equals("write")) {
                holder.sectionText.setText(activity.getResources().getString(R.string.write));
            }
        }
        if (this.badges.get(position) != null) {
            // A badge without a key gets a null address, so only badges with a key request a real
            // image. The default drawable is shown when a load fails.
            String imageUrl = null;
            if (this.badges.get(position).getKey() != null) {
                imageUrl = imageBaseUrl + this.badges.get(position).getKey() + ".png";
            }
            com.squareup.picasso.Picasso.get().load(imageUrl).fit().error(activity.getResources().getDrawable(R.drawable.defult_image)).into(holder.avatarImage);
        }
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_single_badge_layout, parent, false);
        return new BadgeViewHolder(view);
    }

    /**
     * Replaces the list and the collectable flag. The adapter is told to redraw only when isUpdate
     * is true, so pass false only before the adapter is attached or when a refresh follows anyway.
     */
    public void setData(List<SingleBadgesData> badges, boolean isUpdate, boolean collectable) {
        this.badges = badges;
        this.collectable = collectable;
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    public void setImageBaseUrl(String url) {
        // Concatenating with an empty string turns a null url into the text "null" instead of
        // leaving the field null.
        imageBaseUrl = "" + url;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setData must run before the RecyclerView asks for a count.
        return this.badges.size();
    }

    /**
     * Holds the row views; this adapter only ever hides progressBar, badgeIcon and playerPosition.
     */
    public class BadgeViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionText;
        public TextView collectedText;
        public TextView nameText;
        public ImageView avatarImage;
        ProgressBar progressBar;
        View badgeView;
        View badgeIcon;
        CustomTextView playerPosition;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            this.sectionText = (TextView) itemView.findViewById(R.id.section);
            this.collectedText = (TextView) itemView.findViewById(R.id.collected);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            this.badgeView = itemView.findViewById(R.id.badgeView);
            this.badgeIcon = itemView.findViewById(R.id.badge);
            this.playerPosition = (CustomTextView) itemView.findViewById(R.id.player_position);
        }
    }

    /**
     * Collects a list and an image prefix and writes them into one adapter created up front. build
     * returns that same adapter on every call.
     */
    public static class BadgeAdapterBuilder {
        private BadgeAdapter2 adapter;
        private List<SingleBadgesData> dataList;
        String baseUrl;

        public BadgeAdapterBuilder(Context context, FragmentActivity activity) {
            this.adapter = new BadgeAdapter2(activity);
        }

        /**
         * Installs the list with no redraw and collectable set to false, so a built adapter does
         * not share on tap until setData is called again with true. Without a list, build throws.
         */
        public BadgeAdapter2 build() throws Exception {
            if (this.dataList != null) {
                this.adapter.setData(this.dataList, false, false);
                return this.adapter;
            }
            throw new Exception("datalist not set");
        }

        public BadgeAdapterBuilder setDataList(List<SingleBadgesData> dataList) {
            this.dataList = dataList;
            return this;
        }

        public BadgeAdapterBuilder setBaseUrl(String url) {
            this.baseUrl = "" + url;
            // Writes straight into the adapter, so the prefix is in place whether this runs before
            // or after build.
            this.adapter.setImageBaseUrl(this.baseUrl);
            return this;
        }
    }
}
