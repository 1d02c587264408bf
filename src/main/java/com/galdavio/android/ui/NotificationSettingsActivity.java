/*
 * Shows the user's push notification settings as a list of switches, plus controls for the
 * notification sound and for whether notifications are blocked. onCreate inflates the views, which
 * wires the listeners and starts fetching the settings into a list shared with the adapter.
 * onResume then refreshes the sound and block sections from the OS channel state or stored
 * preferences, and sets whether the row switches are enabled. Toggling a row stores the choice in
 * shared preferences and sends it to the server, reverting the switch if the request fails. Error
 * code 497 from any of these steps is handed back as the activity result and the screen closes.
 */
package com.galdavio.android.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MessageResponse;
import app.model.PushSetting;
import app.model.PushSettingUpdate;
import app.data.push.service.PushSettingsService;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.ui.util.CommonUtils;
import com.galdavio.android.R;
import com.galdavio.android.utils.NotificationPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Main class to handle Notification Settings activity
 */
public class NotificationSettingsActivity extends AppCompatActivity {
    private String logTag = NotificationSettingsActivity.class.getSimpleName();
    private NotificationSettingsActivity activity = this;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Owned by the activity and shared by reference with the adapter, so loadNotifications fills
     * it in place and only needs notifyDataSetChanged.
     */
    private List<PushSetting> notifications = new ArrayList<>();
    private ProgressBar progressBar;
    private RelativeLayout settingsLayout;
    private TextView emptyText;
    private View reloadView;
    private Switch soundSwitch;
    private TextView blockAllText;
    private TextView blockSoundText;
    private TextView notifiAccessText;
    private TextView soundBlockedText;
    private TextView soundAccessText;
    private RelativeLayout blockLayout;
    /**
     * Null until onResume gets a registration result; only the value 497 is acted on.
     */
    private Integer resultCode = null;
    private ViewGroup parentGroup;
    /**
     * Read by onBindViewHolder on every bind, so a change shows only after the adapter is
     * notified.
     */
    private boolean switchesDisabled = false;
    /**
     * Set only on API 26 and above, where channels exist.
     */
    private NotificationManager notificationManager;
    private RelativeLayout blockSoundLayout;

    /**
     * Looks up every view, builds the adapter, starts loading and attaches the click listeners.
     * The reload button calls it again, which rebuilds the adapter on the same list and refetches.
     */
    private void inflateViews() {
        progressBar = findViewById(R.id.event_progressBar);
        settingsLayout = (RelativeLayout) findViewById(R.id.settings_relative_lyout);
        emptyText = (TextView) findViewById(R.id.empty_events);
        reloadView = findViewById(R.id.setting_reload);

        // Hidden at start; showReloadView makes it visible after a failed request.
        reloadView.setVisibility(View.GONE);

        blockLayout = (RelativeLayout) findViewById(R.id.block_layout);
        blockAllText = (TextView) findViewById(R.id.blockAll_txtV);
        soundAccessText = (TextView) findViewById(R.id.notifi_sound_access_txtV);
        blockSoundText = (TextView) findViewById(R.id.block_notifi_sound);
        soundSwitch = (Switch) findViewById(R.id.notifi_sound_switch);
        blockSoundLayout = (RelativeLayout) findViewById(R.id.block_notifi_sound_layout);
        soundBlockedText = (TextView) findViewById(R.id.notifi_sound_blocked_txtV);
        notifiAccessText = (TextView) findViewById(R.id.notifi_access_txtV);


        recyclerView = findViewById(R.id.settings_recyclerView);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setScrollbarFadingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list object, so rows appear once loadNotifications adds to
        // it and notifies.
        adapter = new NotificationAdapter(notifications);
        recyclerView.setAdapter(adapter);

        Log.i(logTag, "initialViews: notification sound : " + NotificationPrefs.getInstance().isSoundEnabled(activity));
        // The fetch answers through a callback, so the listeners below are attached before any
        // rows arrive.
        loadNotifications();
        blockAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(logTag, "onClick: block all clicked");

                // Opens the system notification settings page for this app; both the older package
                // and uid extras and the platform package extra are set, so the page can find the
                // app across OS versions.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                startActivity(intent);
            }
        });

        notifiAccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(logTag, "onClick: notification access clicked");
                // Same settings page as the block-all link, shown when notifications or the Ticket
                // channel are blocked.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                NotificationSettingsActivity.this.startActivity(intent);
            }
        });

        blockSoundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system settings for the notification channel with id Ticket. This
                // action exists only from API 26, which is where onResume shows this link.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, "Ticket");
                startActivity(intent);
            }
        });

        // The in-app switch is shown only below API 26. It stores the sound preference through
        // NotificationPrefs.
        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(logTag, "onClick: notifiSoundSwitch is >> " + soundSwitch.isChecked());
                // By the time onClick runs, the switch has already toggled, so the stored value is
                // the new state.
                if (soundSwitch.isChecked()) {
                    NotificationPrefs.getInstance().setSoundEnabled(activity, true);
                } else {
                    NotificationPrefs.getInstance().setSoundEnabled(activity, false);
                }
            }
        });

        soundAccessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same channel settings page as the sound-block link, reached from the Enable text
                // when the channel has no sound.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, "Ticket");
                startActivity(intent);
            }
        });

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.notifi_settings_toolBar);
        toolbar.setTitle("Notification Settings");

        // SRC_IN keeps the icon's shape and replaces its colours with the toolbar icon colour.
        Drawable navigationIcon = getResources().getDrawable(R.mipmap.back_white);
        navigationIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 5006 is set before finishing, so the caller receives it when the
                // back arrow is used.
                setResult(5006);
                finish();
            }
        });
    }

    /**
     * Empties the list and resets visibility, then fetches the settings. The callback hides the
     * progress bar and then fills the list, shows the empty message or shows the reload view;
     * error 497 instead closes the screen with that result.
     */
    private void loadNotifications() {
        if (notifications != null && notifications.size() > 0) {
            notifications.clear();
        }
        emptyText.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        settingsLayout.setVisibility(View.VISIBLE);

        new PushSettingsService().fetchPushSettings(activity, new Callback<List<PushSetting>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    activity.setResult(497);
                    activity.finish();
                } else {
                    Log.e(logTag, "onFailed: Event fetch Failed , error : " + exception.getMessage());
                    // Any other failure replaces the settings section with the reload view.
                    showReloadView(false);
                }
            }

            @Override
            public void onSuccess(Result<List<PushSetting>> result) {
                progressBar.setVisibility(View.GONE);
                // A null result also takes the empty branch. Example: 3 settings returned give 3
                // rows after notifyDataSetChanged.
                if (result != null && result.data.size() > 0) {
                    Log.i(logTag, "onSuccess: event is not null : count >> " + result.data.size());
                    notifications.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    Log.i(logTag, "onSuccess: notification list is empty");
                    emptyText.setText("Notification is Empty");
                    emptyText.setVisibility(View.VISIBLE);
                    // The settings section is hidden, so only the empty message is visible.
                    settingsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swaps the settings section for the reload view. When resumeOnReload is true, the button
     * first reruns onResume; in both cases it restores the settings section and runs inflateViews,
     * which refetches.
     */
    private void showReloadView(final boolean resumeOnReload) {
        reloadView.setVisibility(View.VISIBLE);
        settingsLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // setOnClickListener replaces any earlier listener, so repeated failures leave a single
        // handler.
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (resumeOnReload) {
                    onResume();
                }
                reloadView.setVisibility(View.GONE);
                settingsLayout.setVisibility(View.VISIBLE);
                inflateViews();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(logTag, "onActivityResult: notification settings activity : resultCode >> " + resultCode + " , requestCode >> " + requestCode);
        if (resultCode == 497) {
            setResult(497);
            finish();
        }
    }

    /**
     * Renders one switch row per setting and reads the activity's switchesDisabled flag on each
     * bind.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.SettingsViewHolder> {
        private List<PushSetting> notifications;

        public NotificationAdapter(List<PushSetting> notifications) {
            this.notifications = notifications;
        }

        @Override
        public NotificationAdapter.SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            parentGroup = parent;//ToSetCheckedValue
            return new NotificationAdapter.SettingsViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final NotificationAdapter.SettingsViewHolder holder, int position) {
            // The setting object is the list element itself, so updates made to it in
            // updateSetting persist across rebinds.
            final PushSetting settings = notifications.get(position);

            // Example: a friendly name Offers is shown as Offers Notifications.
            holder.itemText.setText(settings.getFriendlyName() + " Notifications");

            final NotificationAdapter.SettingsViewHolder settingsHolder = holder;

            // Holders are recycled, so enabled and checked are set explicitly on every bind;
            // setting them only in one case would leave a recycled row's old state.
            if (switchesDisabled) {
                settingsHolder.itemSwitch.setEnabled(false);
            } else {
                settingsHolder.itemSwitch.setEnabled(true);
            }

            if (settings.isEnabled()) {
                settingsHolder.itemSwitch.setChecked(true);
            } else {
                settingsHolder.itemSwitch.setChecked(false);
            }
            // Each bind replaces the listener, so it captures the setting currently bound to this
            // holder.
            holder.itemSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(logTag, "onClick: yes clicked..");
                    final PushSettingUpdate updateValue = new PushSettingUpdate();
                    // The switch has already toggled when onClick runs, so isChecked is the
                    // requested new state.
                    updateValue.setEnabled(settingsHolder.itemSwitch.isChecked());
                    updateValue.setPushEvent(settings.getPushEvent());

                    /**
                     * save latest settings in shared preferences
                     * and call backend service to update the settings on the server
                     */
                    updateSetting(updateValue, settingsHolder, settings);

                    Log.i(logTag, "onClick: isenadle check event : " + settings.getPushEvent() + " isChecked >> " + settingsHolder.itemSwitch.isChecked());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return notifications != null ? notifications.size() : 0;
        }

        /**
         * Holds the switch and label for one row.
         */
        public class SettingsViewHolder extends RecyclerView.ViewHolder {
            private Switch itemSwitch;
            private TextView itemText;

            public SettingsViewHolder(ViewGroup container) {
                // Inflates the row without attaching it; RecyclerView attaches it, and the parent
                // is used only for layout params.
                super(LayoutInflater.from(container.getContext())
                        .inflate(R.layout.settings_items_view, container, false));

                itemSwitch = (Switch) itemView.findViewById(R.id.event_switch);
                itemText = (TextView) itemView.findViewById(R.id.event_textView);

            }
        }

        /**
         * Writes the new state to shared preferences under the push event name first, then sends
         * it to the server. Example: turning a row on writes true for its event key, and if the
         * request fails the switch is set back to off.
         */
        private void updateSetting(final PushSettingUpdate updateValue, final SettingsViewHolder settingsHolder, final PushSetting setting) {
            final SharedPreferences.Editor editor = CommonUtils.getSharedPreferencesEditor(activity);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.putBoolean(updateValue.getPushEvent(), updateValue.isEnabled())
                    .apply();
            Log.i(logTag, "motifysettings: called.. ");

            new PushSettingsService().updatePushSetting(activity, updateValue, new Callback<MessageResponse>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    // Restores the state from before the click, which is the negation of the
                    // requested value.
                    settingsHolder.itemSwitch.setChecked(!updateValue.isEnabled());
                    if (exception.getErrorCode() == 497) {
                        activity.setResult(497);
                        // Error 497 closes the screen with that result; any other error shows the
                        // reload view.
                        activity.finish();
                    } else {
                        Log.e(logTag, "onFailed: Update Failed , Error : " + exception.getErrorCode());
                        showReloadView(false);
                    }
                }

                @Override
                public void onSuccess(Result<MessageResponse> result) {
                    // Keeps the switch in line with the value the server accepted.
                    settingsHolder.itemSwitch.setChecked(updateValue.isEnabled());
                    // The bound setting takes the new state too, so a rebind shows it.
                    setting.setEnabled(updateValue.isEnabled());
                    if (result != null) {
                        Log.i(logTag, "onSuccess: updated successFully : responceMsg >> " + result.data.getMessage());
                    } else {
                        Log.i(logTag, "onSuccess: update is failed , server not responce");
                    }
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        inflateViews();
        setToolbar();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so changes made in the system settings pages opened
        // from here show up when the user comes back.
        super.onResume();
        Log.i(logTag, "onResume: method called");

        // Android 8 (sdk 26) and above: the sound is managed through the ticket channel settings,
        // older versions use the in-app sound switch
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            soundBlockedText.setText("Notification Sound is Blocked");
            blockSoundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey_light_extra1));
            // The class-based lookup needs API 23, which this API 26 branch covers.
            notificationManager = activity.getSystemService(NotificationManager.class);
            soundAccessText.setVisibility(View.VISIBLE);
            soundSwitch.setVisibility(View.GONE);
            soundAccessText.setText("Enable");

            //ticket channel still has a sound
            if (notificationManager.getNotificationChannel("Ticket") != null && notificationManager.getNotificationChannel("Ticket").getSound() != null) {
                blockSoundLayout.setVisibility(View.GONE);
                blockSoundText.setVisibility(View.VISIBLE);
            } else { //ticket channel sound has been removed
                // Also taken when no Ticket channel exists, since getNotificationChannel then
                // returns null.
                blockSoundLayout.setVisibility(View.VISIBLE);
                blockSoundText.setVisibility(View.GONE);
            }


        } else {
            // Below API 26 there are no channels, so the in-app switch mirrors the stored
            // preference.
            soundBlockedText.setText("Block Notification Sound");
            blockSoundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            soundAccessText.setVisibility(View.GONE);
            soundSwitch.setVisibility(View.VISIBLE);
            blockSoundLayout.setVisibility(View.VISIBLE);
            blockSoundText.setVisibility(View.GONE);

            if (NotificationPrefs.getInstance().isSoundEnabled(activity)) {
                soundSwitch.setChecked(true);
            } else {
                soundSwitch.setChecked(false);
            }

        }

        // Registration runs only when both the theme details and the user profile are present;
        // otherwise resultCode keeps its previous value, which is null on the first resume.
        if (!BeldabexCore.isThemeDetailsNull() && !BeldabexCore.isUserProfileNull()) {
            resultCode = NotificationPrefs.getInstance().registerWithBeldabex(activity);
        }
        Log.i(logTag, "onResume: deviceRegistration method resultCode >> " + resultCode);

        // resultCode is an Integer, so the null check must come before the comparison unboxes it.
        if (resultCode != null && resultCode == 497) {
            setResult(497);
            finish();
        } else {
            //notifications are disabled for the app: disable all switches
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                // Rows are rebound with disabled switches, and the block layout offers Enable,
                // which opens the app's notification settings.
                switchesDisabled = true;
                blockLayout.setVisibility(View.VISIBLE);
                blockAllText.setVisibility(View.GONE);
                notifiAccessText.setText("Enable");
                adapter.notifyDataSetChanged();
                //ticket channel is disabled
            } else if (!NotificationPrefs.getInstance().isChannelEnabled(activity, "Ticket")) {
                adapter.notifyDataSetChanged();
                switchesDisabled = true;
                blockLayout.setVisibility(View.VISIBLE);
                blockAllText.setVisibility(View.GONE);
                notifiAccessText.setText("Enable");
            } else {
                // Notifications are allowed, so rebinding enables the row switches again and the
                // block-all link returns.
                switchesDisabled = false;
                blockLayout.setVisibility(View.GONE);
                blockAllText.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
