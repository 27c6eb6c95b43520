// Stands in for the SDK plug-in's web page: it shows the URL and offers a share button.
package sdkplugin.stub;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebActivity extends PluginActivity {
    public static final String EXTRA_URL = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String url = activity.getIntent().getStringExtra(EXTRA_URL);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView page = new TextView(activity);
        page.setText(url);
        layout.addView(page);
        Button share = new Button(activity);
        share.setText("Share");
        share.setOnClickListener(v -> PluginSdk.getInstance().share(activity, Uri.parse(url).getHost(), url));
        layout.addView(share);
        activity.setContentView(layout);
    }
}
