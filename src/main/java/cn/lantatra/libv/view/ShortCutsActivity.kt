/*
 * Opens the shortcuts editor fragment in this screen's container and passes it a "FROM_FILE"
 * argument set to false.
 */
package cn.lantatra.libv.View

import android.os.Bundle
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import cn.lantatra.libv.ApplicationBase.BaseActivity
import cn.lantatra.libv.R

class ShortCutsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mua)
        ButterKnife.bind(this)
        val fragment: Fragment = EditorShortCutsFragment()
        val args = Bundle()
        args.putBoolean("FROM_FILE", false)
        fragment.arguments = args
        // Because the transaction is added to the back stack, the first back press pops this
        // transaction and removes the fragment instead of finishing the activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
