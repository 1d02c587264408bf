/*
 * Handles incoming Firebase Cloud Messaging pushes. Each message is logged and counted in
 * NotificationPrefs, and its JSON info payload is parsed into a string map. Only TICKET messages
 * go further: buildTicketNotification turns the map into a TicketNotifiObj and saves it through
 * NotificationDbHelper. When the target tenant and user match the current ones, or a tenant record
 * exists, showTicketNotification posts it with an inbox summary, tap and delete intents and a
 * launcher badge. The dbHelper, tenantId and userId fields are reset at the start of
 * handleRemoteMessage and read by the ticket helpers, so those helpers rely on being reached
 * through it.
 */
package com.galdavio.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.tenant.db.NotificationDbHelper;
import app.model.TicketNotifiObj;

import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.galdavio.android.R;
import com.galdavio.android.ui.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NotificationsService extends FirebaseMessagingService {
    private static final String TAG = NotificationsService.class.getSimpleName();
    /**
     * These three fields are reassigned on every handleRemoteMessage call and then read by the
     * ticket helpers for the message being handled.
     */
    private NotificationDbHelper dbHelper;
    private String tenantId;
    private Integer userId;
    /**
     * Vibration pattern in milliseconds: no initial delay, then 250 on, 250 off, 250 on.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{0, 250, 250, 250};

    /**
     * Broadcast with action "unique_name", limited to this app's package; any receiver in this app
     * registered for that action gets the content under "message".
     */
    private static void sendMessageBroadcast(Context context, String content) {
        context.sendBroadcast(new Intent("unique_name").putExtra("message", content).setPackage(context.getPackageName()));
    }

    /**
     * Only writes log output and has no effect on handling. A push without a notification payload
     * is logged as an error, but processing still continues with its data map.
     */
    private void logRemoteMessage(RemoteMessage remoteMessage) {
        Log.i(TAG, "displayMsgInfo: RemoteMessage > "
                + "\n MessageId: " + remoteMessage.getMessageId()
                + "\n MessageType: " + remoteMessage.getMessageType()
                + "\n SentTime: " + remoteMessage.getSentTime()
                + "\n Priority: " + remoteMessage.getPriority()
                + "\n From: " + remoteMessage.getFrom()
                + "\n To: " + remoteMessage.getTo()
                + "\n Notification: " + remoteMessage.getNotification()
                + "\n CollapseKey: " + remoteMessage.getCollapseKey()
                + "\n OriginalPriority: " + remoteMessage.getOriginalPriority()
                + "\n Ttl: " + remoteMessage.getTtl()
        );
        RemoteMessage.Notification notify = remoteMessage.getNotification();
        if (notify != null) {
            Log.i(TAG, "displayMsgInfo: TicketNotifiObj > "
                    + "\n title: " + notify.getTitle()
                    + "\n body: " + notify.getBody()
                    + "\n channelId: " + notify.getChannelId()
                    + "\n TitleLocalizationKey: " + notify.getTitleLocalizationKey()
                    + "\n TitleLocalizationArgs: " + Arrays.toString(notify.getTitleLocalizationArgs())
                    + "\n BodyLocalizationKey: " + notify.getBodyLocalizationKey()
                    + "\n BodyLocalizationArgs: " + Arrays.toString(notify.getBodyLocalizationArgs())
                    + "\n NotificationPriority: " + notify.getNotificationPriority()
                    + "\n EventTime: " + notify.getEventTime()
                    + "\n Sticky; " + notify.getSticky()
            );
        } else {
            Log.e(TAG, "displayMsgInfo: Notification obj is null");
        }

        Map<String, String> data = remoteMessage.getData();
        Log.i(TAG, "displayMsgInfo: data > "
                + "\n keys: " + Arrays.toString(data.keySet().toArray())
                + "\n values: " + Arrays.toString(data.values().toArray())
        );
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i(TAG, "onMessageReceived: message received from device... ");
        logRemoteMessage(remoteMessage);
        handleRemoteMessage(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        // The new token is only logged; nothing here stores or sends it.
        Log.i(TAG, "onNewToken: new token received");
    }

    private void handleRemoteMessage(RemoteMessage remoteMessage) {
        String notifiType = "";
        // A fresh helper is created for each message and kept in the field for the save, count and
        // inbox queries that follow.
        dbHelper = new NotificationDbHelper(this);
        // These are the current tenant and user from NotificationPrefs. buildTicketNotification
        // compares the message's tenant_id and user_id against them.
        tenantId = NotificationPrefs.getInstance().getTenantId(this);
        userId = NotificationPrefs.getInstance().getUserId(this);
        Log.i(TAG, "onMessageReceived: current teneantId : " + tenantId + " , currentUserId : " + userId);

        // A zero or negative stored count is first reset to 0, so the count is at least 1 after
        // the increment. For example, a stored -2 becomes 0 and then 1.
        if (NotificationPrefs.getNotificationCount(this) <= 0) {
            NotificationPrefs.setNotificationCount(this, 0);
        }
        // The count rises for every message handled, whatever its type and whether or not a
        // notification is later shown. RestartService lowers it when a notification is dismissed.
        NotificationPrefs.setNotificationCount(this, (NotificationPrefs.getNotificationCount(this) + 1));//increasing notification count
        Log.i(TAG, "showNotification: showing message in device.. ");
        if (remoteMessage == null) {
            Log.e(TAG, "showNotification: notification remoteMessage is null");
            return;
        }

        Map<String, String> strinInfo = null;
        Map<String, String> data = remoteMessage.getData();
        // info carries a JSON object as a string. A parse failure is logged and leaves strinInfo
        // null.
        if (data.get("info") != null) {
            try {
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                strinInfo = gson.fromJson(data.get("info"), type);
                Log.d(TAG, "processNotif: 'info' object parsed...");
            } catch (Exception ex) {
                Log.e(TAG, "processNotif: error while parsing 'info' object from request");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "processNotif: 'info' object missing in payload");
        }

        // Falls back to an empty map so later lookups never hit null. An empty map then stops in
        // buildTicketNotification, because a missing user_id fails to parse.
        if (strinInfo == null)
            strinInfo = new HashMap<>();

        // A missing type becomes an empty string, which matches no handled type.
        notifiType = data.get("type") == null ? "" : data.get("type");
        Log.i(TAG, "processNotif: notification type. notifiType > " + notifiType + " ,type :  " + data.get("type"));

        //handling ticket notifications
        if ("TICKET".equals(notifiType)) {
            String mgsId = data.get("message_id");
            // This local shadows the field of the same name: it holds the message's tenant_id,
            // while this.tenantId holds the current one.
            String tenantId = data.get("tenant_id");
            String type = data.get("type");

            // Both the system-wide notification permission and the app's own Ticket channel
            // preference must be on. When either is off the message is not saved either, because
            // saving happens inside buildTicketNotification.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled() && NotificationPrefs.getInstance().isChannelEnabled(this, "Ticket")) {
                Log.i(TAG, "onMessageReceived: event : " + strinInfo.get("event"));
                buildTicketNotification(strinInfo, mgsId, tenantId, type);
            } else {
                Log.i(TAG, "processNotif: notification is blocked");
            }
        }
    }

    private void showTicketNotification(TicketNotifiObj ticketNotifiObj) {
        try {
            Log.i(TAG, "showNotification in the device >>  " + ticketNotifiObj.describe());
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Posted on the Ticket channel with auto-cancel and alert-once. The tap intent carries
            // ticket extras only when requestId, roleId and tenantId are all set; otherwise it
            // opens the splash screen with no extras.
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this, "Ticket")
                    .setSmallIcon(R.drawable.ic_beldabex_notification_v30)
                    .setColor(androidx.core.content.ContextCompat.getColor(this, R.color.beldabex_colorPrimary)) //setting color for skin
                    .setContentTitle(ticketNotifiObj.getSubject())
                    .setContentText(ticketNotifiObj.getContent())
                    .setContentIntent(createPendingIntent((ticketNotifiObj.getRequestId() != null && ticketNotifiObj.getRoleId() != null && ticketNotifiObj.getTenantId() != null), ticketNotifiObj))
                    .setDeleteIntent(createDeleteIntent(ticketNotifiObj))
                    .setStyle(buildContentStyle(ticketNotifiObj))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setTicker(ticketNotifiObj.getSubject())
                    .setVibrate(VIBRATE_PATTERN)
                    .setGroup("com.galdavio.android")
                    .setLights(androidx.core.content.ContextCompat.getColor(this, R.color.beldabex_colorPrimary), 500, 500)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);
            if (!NotificationPrefs.getInstance().isSoundEnabled(this)) {
                notif.setSound(alarmSound);
            }
            // totNotifiCount counts stored notifications under the Boolean.FALSE filter for the
            // notification's own tenant and user. totBadgeCount counts them for the current tenant
            // and user held in the fields. The two differ when the notification was shown through
            // hasTenantRecord rather than a direct match.
            int totNotifiCount = dbHelper.getTicketNotifiCount(ticketNotifiObj.getTenantId(), ticketNotifiObj.getUserId(), Boolean.FALSE);
            int totBadgeCount = dbHelper.getTicketNotifiCount(tenantId, userId, Boolean.FALSE);

            Log.i(TAG, "showNotification: total notifi count >> " + totNotifiCount);
            Log.i(TAG, "showNotification: total badge count >> " + totBadgeCount);

            // The badge and the notification number are set only when the notification's own count
            // is positive; otherwise the launcher badge is cleared to 0. For example, counts of 3
            // and 5 give a number of 3 and a badge of 5.
            if (totNotifiCount > 0) {
                setBadge(totBadgeCount);
                notif.setNumber(totNotifiCount);
            } else {
                setBadge(0);
            }

            // On API 25 and above, a group summary in the same group is also posted under the
            // fixed id 101. Every ticket notification then collapses under one summary, and each
            // new ticket replaces it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                NotificationCompat.Builder wearNotif = new NotificationCompat.Builder(this, "Ticket")
                        .setSmallIcon(R.drawable.ic_beldabex_notification_v30)
                        .setColor(androidx.core.content.ContextCompat.getColor(this, R.color.beldabex_colorPrimary)) //setting color for skin
                        .setStyle(buildContentStyle(ticketNotifiObj))
                        .setContentTitle(ticketNotifiObj.getSubject())
                        .setContentText(ticketNotifiObj.getContent())
                        .setPriority(Notification.PRIORITY_MAX)
                        .setTicker(ticketNotifiObj.getSubject())
                        .setGroup("com.galdavio.android")
                        .setVibrate(VIBRATE_PATTERN)
                        .setGroupSummary(true)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .setLights(androidx.core.content.ContextCompat.getColor(this, R.color.beldabex_colorPrimary), 500, 500)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true);
                if (!NotificationPrefs.getInstance().isSoundEnabled(this)) {
                    wearNotif.setSound(alarmSound);
                }
                // Applies the same badge rule as above, so the badge broadcast is sent a second
                // time with the same value.
                if (totNotifiCount > 0) {
                    setBadge(totBadgeCount);
                    wearNotif.setNumber(totNotifiCount);
                } else {
                    setBadge(0);
                }
                notificationManager.notify(101, wearNotif.build());
            }
            // requestId is unboxed as the notification id, so a newer notification for the same
            // ticket replaces the older one. Without a requestId a freshly generated id is used.
            notificationManager.notify(ticketNotifiObj.getRequestId() != null ? ticketNotifiObj.getRequestId() : generateUniqueId(), notif.build());
            Log.i(TAG, "showNotification: pushing notif with tktId: " + ticketNotifiObj.getRequestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an inbox style that lists the content of every stored notification for the same
     * requestId under the Boolean.FALSE filter. The record for the current message was saved
     * before this runs.
     */
    private NotificationCompat.InboxStyle buildContentStyle(TicketNotifiObj ticketNotifiObj) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        if (ticketNotifiObj.getRequestId() != null) {
            try {
                List<TicketNotifiObj> notifs = dbHelper.getTicketNotifications(ticketNotifiObj.getRequestId(), Boolean.FALSE, null);
                Log.i(TAG, "getContentWithStyle: unreadNotif count: " + (notifs != null ? notifs.size() : null));
                // An empty list returns a style with no lines. A null list throws in this loop and
                // falls through to the single-line style below.
                for (TicketNotifiObj notification : notifs) {
                    Log.i(TAG, "getContentWithStyle: adding line >> " + notification.getContent());
                    style.addLine(notification.getContent());
                }
                return style;
            } catch (Exception e) {
                Log.i(TAG, "getContentWithStyle: error while setting content style");
                e.printStackTrace();
            }
        }

        // Reached when there is no requestId or the lookup failed; the style then holds just this
        // notification's content.
        style.addLine(ticketNotifiObj.getContent());
        return style;
    }

    /**
     * Dismissing the notification broadcasts to RestartService with delete_intent set, which
     * lowers the stored count by one. Every call builds an equal intent with request code 0, so
     * the system hands back one shared PendingIntent. Its extras never differ, so sharing it
     * changes nothing.
     */
    private PendingIntent createDeleteIntent(TicketNotifiObj ticketNotifiObj) {
        Log.i(TAG, "getDeleteIntent: in this method called for this requestId >> " + ticketNotifiObj.getRequestId());
        Intent intent = new Intent(this, RestartService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("delete_intent", true);
        intent.putExtra("bundle", bundle);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * isLauncherActivity is true only when the caller found requestId, roleId and tenantId all
     * non-null, which lets the bundle unbox roleId and requestId without a null. Both branches
     * mark the notification as received in NotificationPrefs when the intent is built, not when it
     * is tapped.
     */
    private PendingIntent createPendingIntent(boolean isLauncherActivity, TicketNotifiObj ticketNotifiObj) {
        Log.i(TAG, "getPendingIntent: current tenantId and current userId is equals to notification tenant and userId ");
        Log.i(TAG, "getPendingIntent: values : currentTenantId >> " + tenantId + " , currentUserId >> " + userId);
        Log.i(TAG, "getPendingIntent: Notification values : TenantId >> " + ticketNotifiObj.getTenantId() + " , UserId >> " + ticketNotifiObj.getUserId());
        Log.i(TAG, "getPendingIntent: isClick >> " + ticketNotifiObj.isClick());

        if (isLauncherActivity) {
            Bundle bundle = new Bundle();
            // A null action counts as not "TD". Only "TD" adds roleId and ticket_id,
            // so the splash screen gets just tenant_id for any other action.
            if ("TD".equals(ticketNotifiObj.getAction())) {
                Log.i(TAG, "getPendingIntent:(isLauncherActivity) is ticketDetails action : ticketId >> " + ticketNotifiObj.getRequestId() + " , roleId >> " + ticketNotifiObj.getRoleId());
                bundle.putInt("roleId", ticketNotifiObj.getRoleId());
                bundle.putInt("ticket_id", ticketNotifiObj.getRequestId());
            } else {
                Log.i(TAG, "getPendingIntent:(isLauncherActivity) is not ticketDetails Activity , action >> " + ticketNotifiObj.getAction());
            }
            bundle.putString("tenant_id", ticketNotifiObj.getTenantId());
            NotificationPrefs.getInstance().setNotificationReceived(NotificationsService.this, true);
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.putExtra("bundle", bundle);
            // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task and removes any
            // activities already in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A random request code keeps each ticket's PendingIntent distinct. With a shared
            // code, intents differing only in extras would match, and one ticket's bundle would be
            // reused for another.
            return PendingIntent.getActivity(this, generateUniqueId(), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            Log.i(TAG, "getPendingIntent: value is null on requestId or tenantId or roleId");
            NotificationPrefs.getInstance().setNotificationReceived(NotificationsService.this, true);
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return PendingIntent.getActivity(this, generateUniqueId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Seeds Random with nanoTime modulo 100000 and returns a value from 0 to 99999. Two calls
     * whose times leave the same remainder return the same id.
     */
    private int generateUniqueId() {
        long time = System.nanoTime();
        int id = new Random(time % 100000).nextInt(100000);
        Log.i(TAG, "getUniqueId: id >> " + id);
        return id;
    }

    /**
     * Turns the parsed info map into a TicketNotifiObj, saves it, and shows it when it belongs to
     * the current user. When absent, subject defaults to Ticket notification and content to an
     * empty string.
     */
    private void buildTicketNotification(Map<String, String> eventRelatedObject, String mesageId, String tenantId, String type) {
        String subject;
        String content;
        Long time = null;
        String event;
        Integer requestId;
        Integer userId;
        Integer roleId = null;
        String action;
        String actionBy;
        String click;

        subject = eventRelatedObject.get("subject") == null ? "Ticket notification" : eventRelatedObject.get("subject");
        content = eventRelatedObject.get("content") == null ? "" : eventRelatedObject.get("content");
        event = eventRelatedObject.get("event");
        // user_id and role must be present and numeric, or nothing is saved or shown.
        try {
            userId = Integer.valueOf(eventRelatedObject.get("user_id"));
            roleId = Integer.valueOf(eventRelatedObject.get("role"));
        } catch (NumberFormatException ex) {
            Log.e(TAG, "buildTicketNotif: 'user_id' or 'role' missing or invalid in request");
            return;
        }
        action = eventRelatedObject.get("action");
        actionBy = eventRelatedObject.get("action_by");
        click = eventRelatedObject.get("click");
        Log.i(TAG, "buildTicketNotif: click value : " + click);
        // time is optional: when it is missing or not a valid long it stays null, and the
        // notification is still built.
        if (eventRelatedObject.get("time") != null) {
            try {
                time = Long.parseLong(eventRelatedObject.get("time"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "buildTicketNotif: Value 'time' missing in request");
        }

        // request_id is optional too. Without a valid one, the notification is posted under a
        // random id, gets no inbox history and has a tap intent without ticket extras.
        if (eventRelatedObject.get("request_id") != null) {
            try {
                requestId = Integer.valueOf(eventRelatedObject.get("request_id"));
            } catch (Exception ex) {
                ex.printStackTrace();
                requestId = null;
            }
        } else {
            Log.e(TAG, "buildTicketNotif: 'request_id' missing in request");
            requestId = null;
        }
        TicketNotifiObj ticketNotifiObj = new TicketNotifiObj();
        // The stored record's own id is random and separate from requestId, which is the id used
        // when posting.
        ticketNotifiObj.setId(generateUniqueId());
        ticketNotifiObj.setRequestId(requestId);
        ticketNotifiObj.setSubject(subject);
        ticketNotifiObj.setContent(content);
        ticketNotifiObj.setTime(time);
        ticketNotifiObj.setEvent(event);
        ticketNotifiObj.setMessageId(mesageId);
        ticketNotifiObj.setTenantId(tenantId);
        ticketNotifiObj.setType(type);
        ticketNotifiObj.setRoleId(roleId);
        ticketNotifiObj.setUserId(userId);
        ticketNotifiObj.setActionBy(actionBy);
        ticketNotifiObj.setAction(action);
        // New records always start as not clicked and not read, whatever click value arrived;
        // click is only logged.
        ticketNotifiObj.setClick(false);
        ticketNotifiObj.setRead(false);

        // Saving happens before the user check, so notifications for other users are stored as
        // well. A failed save is only logged, and the notification may still be shown.
        try {
            dbHelper.saveTicketNotification(ticketNotifiObj);
        } catch (Exception ex) {
            Log.e(TAG, "buildTicketNotif: error while saving notification");
            ex.printStackTrace();
        }
        // Shown when the message's tenant and user equal the current ones, or when
        // UserDetailsDbHelper has a record for that pair. The local userId is never null here
        // because it parsed above; a null this.userId just makes equals return false.
        if ((tenantId != null && tenantId.equals(this.tenantId) && userId.equals(this.userId)) || hasTenantRecord(tenantId, userId)) {
            Log.i(TAG, "buildTicketNotif: this userId >> " + userId + " , and this tenantId >> " + tenantId + " ,has tenant record >> " + hasTenantRecord(tenantId, userId));
            // In the foreground the content is also broadcast inside the app; the system
            // notification is posted either way.
            if (NotificationPrefs.isAppInForeground(this)) {
                sendMessageBroadcast(this, content);
            }
            showTicketNotification(ticketNotifiObj);
        } else {
            Log.i(TAG, "buildTicketNotif: values : currentTenantId >> " + this.tenantId + " , currentUserId >> " + this.userId);
            Log.i(TAG, "buildTicketNotif: Notification values : TenantId >> " + tenantId + " , UserId >> " + userId);
            Log.i(TAG, "buildTicketNotif: this notification is not for this user.. ");
        }
    }

    /**
     * A null or non-numeric tenantId makes parseInt throw NumberFormatException, which counts as
     * no record.
     */
    private boolean hasTenantRecord(String tenantId, Integer userId) {
        try {
            return new UserDetailsDbHelper(this).getUserTenantCount(Integer.parseInt(tenantId), userId, null) > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Broadcasts the count together with the package and launcher activity names, for launchers
     * that listen for this action. Nothing is sent when no launcher activity of this app is found.
     */
    public void setBadge(int count) {
        Log.i(TAG, "setBadge: count >> " + count);
        String launcherClassName = getLauncherActivityName();
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        intent.putExtra("badge_count_class_name", launcherClassName);
        sendBroadcast(intent);
    }

    /**
     * Asks the package manager for every launcher activity on the device and returns the first
     * whose package matches this app, compared ignoring case. Returns null when none match.
     */
    public String getLauncherActivityName() {
        PackageManager pkManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolves = pkManager.queryIntentActivities(intent, 0);

        for (ResolveInfo res : resolves) {
            if (res.activityInfo.applicationInfo.packageName.equalsIgnoreCase(getPackageName())) {
                return res.activityInfo.name;
            }
        }

        return null;
    }

    /**
     * Sends an explicit broadcast to RestartService without the bundle extra, so the count is left
     * alone. Below Oreo, the receiver then starts this service again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("RestartService");
        broadcastIntent.setClass(this, RestartService.class);
        this.sendBroadcast(broadcastIntent);
    }
}
