/*
 * Hosts the fasting screen: it inflates the activity layout and puts a new FastingFragment into
 * the fg1 container, replacing any fragment already there.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import keto.weightloss.diet.plan.R

class FastingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fasting)
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        // commit() schedules the swap instead of running it at once.
        ft.replace(R.id.fg1, FastingFragment()).commit()
    }
}
