/*
 * Dialog fragment that fills a text layout with a fixed list of attributions and shows the host's
 * action bar titled "Credits" only between start and stop.
 */
package prisavel.net.mapsv3_java;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public class CreditsFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the same layout as PrivacyPolicyFragment, so that layout must contain a TextView
        // with id textView for onViewCreated to fill.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The view passed in is the one just inflated, so the text is set once per view creation
        // and replaces whatever the layout held.
        TextView textView= view.findViewById(R.id.textView);
        String text ="Estonia Offline Map Credits \n\n\n" +
                "Open Street Maps (https://www.openstreetmap.org/)\n\n" +
                "Open Street Maps Contributors\n\n" +
                "Graphhopper (https://www.graphhopper.com/)\n\n" +
                "mapsforge (https://github.com/mapsforge/mapsforge)\n\n" +
                "MAKI icons (https://labs.mapbox.com/maki-icons/)\n\n" +
                "Google icons (https://fonts.google.com/icons)\n\n" +
                "Google fonts (https://fonts.google.com)\n\n" +
                "Wikivoyage guides (https://www.wikivoyage.org/)\n\n" +
                "Wikivoyage English editors (https://en.wikivoyage.org/wiki/Special:RecentChanges)\n\n";
        textView.setText(text);
    }

    /**
     * Casts the host to AppCompatActivity; a host of another type, or one without a support action
     * bar, makes this throw.
     */
    @Override
    public void onStart () {
        super.onStart ();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Credits");
    }

    /**
     * Hides the bar shown in onStart, so it stays visible only while this fragment is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

}
