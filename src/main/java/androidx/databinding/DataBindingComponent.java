package androidx.databinding;

/**
 * The component interface the binding compiler generates for each app. It carries one getter per
 * class that declares instance binding adapters; the app's bindings use none, so it is empty.
 */
public interface DataBindingComponent {
}
