/*
 * Shows TenantListFragment and passes selected results from the screens it opens back to
 * SplashScreenActivity, which decides what comes next. Each listed resultCode becomes this
 * activity's own result, and the activity then finishes. An unlisted code, such as the tenant
 * request code, is only logged, and the tenant list stays open. A back press returns 5006 with no
 * data, which the splash turns into finish.
 */
package com.galdavio.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.fragment.TenantListFragment;
import com.galdavio.android.R;

public class TenantActivity extends AppCompatActivity {

    private final String TAG = TenantActivity.class.getSimpleName();
    private TenantActivity activity = this;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:Tenant Activity resultCode :" + resultCode + " , requestCode :" + requestCode);
        if (resultCode == 5004) {
            Log.i(TAG, "onActivityResult: login success");
            if (data != null) {
                Intent mIntent = new Intent();
                // The ADFS_Authentication_Code extra is copied into a new intent because the
                // splash reads it to decide whether MainActivity receives that code; all other
                // extras in data are dropped.
                mIntent.putExtra("ADFS_Authentication_Code", data.getStringExtra("ADFS_Authentication_Code"));
                setResult(resultCode, mIntent);
            } else {
                setResult(resultCode);
            }
            finish();
        } else if (resultCode == 5002) {
            setResult(5002);
            finish();
            Log.i(TAG, "onActivityResult: user logouts");
        } else if (resultCode == 5005) {
            setResult(5005);
            finish();
            Log.i(TAG, "onActivityResult: user loggin failed");
        } else if (resultCode == 5006) {
            activity.setResult(5006);
            activity.finish();
            Log.i(TAG, "onActivityResult: Tenant Activity close clicked");
        } else if (resultCode == 497) {
            activity.setResult(497);
            activity.finish();
            Log.i(TAG, "onActivityResult: Auth token time is expired");
        } else if (resultCode == CommonCodes.REQUESTCODE_ACTIVITY_LOGIN) {
            // Passed up unchanged so that the splash, comparing it with its login request code,
            // opens LoginActivity.
            activity.setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
            activity.finish();
            Log.d(TAG, "Use this resultCode onActivityResult to mention our login activity : resultCode >> 4001");
            Log.i(TAG, "onActivityResult: request login activity");
        } else if (resultCode == CommonCodes.ERRORCODE_LOGIN_ACTIVITY_ERROR) {
            activity.setResult(CommonCodes.ERRORCODE_LOGIN_ACTIVITY_ERROR);
            Log.i(TAG, "onActivityResult: login activity error caused..");
            activity.finish();
            Log.i(TAG, "onActivityResult: Auth token time is expired");
        } else {
            Log.i(TAG, "onActivityResult: resultCode" + resultCode +
                    ", requestCode" + requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed:TenantActivity..");
        setResult(5006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_tenant);
        Log.i(TAG, "onCreate: TenantActivity Running..");
        TenantListFragment tenantListFragment = new TenantListFragment();
        // commitAllowingStateLoss does not throw when the state is already saved, but in that case
        // the replacement can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.tenant_layout,
                tenantListFragment).commitAllowingStateLoss();
    }

}
