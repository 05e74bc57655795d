package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A card of the walk tab that shows the layout it is made with. */
open class LayoutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt("layout"), container, false)

    fun withLayout(layout: Int) = apply { arguments = Bundle().apply { putInt("layout", layout) } }
}

/** The walk tab's data-count card. */
object DataCountFragmentFactory {
    fun create(layout: Int): Fragment = LayoutFragment().withLayout(layout)
}
