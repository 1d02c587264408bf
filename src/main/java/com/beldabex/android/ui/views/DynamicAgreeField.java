/*
 * Shows an "I Agree" checkbox beside HTML text taken from the config's field options, and reports
 * the checkbox state through DynamicField. initialiseAgreeField stores the activity, config and a
 * root view, then initialiseViews inflates the layout. It loads each option title into one WebView
 * and adds the layout to the view found in rootView under custom_agree_field_agree_field_view. The
 * checkbox is looked up before the options are checked, so the getters and setter work even when
 * no options exist and the layout is never added.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.DynamicField;

public class DynamicAgreeField extends LinearLayout implements DynamicField
{
    private static final String TAG = "DynamicAgreeField";
    
    private Activity activity;
    private SubmitTicketConfig submitTicketConfig;
    private WebView descriptionWebView;
    private CheckBox agreeCheckBox;
    /**
     * Looked up from rootView, not this view, so the layout lands wherever that id sits in the
     * caller's hierarchy.
     */
    private DynamicAgreeField dynamicAgreeField;
    private View rootView;
    private FieldOption myFieldOption;
    
    
    public DynamicAgreeField(Context context)
    {
        super(context);
        Log.i(TAG, "DynamicAgreeField: #1 constructor method called..");
    }
    
    
    public DynamicAgreeField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Log.i(TAG, "DynamicAgreeField: #2 constructor method called..");
    }
    
    
    public DynamicAgreeField(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "DynamicAgreeField: #3 constructor method called..");
    }
    
    
    /**
     * Flips the checked state, turning a tap on the description into a tap on the box.
     */
    private void toggleAgreeCheckBox(View view)
    {
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
    }
    
    
    /**
     * Depends on rootView, submitTicketConfig and activity being set, since activity supplies the
     * background colour. It is reached only through initialiseAgreeField.
     */
    private void initialiseViews()
    {
        Log.i(TAG, "initialiseViews: method called..");
        View buttonView = LayoutInflater.from(getContext()).inflate(R.layout.agree_field_layout, this, false);
        
        agreeCheckBox = buttonView.findViewById(R.id.agree_field_check_box_view);
        descriptionWebView = buttonView.findViewById(R.id.agree_field_desc_web_view);
        dynamicAgreeField = rootView.findViewById(R.id.custom_agree_field_agree_field_view);
        
        // A disabled field can't be toggled by tapping the box, and the WebView click listener
        // checks isEnabled, so tapping the text won't toggle it either.
        if (submitTicketConfig.getFieldDisabled())
        {
            agreeCheckBox.setEnabled(false);
            agreeCheckBox.setClickable(false);
            agreeCheckBox.setFocusable(false);
        }
        
        agreeCheckBox.setText("I Agree");
        
        if (submitTicketConfig.getFieldOptions() != null && submitTicketConfig.getFieldOptions().size() > 0)
        {
            Log.i(TAG, "initialiseViews: agree fields options list is not null : size >> " + submitTicketConfig.getFieldOptions().size());
            for (FieldOption fieldOption : submitTicketConfig.getFieldOptions())
            {
                Log.i(TAG, "initialiseViews: field Option value >> " + fieldOption);
                // Every pass reconfigures the same WebView; the inflated view is added only once.
                // myFieldOption ends up holding the last option.
                myFieldOption = fieldOption;
                descriptionWebView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                WebSettings webSettings = descriptionWebView.getSettings();
                webSettings.setDefaultFontSize(14);
                webSettings.setJavaScriptEnabled(false);
                webSettings.setAllowFileAccess(false);
                webSettings.setAppCacheEnabled(true);
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDefaultTextEncodingName("UTF-8");
                
                // The option title is treated as HTML and loaded with no base URL. With several
                // options, each later load replaces the earlier one in the same WebView.
                descriptionWebView.loadDataWithBaseURL(null, fieldOption.getOptionTitle(),
                    "text/html; charset=UTF-8", "UTF-8", null);
                
                WebViewClient webViewClient = new WebViewClient()
                {
                    
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        Log.i(TAG, "shouldOverrideUrlLoading: this function is running..");
                        // web links open in an external browser
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                        {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        }
                        else
                        {
                            // Any other URL is consumed too, so the WebView never navigates away
                            // from the loaded HTML.
                            return true;
                        }
                    }
                    
                    
                };
                
                descriptionWebView.setWebViewClient(webViewClient);
                
                descriptionWebView.setOnClickListener(view ->
                {
                    if (agreeCheckBox.isEnabled())
                    {
                        toggleAgreeCheckBox(view);
                    }
                });
                
                // On later passes the layout already has a parent, and adding it again would throw
                // IllegalStateException.
                if (buttonView.getParent() == null)
                {
                    dynamicAgreeField.addView(buttonView);
                }
            }
        }
        else
        {
            Log.i(TAG, "initialiseViews: agree fields options list is null..");
        }
    }
    
    
    /**
     * Must run before getValue, getIntegerValue or setValue, because agreeCheckBox is assigned
     * only in initialiseViews.
     */
    public void initialiseAgreeField(Activity activity, SubmitTicketConfig submitTicketConfig, View rootView)
    {
        Log.i(TAG, "initialiseAgreeField: method called..");
        this.activity = activity;
        this.submitTicketConfig = submitTicketConfig;
        this.rootView = rootView;
        
        initialiseViews();
    }
    
    
    @Override
    public int getIntegerValue()
    {
        Log.i(TAG, "getValue: agree button is checked >> " + agreeCheckBox.isChecked());
        return agreeCheckBox.isChecked() ? 1 : 0;
    }
    
    
    @Override
    public String getValue()
    {
        Log.i(TAG, "getValue: agree button is checked >> " + agreeCheckBox.isChecked());
        return agreeCheckBox.isChecked() ? "true" : "false";
    }
    
    
    /**
     * Only a case-insensitive "true" checks the box; null, empty or any other text unchecks it.
     * This works even when the field is disabled, since it sets the state directly.
     */
    @Override
    public void setValue(String value)
    {
        Log.i(TAG, "setValue: agree field value >> " + value);
        agreeCheckBox.setChecked(!CommonUtils.checkIsEmpty(value) && value.equalsIgnoreCase("true"));
    }
}
