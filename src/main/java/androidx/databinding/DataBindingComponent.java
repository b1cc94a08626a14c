package androidx.databinding;

/**
 * Holds the instances that bind custom binding adapters. The app's layouts use no instance binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
