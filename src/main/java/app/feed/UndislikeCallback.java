package app.feed;

import android.annotation.SuppressLint;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import zf.f0_2;

    /**
     * On e(), stores me 0 and lowers the dislike count, so 3 becomes 2. Otherwise the colors are
     * recomputed from the unchanged stored vote, which restores the dislike highlight.
     */
    class UndislikeCallback implements d_2<f0_2> {
        final CommentModal outer;

        UndislikeCallback(CommentModal outer) {
            this.outer = outer;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void a(b_2<f0_2> call, t_2<f0_2> response) {
            if (response.e()) {
                outer.selectedComment.setMe(0);
                outer.selectedComment.setDislike(outer.selectedComment.getDislike() - 1);
                outer.dislikeCountText.setText(Integer.toString(outer.selectedComment.getDislike()));
            } else {
                outer.updateVoteColors();
                outer.showVoteError("Dislike action failed");
            }
        }

        @Override
        public void b(b_2<f0_2> call, Throwable t) {
            outer.updateVoteColors();
            outer.showVoteError("Dislike action failed");
        }
    }
