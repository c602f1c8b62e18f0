/*
 * Connects the home screen to an activity-scoped HomeViewModel: its text fills the label, the
 * label hides once the map is loaded, and two buttons open dialog screens.
 */
package prisavel.net.mapsv3_java;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import prisavel.net.mapsv3_java.ui.home.HomeViewModel;

/**
 * The home screen: loads the map and opens the Credits and Privacy Policy screens.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        TextView textView = findViewById(R.id.text_home);
        // The tests reach this same instance with their own ViewModelProvider on the activity.
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.getText().observe(this, textView::setText);
        homeViewModel.getIsMapLoaded().observe(this, loaded -> textView.setVisibility(loaded ? View.GONE : View.VISIBLE));
        findViewById(R.id.button_credits).setOnClickListener(v -> new CreditsFragment().show(getSupportFragmentManager(), null));
        findViewById(R.id.button_privacy_policy).setOnClickListener(v -> new PrivacyPolicyFragment().show(getSupportFragmentManager(), null));
        // Called after the observers are attached, so each text and load-state change from the
        // load reaches the label.
        homeViewModel.loadMap(this);
    }
}
