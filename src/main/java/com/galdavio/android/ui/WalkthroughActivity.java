/*
 * Shows a six-page picture tutorial in place of the tenant list until it has been finished once.
 * finishTutorial stores WALKTHROUGH_FINISH as true, which SplashScreenActivity checks before
 * redirecting a TenantActivity route here. It also returns the tenant request code, which the
 * splash turns into TenantActivity. A back press, or a 497 or 5006 result from a screen started
 * here, is passed up to the splash as this activity's result.
 */
package com.galdavio.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.util.CommonUtils;
import com.galdavio.android.R;

import app.tutorial.TutorialActivity;
import app.tutorial.TutorialStep;

public class WalkthroughActivity extends TutorialActivity {

    private static final String TAG = WalkthroughActivity.class.getSimpleName();
    private WalkthroughActivity activity = this;

    @Override
    public void finishTutorial() {
        Log.i(TAG, "finishTutorial: finish tutorial..");
        // The flag is written before the result is set, so later launches go to TenantActivity
        // directly; apply() does the disk write in the background.
        CommonUtils.getSharedPreferencesEditor(activity).putBoolean("WALKTHROUGH_FINISH", true).apply();
        // The splash maps this result to TenantActivity.
        setResult(CommonCodes.REQUESTCODE_ACTIVITY_TENANT);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: WalkThrough activity : resultCode >> " + resultCode + " , requestCode >> " + requestCode);
        // Only 497 and 5006 are passed up. The splash opens TenantActivity for 497 and finishes on
        // a 5006 that has no data.
        if (resultCode == 497) {
            activity.setResult(497);
            activity.finish();
            Log.i(TAG, "onActivityResult: auth token time expired..");
        } else if (resultCode == 5006) {
            activity.setResult(5006);
            activity.finish();
        } else {
            Log.i(TAG, "onActivityResult: other.. " + resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // No data is attached, so the splash finishes instead of reopening the tenant list.
        setResult(5006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each page shows only an image on a white background, with empty title, content and
        // summary; the drawable is the only thing that differs between pages.
        addStep(new TutorialStep.TutorialPageBuilder()
                .setTitle("")
                .setContent("")
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setDrawable((R.drawable.walkthrough_ticket_list))
                .setSummary("")
                .build()
        );


        addStep(new TutorialStep.TutorialPageBuilder()
                .setTitle("")
                .setContent("")
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setDrawable((R.drawable.walkthrough_ticket_detail))
                .setSummary("")
                .build());

        addStep(new TutorialStep.TutorialPageBuilder()
                .setTitle("")
                .setContent("")
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setDrawable(R.drawable.walkthrough_update)
                .setSummary("")
                .build());

        addStep(new TutorialStep.TutorialPageBuilder()
                .setTitle("")
                .setContent("")
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setDrawable(R.drawable.walkthrough_comment)
                .setSummary("")
                .build());

        addStep(new TutorialStep.TutorialPageBuilder()
                .setTitle("")
                .setContent("")
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setDrawable(R.drawable.walkthrough_forward)
                .setSummary("")
                .build());

        addStep(new TutorialStep.TutorialPageBuilder()
                .setTitle("")
                .setContent("")
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setDrawable(R.drawable.walkthrough_knowledge)
                .setSummary("")
                .build());

    }
}
