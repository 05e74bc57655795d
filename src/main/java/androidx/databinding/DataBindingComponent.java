package androidx.databinding;

/** The per-app component the data-binding compiler generates; this app binds no adapters through it. */
public interface DataBindingComponent {
}
