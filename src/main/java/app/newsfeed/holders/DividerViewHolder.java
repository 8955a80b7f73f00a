/*
 * Inflates a related-news header layout into a row holder that binds no data, so the row shows the
 * layout as inflated; Factory.create inflates it against the parent without attaching it.
 */
package app.newsfeed.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RelatedNewsHeaderItemBinding;

public final class DividerViewHolder
  extends RecyclerView.ViewHolder
  {
  public static final Factory FACTORY = new Factory();
  /**
   * The same instance as FACTORY, under a second name.
   */
  public static final Factory factory = FACTORY;

  public DividerViewHolder(RelatedNewsHeaderItemBinding binding) {
    super(binding.getRoot());
  }

  public static final class Factory {
    private Factory() {

    }

    public final DividerViewHolder create(ViewGroup parent) {
      RelatedNewsHeaderItemBinding binding = RelatedNewsHeaderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new DividerViewHolder(binding);
    }

  }
}
