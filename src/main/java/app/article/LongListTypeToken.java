/*
 * A Gson type token for List<Long>, so JSON arrays parse into Long elements instead of Gson's
 * default number type.
 */
package app.article;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LongListTypeToken extends TypeToken<List<Long>> {
    final NewsViewModel viewModel;

    LongListTypeToken(NewsViewModel newsViewModel) {
        viewModel = newsViewModel;
    }
}
