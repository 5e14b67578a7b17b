package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

// Hand-written binding of R.layout.home_fragment (HomeFragment looks the views up itself).
class HomeFragmentBinding(
    val root: ConstraintLayout,
    val artistFragContainer: RecyclerView,
    val mediaFragContainer: RecyclerView
)
