/*
 * Hosts a single ProjectIMFragment, passing it the type and project_id extras from the launching
 * intent. Activity results and permission results are forwarded to that fragment, which is built
 * fresh on every onCreate.
 */
package com.obraria.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obraria.android.R;
import com.obraria.android.fragment.ProjectIMFragment;
import com.obraria.android.util.SoftKeyboardWorkaround;

public class GroupWebProActivity extends Base375Activity {

    ProjectIMFragment imFragment;


    int pageType;
    private String projectId;

    private void readIntentArgs() {
        // Without an intent, pageType stays 0 and projectId stays null, and those values go to the
        // fragment.
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("type", 0);
            projectId = getIntent().getStringExtra("project_id");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results the activity receives are passed on so the fragment can handle its own request
        // codes.
        if (imFragment != null) {
            imFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_web_layout);
        SoftKeyboardWorkaround.assist(this);
        readIntentArgs();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        bundle.putString("project_id", projectId);
        imFragment = new ProjectIMFragment();
        imFragment.setArguments(bundle);
        // replace is used rather than add, so on recreation the fragment restored by the fragment
        // manager is swapped out and no second one is stacked in the container.
        ft.replace(R.id.fragment_layout, imFragment);
        ft.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imFragment != null) {
            imFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
