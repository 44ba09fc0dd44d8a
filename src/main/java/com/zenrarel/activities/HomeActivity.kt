/*
 * Shows a bottom-navigation screen that swaps fragments into mainLayout. onCreate builds
 * fragmentList, wires the menu and then opens index 0. Every swap goes through openFragmentNow,
 * and the menu listener calls it only for item_0.
 */
package com.zenrarel.activities

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrarel.R
import com.zenrarel.fragments.DiaryFragment2

class HomeActivity : AppCompatActivity() {
    /**
     * Filled in onCreate: index 0 is the diary fragment and indexes 1 to 3 are three separate
     * RecentFoodFragment instances. Reading it before onCreate throws.
     */
    lateinit var fragmentList :ArrayList<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        fragmentList = ArrayList()
        fragmentList.add(DiaryFragment2())
        fragmentList.add(RecentFoodFragment())
        fragmentList.add(RecentFoodFragment())
        fragmentList.add(RecentFoodFragment())
        // Must come after the list is filled, because initBottomNavMenu reads fragmentList[0].
        initBottomNavMenu()
        openFragmentNow( fragmentList[0])
    }

    fun openFragmentNow(fragment: Fragment)
    {
        Log.e("ajlkdhlaskjd", "open fragment")
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Replace whatever is in the mainLayout view with this fragment
        fragmentTransaction.replace(R.id.mainLayout, fragment)
        // commit only schedules the replace, so the swap happens later on the main thread, not
        // before this method returns.
        fragmentTransaction.commit()
    }

    private fun initBottomNavMenu() {
        // Set before the listener is attached, so this selection does not reach the listener. The
        // explicit open below shows fragment 0.
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId=R.id.item_0
        openFragmentNow(fragmentList[0])
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.item_0 -> {
                    openFragmentNow(fragmentList[0])
                    true
                }
                // Returning true marks the item as selected while the shown fragment stays the
                // same.
                R.id.item_1 -> {
                    true

                }
                R.id.item_2 -> {
                    true
                }
                R.id.item_3 -> {
                    true
                }

                else -> {
                    // Any other id returns false, so the menu does not select it.
                    false
                }
            }

        }

    }

}
