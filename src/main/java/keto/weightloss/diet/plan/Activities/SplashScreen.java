package keto.weightloss.diet.plan.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.walking_files.SecondActivity;

/**
 * The launcher: opens the main screen. GetPremium restarts the app through it after a purchase.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SecondActivity.class));
        finish();
    }
}
