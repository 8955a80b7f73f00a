/*
 * Holds the leaderboard button view, looked up by id once when the holder is created.
 */
package app.feed2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import normeno.news.R;

public class LeaderboardButtonViewHolder extends RecyclerView.ViewHolder {

    View leaderboardButton;

    LeaderboardButtonViewHolder(View itemView) {
        super(itemView);

        leaderboardButton = itemView.findViewById(R.id.showLeaderBoard);
    }
}
