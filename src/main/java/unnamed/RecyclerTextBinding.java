/*
 * Abstract data-binding base that exposes a RecyclerView and an AppCompatTextView from one
 * inflated layout.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView textView;
    /**
     * A subclass supplies both views; they are stored once as final fields after ViewDataBinding
     * is set up.
     */
    protected RecyclerTextBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        , AppCompatTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.textView = textView;
    }
}
