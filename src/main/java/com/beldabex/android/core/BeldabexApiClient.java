/*
 * Gives one shared, eagerly created access point from which callers obtain service objects. The
 * asset, ticket and timesheet getters hand back whatever each service's own getInstance returns,
 * while every other getter constructs a fresh service on each call. So state held on a service
 * from a new-per-call getter is not kept between calls, and callers that need it must keep the
 * returned object themselves.
 */
package com.beldabex.android.core;

import com.beldabex.android.core.services.AssetService;
import com.beldabex.android.core.services.AttachmentService;
import com.beldabex.android.core.services.AuthService;
import com.beldabex.android.core.services.CalendarService;
import com.beldabex.android.core.services.CategoryService;
import com.beldabex.android.core.services.CollabrationService;
import com.beldabex.android.core.services.KbService;
import com.beldabex.android.core.services.PriorityService;
import com.beldabex.android.core.services.SCMService;
import com.beldabex.android.core.services.SlaService;
import com.beldabex.android.core.services.StateService;
import com.beldabex.android.core.services.TicketScheduleService;
import com.beldabex.android.core.services.TicketService;
import com.beldabex.android.core.services.TimesheetService;
import com.beldabex.android.core.services.UserProfileService;

public class BeldabexApiClient {
    /**
     * Created when the class is initialised, so getInstance never returns null and needs no
     * locking.
     */
    private static BeldabexApiClient instance = new BeldabexApiClient();

    /**
     * Private, so no other instance of this client can be made.
     */
    private BeldabexApiClient() {
    }

    public static BeldabexApiClient getInstance() {
        return instance;
    }

    /**
     * Delegates to the service's own getInstance instead of constructing one, unlike most getters
     * here.
     */
    public AssetService getAssetService() {
        return AssetService.getInstance();
    }

    public AttachmentService getAttachmentService() {
        // Each call yields a distinct object; two calls never return the same instance.
        return new AttachmentService();
    }

    public AuthService getAuthService() {
        return new AuthService();
    }

    public CalendarService getCalendarService() {
        return new CalendarService();
    }

    public CategoryService getCategoryService() {
        return new CategoryService();
    }

    public CollabrationService getCollabrationService() {
        return new CollabrationService();
    }

    public KbService getKbService() {
        return new KbService();
    }

    public PriorityService getPriorityService() {
        return new PriorityService();
    }

    public SCMService getSCMService() {
        return new SCMService();
    }

    public SlaService getSlaService() {
        return new SlaService();
    }

    public StateService getStateService() {
        return new StateService();
    }

    public TicketScheduleService getTicketScheduleService() {
        return new TicketScheduleService();
    }

    /**
     * Like the asset and timesheet getters, repeated calls go through TicketService.getInstance.
     */
    public TicketService getTicketService() {
        return TicketService.getInstance();
    }

    public TimesheetService getTimesheetService() {
        return TimesheetService.getInstance();
    }

    public UserProfileService getUserProfileService() {
        return new UserProfileService();
    }
}
