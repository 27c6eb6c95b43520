// Stands in for the SDK plug-in's user-centre page (also its phone-binding view), built in code.
package sdkplugin.stub;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserCenterActivity extends PluginActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_VIEW = "view";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int type = activity.getIntent().getIntExtra(EXTRA_TYPE, 0);
        String view = activity.getIntent().getStringExtra(EXTRA_VIEW);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("User centre: " + (view == null ? "home" : view) + ", type " + type);
        layout.addView(title);
        TextView account = new TextView(activity);
        String user = PluginSdk.getInstance().getLoginAccount();
        account.setText(user == null ? "Not signed in" : "Account: " + user);
        layout.addView(account);
        Button switchAccount = new Button(activity);
        switchAccount.setText("Switch account");
        switchAccount.setOnClickListener(v -> {
            PluginSdk.getInstance().switchAccount();
            activity.finish();
        });
        layout.addView(switchAccount);
        activity.setContentView(layout);
    }
}
