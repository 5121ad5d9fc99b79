package androidx.databinding;

/**
 * What a data-binding build generates for the app's binding adapters; the app has none.
 */
public interface DataBindingComponent {
}
