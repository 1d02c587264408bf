/*
 * Hosts TenantListFragment and relays the outcome of the activities launched from it back to its
 * own caller. For each recognised result code it sets the same code as its own result and
 * finishes. For 5004 it also copies the "ADFS_Authentication_Code" extra, and unrecognised codes
 * are only logged, leaving the screen open. Pressing back reports 5006.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.TenantListFragment;

public class TenantActivity extends AppCompatActivity {


    private final String TAG = TenantActivity.class.getSimpleName();
    private TenantActivity context = this;



    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed:TenantActivity..");
        // Back uses 5006, the same code relayed below for the close action, so the caller sees one
        // code for both.
        setResult(5006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tenant);
        Log.i(TAG, "onCreate: TenantActivity Running..");
        TenantListFragment tenantListFragment = new TenantListFragment();
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost that the change may not be restored.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.tenant_layout, tenantListFragment).commitAllowingStateLoss();


    }

    /**
     * The requestCode is only logged; the branch depends solely on resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult:Tenant Activity resultCode :" + resultCode + " , requestCode :"+requestCode);

        if (resultCode == 5004) {


            // A fresh intent is built so only the authentication code is passed on, not any other
            // extras of data.
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("ADFS_Authentication_Code",
                        data.getStringExtra("ADFS_Authentication_Code"));
                setResult(resultCode, intent);
            } else {
                setResult(resultCode);
            }

            finish();
            Log.i(TAG, "onActivityResult: login success");
        } else if (resultCode == 5002) {

            setResult(5002);
            finish();
            Log.i(TAG, "onActivityResult: user logouts");
        } else if (resultCode == 5005) {


            setResult(5005);
            finish();
            Log.i(TAG, "onActivityResult: user loggin failed");
        }else if (resultCode == 5006) {
            context.setResult(5006);
            context.finish();
            Log.i(TAG, "onActivityResult: Tenant Activity close clicked");
        } else if (resultCode == CommonCodes.ERRORCODE_LOGIN_ACTIVITY_ERROR) {

            context.setResult(CommonCodes.ERRORCODE_LOGIN_ACTIVITY_ERROR);
            Log.i(TAG, "onActivityResult: login activity error caused..");
            context.finish();
            Log.i(TAG, "onActivityResult: Auth token time is expired");
        } else if (resultCode == 497) {

            context.setResult(497);
            context.finish();
            Log.i(TAG, "onActivityResult: Auth token time is expired");
        }
        else if (resultCode == CommonCodes.REQUESTCODE_ACTIVITY_LOGIN) {

            context.setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
            context.finish();
            Log.d(TAG, "Use this resultCode onActivityResult to mention our login activity : resultCode >> 4001");
            Log.i(TAG, "onActivityResult: request login activity");
        }   else {

            // Unrecognised results leave the activity open without setting a result.
            Log.i(TAG, "onActivityResult: resultCode" + resultCode + ", requestCode" + requestCode);
        }
    }
}
