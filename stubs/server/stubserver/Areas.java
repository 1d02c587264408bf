/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import java.util.List;

/** Every service area the stand-in serves. A new area is one more entry here. */
final class Areas {

    private Areas() {
    }

    static List<Api> all() {
        return List.of(
                new AuthApi(),
                new TenantApi(),
                new ProfileApi(),
                new PlanApi(),
                new FileApi(),
                new CatalogApi(),
                new ServiceRequestApi(),
                new ScheduleApi(),
                new CalendarApi(),
                new TimesheetApi(),
                new DeviceApi(),
                new PasswordApi(),
                new ReferenceApi(),
                new TicketListApi(),
                new ReportApi(),
                new AccountApi(),
                new ApprovalListApi(),
                new TicketDetailApi(), new AttachmentApi(), new StateApi(), new PriorityApi(), new CategoryApi(),
                new SlaApi(), new CollaborationApi(), new TagApi(), new RcaApi(), new ApprovalApi(),
                new LocationDataApi(),
                new AssetApi(),
                new KbApi(),
                new SkillApi(),
                new TicketCreateApi(),
                new CaptchaApi(),
                new OptionsApi());
    }
}
