package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The non-generic base of every screen; presenters cast their activity to it. */
abstract class BaseActivity : AppCompatActivity()
