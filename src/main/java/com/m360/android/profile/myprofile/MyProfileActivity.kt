package com.m360.android.profile.myprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the current user's profile hub, [MyProfileFragment], full screen.
 */
class MyProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MyProfileFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MyProfileActivity::class.java)
    }
}
