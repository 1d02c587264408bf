/*
 * Holds a feature-settings JSON object that Gson maps into one field per feature, using the key
 * given in each @SerializedName. Each feature is its own nested static class. Each has an
 * "enabled" boolean and a "config" object, which is its own nested ConfigDetails type, so the
 * several ConfigDetails classes are unrelated even though they share a simple name. Callers read a
 * setting by chaining getters, for example
 * getTicketForwardFeature().getConfigDetails().isEnabledForAgent(). A missing key leaves an object
 * null or a boolean false, so each level of the chain can be null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plain mutable holder with no constructor logic, no validation and no defaults. Gson sets every
 * feature field from its JSON key, and any key the response omits leaves that field null, so
 * callers must null-check a feature before reading its flags.
 */
public class FeaturesDetails {

  @Expose
  @SerializedName("agent_availability")
  private AgentFeatures agentFeatures;

  /**
   * Returns whatever Gson stored, which is null if the response had no "agent_availability" key or
   * sent it as JSON null.
   */
  public AgentFeatures getAgentFeatures() {
    return agentFeatures;
  }

  public void setAgentFeatures(AgentFeatures agentFeatures) {
    this.agentFeatures = agentFeatures;
  }

  /**
   * The backing field is declared below its accessors; Gson binds by field, not by position, so
   * the order of members in the class has no effect on parsing.
   */
  public TimesheetFeatures getTimesheetFeatures() {
    return timesheetFeatures;
  }

  public void setTimesheetFeatures(TimesheetFeatures timesheetFeatures) {
    this.timesheetFeatures = timesheetFeatures;
  }

  /**
   * Bound to the JSON key "timesheet"; null when that key is absent.
   */
  @Expose
  @SerializedName("timesheet")
  private TimesheetFeatures timesheetFeatures;


  /**
   * Bound to "service_request"; its ConfigDetails declares no fields, so only the enabled flag
   * carries data after parsing.
   */
  @Expose
  @SerializedName("service_request")
  private ServiceRequestFeatures serviceRequestFeatures;

  public ServiceRequestFeatures getServiceRequestFeatures() {
    return serviceRequestFeatures;
  }

  public void setServiceRequestFeatures(ServiceRequestFeatures serviceRequestFeatures) {
    this.serviceRequestFeatures = serviceRequestFeatures;
  }

  /**
   * Example: {"ticket_reopen":{"enabled":true,"config":{"note_mandatory":true}}} gives
   * getTicketReopenDetails().isEnabled() and getConfigDetails().isNoteMandatory() both true, and
   * every other feature getter returns null.
   */
  @Expose
  @SerializedName("ticket_reopen")
  private TicketReopenDetails ticketReopenDetails;

  public TicketReopenDetails getTicketReopenDetails() {
    return ticketReopenDetails;
  }

  public void setTicketReopenDetails(TicketReopenDetails ticketReopenDetails) {
    this.ticketReopenDetails = ticketReopenDetails;
  }

  /**
   * Bound to "ticket_schedule"; the type's config carries no fields, so enabled is the only
   * readable value.
   */
  @Expose
  @SerializedName("ticket_schedule")
  private TicketScheduleFeatures ticketScheduleFeature;

  public TicketScheduleFeatures getTicketScheduleFeature() {
    return ticketScheduleFeature;
  }

  public void setTicketScheduleFeature(
      TicketScheduleFeatures ticketScheduleFeature) {
    this.ticketScheduleFeature = ticketScheduleFeature;
  }

  /**
   * Bound to "calendar"; as with the other features, absence yields null rather than a disabled
   * instance.
   */
  @Expose
  @SerializedName("calendar")
  private CalendarDetails calendarDetails;

  public CalendarDetails getCalendarDetails() {
    return calendarDetails;
  }

  public void setCalendarDetails(CalendarDetails calendarDetails) {
    this.calendarDetails = calendarDetails;
  }

  /**
   * Bound to "custom_sla_time_update"; its config holds per-role update flags.
   */
  @Expose
  @SerializedName("custom_sla_time_update")
  private CustomSLATimeDetails customSLATimeDetails;

  public CustomSLATimeDetails getCustomSLATimeDetails() {
    return customSLATimeDetails;
  }

  public void setCustomSLATimeDetails(CustomSLATimeDetails customSLATimeDetails) {
    this.customSLATimeDetails = customSLATimeDetails;
  }

  /**
   * Bound to "related_search"; only enabled is meaningful because its ConfigDetails is empty.
   */
  @Expose
  @SerializedName("related_search")
  private ArticleRelatedSearch articleRelatedSearch;

  public ArticleRelatedSearch getArticleRelatedSearch() {
    return articleRelatedSearch;
  }

  public void setArticleRelatedSearch(ArticleRelatedSearch articleRelatedSearch) {
    this.articleRelatedSearch = articleRelatedSearch;
  }

  /**
   * Bound to "tags"; a tags object without "enabled" parses with enabled false.
   */
  @Expose
  @SerializedName("tags")
  private TicketTagsFeature ticketTagsFeature;

  public TicketTagsFeature getTicketTagsFeature() {
    return ticketTagsFeature;
  }

  public void setTicketTagsFeature(TicketTagsFeature ticketTagsFeature) {
    this.ticketTagsFeature = ticketTagsFeature;
  }

  /**
   * Bound to "advanced_filter"; its config type declares no fields.
   */
  @Expose
  @SerializedName("advanced_filter")
  private AdvancedFilterFeature advancedFilterFeature;

  public AdvancedFilterFeature getAdvancedFilterFeature() {
    return advancedFilterFeature;
  }

  public void setAdvancedFilterFeature(
      AdvancedFilterFeature advancedFilterFeature) {
    this.advancedFilterFeature = advancedFilterFeature;
  }

  /**
   * Bound to "ticket_forward", the feature with the richest config: one string and seven role or
   * note flags.
   */
  @Expose
  @SerializedName("ticket_forward")
  private TicketForwardFeature ticketForwardFeature;

  public TicketForwardFeature getTicketForwardFeature() {
    return ticketForwardFeature;
  }

  public void setTicketForwardFeature(
      TicketForwardFeature ticketForwardFeature) {
    this.ticketForwardFeature = ticketForwardFeature;
  }

  /**
   * Bound to "approval_request"; its config holds a single visibility flag.
   */
  @Expose
  @SerializedName("approval_request")
  private ApprovalRequestFeature approvalRequestFeature;

  public ApprovalRequestFeature getApprovalRequestFeature() {
    return approvalRequestFeature;
  }

  public void setApprovalRequestFeature(
      ApprovalRequestFeature approvalRequestFeature) {
    this.approvalRequestFeature = approvalRequestFeature;
  }

  /**
   * Calendar feature wrapper; enabled plus a config that keeps nothing from the JSON.
   */
  public static class CalendarDetails {

    /**
     * A primitive boolean, so a missing or null "enabled" key reads as false rather than null;
     * callers cannot tell "off" from "not sent".
     */
    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    /**
     * Null when "config" is missing; when present as an object, Gson creates an instance even
     * though it has nothing to fill.
     */
    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    /**
     * Declares no fields, so Gson skips every key inside "config". Because it has no toString
     * override, printing it shows the default class name and hash code.
     */
    public static class ConfigDetails{

    }

    /**
     * Prints the nested config through its own toString, or the text "null" when config was not
     * sent.
     */
    @Override
    public String toString() {
      return "TicketCalendarDetails{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }
  }

  /**
   * Ticket-reopen feature; its config adds whether a note is required.
   */
  public static class TicketReopenDetails {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    /**
     * Holds the single "note_mandatory" flag, which is false whenever the key is missing.
     */
    public static class ConfigDetails{

      @Expose
      @SerializedName("note_mandatory")
      private boolean noteMandatory;

      public boolean isNoteMandatory() {
        return noteMandatory;
      }

      public void setNoteMandatory(boolean noteMandatory) {
        this.noteMandatory = noteMandatory;
      }
    }

    @Override
    public String toString() {
      return "TicketReopenDetails{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }
  }

  /**
   * Agent-availability feature, read from the "agent_availability" key of the parent object.
   */
  public static class AgentFeatures {


    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    /**
     * Lists configDetails before enabled, unlike most sibling classes; the output is for display
     * only and is not parsed back.
     */
    @Override
    public String toString() {
      return "AgentFeatures{"
          + "configDetails=" + configDetails
          + ", enabled=" + enabled
          + '}';
    }

    /**
     * Two independent flags read from "assign_based_on_login" and "agent_can_update_assign_me";
     * neither constrains the other in this class.
     */
    public static class ConfigDetails{

      @Expose
      @SerializedName("assign_based_on_login")
      private boolean assignBasedOnLogin;

      @Expose
      @SerializedName("agent_can_update_assign_me")
      private boolean agentCanUpdateAssignMe;

      public boolean isAgentCanUpdateAssignMe() {
        return agentCanUpdateAssignMe;
      }

      public void setAgentCanUpdateAssignMe(boolean agentCanUpdateAssignMe) {
        this.agentCanUpdateAssignMe = agentCanUpdateAssignMe;
      }

      public boolean isAssignBasedOnLogin() {
        return assignBasedOnLogin;
      }

      public void setAssignBasedOnLogin(boolean assignBasedOnLogin) {
        this.assignBasedOnLogin = assignBasedOnLogin;
      }

      /**
       * Reports both flags, so a missing config key shows up in the parent as "configDetails=null"
       * rather than as two false values.
       */
      @Override
      public String toString() {
        return "ConfigDetails{" +
            "assignBasedOnLogin=" + assignBasedOnLogin +
            ", agentCanUpdateAssignMe=" + agentCanUpdateAssignMe +
            '}';
      }
    }
  }

  /**
   * Service-request feature; the only data that survives parsing is enabled.
   */
  public static class ServiceRequestFeatures {


    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "ServiceRequestFeatures{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    /**
     * Declares no fields, so Gson drops the contents of "config" and only records whether the
     * object was present.
     */
    public static class ConfigDetails{
    }
  }


  /**
   * Timesheet feature; it has no toString override, so FeaturesDetails.toString shows it as a
   * class name and hash code, not as its flags.
   */
  public static class TimesheetFeatures {


    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    /**
     * Six role and visibility flags, each read from its own key and each defaulting to false when
     * absent; the class does not combine them.
     */
    public static class ConfigDetails{

      /**
       * Update permissions are split into three role flags, agent, helpdesk and supervisor, each
       * keyed separately.
       */
      @Expose
      @SerializedName("agent_can_update")
      private boolean agentCanUpdate;

      @Expose
      @SerializedName("helpdesk_can_update")
      private boolean helpdeskCanUpdate;

      @Expose
      @SerializedName("supervisor_can_update")
      private boolean supervisorCanUpdate;

      /**
       * Creation is keyed separately from update: agent_can_create can be true while
       * agent_can_update is false.
       */
      @Expose
      @SerializedName("agent_can_create")
      private boolean agentCanCreate;

      /**
       * The billable and non-billable visibility flags are independent keys; both false is a
       * possible parsed state.
       */
      @Expose
      @SerializedName("user_view_billable")
      private boolean userViewBillable;

      @Expose
      @SerializedName("user_view_non_billable")
      private boolean userViewNonBillable;

      public boolean isAgentCanUpdate() {
        return agentCanUpdate;
      }

      public void setAgentCanUpdate(boolean agentCanUpdate) {
        this.agentCanUpdate = agentCanUpdate;
      }

      public boolean isHelpdeskCanUpdate() {
        return helpdeskCanUpdate;
      }

      public void setHelpdeskCanUpdate(boolean helpdeskCanUpdate) {
        this.helpdeskCanUpdate = helpdeskCanUpdate;
      }

      public boolean isSupervisorCanUpdate() {
        return supervisorCanUpdate;
      }

      public void setSupervisorCanUpdate(boolean supervisorCanUpdate) {
        this.supervisorCanUpdate = supervisorCanUpdate;
      }

      public boolean isAgentCanCreate() {
        return agentCanCreate;
      }

      public void setAgentCanCreate(boolean agentCanCreate) {
        this.agentCanCreate = agentCanCreate;
      }

      public boolean isUserViewBillable() {
        return userViewBillable;
      }

      public void setUserViewBillable(boolean userViewBillable) {
        this.userViewBillable = userViewBillable;
      }

      public boolean isUserViewNonBillable() {
        return userViewNonBillable;
      }

      public void setUserViewNonBillable(boolean userViewNonBillable) {
        this.userViewNonBillable = userViewNonBillable;
      }
    }

  }
  /**
   * Ticket-schedule feature; its accessors name the nested type in qualified form,
   * TicketScheduleFeatures.ConfigDetails, which is the same class that the simple name would
   * resolve to here.
   */
  public static class TicketScheduleFeatures {


    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    /**
     * Null unless the JSON carried a "config" object, which, once parsed, holds no values.
     */
    public TicketScheduleFeatures.ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(TicketScheduleFeatures.ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private TicketScheduleFeatures.ConfigDetails configDetails;

    /**
     * The nested config has no toString, so its part of the output is either "null" or a default
     * object string.
     */
    @Override
    public String toString() {
      return "TicketReopenDetails{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    /**
     * Declares no fields, so any keys inside "config" are ignored by Gson.
     */
    public static class ConfigDetails{
    }
  }

  /**
   * Custom SLA time-update feature; its config carries the same three update keys as timesheet,
   * but as a separate type, so the two cannot be swapped.
   */
  public static class CustomSLATimeDetails{

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "CustomSLATimeDetails{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    /**
     * Three role flags keyed "agent_can_update", "helpdesk_can_update" and
     * "supervisor_can_update", each false when absent.
     */
    public static class ConfigDetails{

      @Expose
      @SerializedName("agent_can_update")
      private boolean agentCanUpdate;

      @Expose
      @SerializedName("helpdesk_can_update")
      private boolean helpdeskCanUpdate;

      @Expose
      @SerializedName("supervisor_can_update")
      private boolean supervisorCanUpdate;

      public boolean isAgentCanUpdate() {
        return agentCanUpdate;
      }

      public void setAgentCanUpdate(boolean agentCanUpdate) {
        this.agentCanUpdate = agentCanUpdate;
      }

      public boolean isHelpdeskCanUpdate() {
        return helpdeskCanUpdate;
      }

      public void setHelpdeskCanUpdate(boolean helpdeskCanUpdate) {
        this.helpdeskCanUpdate = helpdeskCanUpdate;
      }

      public boolean isSupervisorCanUpdate() {
        return supervisorCanUpdate;
      }

      public void setSupervisorCanUpdate(boolean supervisorCanUpdate) {
        this.supervisorCanUpdate = supervisorCanUpdate;
      }

      /**
       * Prints all three flags, so each one's parsed value can be checked in logs.
       */
      @Override
      public String toString() {
        return "ConfigDetails{"
            + "agentCanUpdate=" + agentCanUpdate
            + ", helpdeskCanUpdate=" + helpdeskCanUpdate
            + ", supervisorCanUpdate=" + supervisorCanUpdate
            + '}';
      }
    }
  }

  /**
   * Related-search feature; only enabled is captured because its config class is empty.
   */
  public static class ArticleRelatedSearch {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "ArticleRelatedSearch{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    /**
     * Declares no fields, so any keys inside "config" are ignored by Gson.
     */
    public static class ConfigDetails{
    }
  }

  /**
   * Tags feature; only enabled carries data, since the config keeps no keys.
   */
  public static class TicketTagsFeature {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "TicketTagsFeature{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    public static class ConfigDetails{
    }
  }


  /**
   * Advanced-filter feature; it has the same enabled-plus-empty-config shape as the tags and
   * related-search features.
   */
  public static class AdvancedFilterFeature {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "AdvancedFilterFeature{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    public static class ConfigDetails{
    }

  }

  /**
   * Ticket-forward feature; forwarding and forward notes are controlled per role through its
   * config.
   */
  public static class TicketForwardFeature {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "TicketForwardFeature{"
          + "enabled=" + enabled
          + ", configDetails=" + configDetails
          + '}';
    }

    /**
     * Holds one string and seven flags; the string is the only field here that can be null after
     * parsing, while each boolean falls back to false.
     */
    public static class ConfigDetails{

      /**
       * Left as whatever string the server sends, with no check against allowed values; null when
       * the key is missing.
       */
      @Expose
      @SerializedName("default_note_type")
      private String defaultNoteType;

      /**
       * A general note switch kept apart from the three per-role note flags below; this class does
       * not combine them, so callers decide how they interact.
       */
      @Expose
      @SerializedName("note_enabled")
      private boolean noteEnabled;

      /**
       * The per-role forward flags are independent of the parent's enabled field; reading only
       * these can give true while the feature itself is off.
       */
      @Expose
      @SerializedName("enabled_for_agent")
      private boolean enabledForAgent;

      @Expose
      @SerializedName("enabled_for_helpdesk")
      private boolean enabledForHelpdesk;

      @Expose
      @SerializedName("enabled_for_supervisor")
      private boolean enabledForSupervisor;

      @Expose
      @SerializedName("note_enabled_for_agent")
      private boolean noteEnabledForAgent;

      @Expose
      @SerializedName("note_enabled_for_helpdesk")
      private boolean noteEnabledForHelpdesk;

      @Expose
      @SerializedName("note_enabled_for_supervisor")
      private boolean noteEnabledForSupervisor;

      /**
       * Returns the general note flag only; for a role-specific answer, read the matching
       * noteEnabledFor getter.
       */
      public boolean isNoteEnabled() {
        return noteEnabled;
      }

      public void setNoteEnabled(boolean noteEnabled) {
        this.noteEnabled = noteEnabled;
      }

      public String getDefaultNoteType() {
        return defaultNoteType;
      }

      public void setDefaultNoteType(String defaultNoteType) {
        this.defaultNoteType = defaultNoteType;
      }

      public boolean isEnabledForAgent() {
        return enabledForAgent;
      }

      public void setEnabledForAgent(boolean enabledForAgent) {
        this.enabledForAgent = enabledForAgent;
      }

      public boolean isEnabledForHelpdesk() {
        return enabledForHelpdesk;
      }

      public void setEnabledForHelpdesk(boolean enabledForHelpdesk) {
        this.enabledForHelpdesk = enabledForHelpdesk;
      }

      public boolean isEnabledForSupervisor() {
        return enabledForSupervisor;
      }

      public void setEnabledForSupervisor(boolean enabledForSupervisor) {
        this.enabledForSupervisor = enabledForSupervisor;
      }

      public boolean isNoteEnabledForAgent() {
        return noteEnabledForAgent;
      }

      public void setNoteEnabledForAgent(boolean noteEnabledForAgent) {
        this.noteEnabledForAgent = noteEnabledForAgent;
      }

      public boolean isNoteEnabledForHelpdesk() {
        return noteEnabledForHelpdesk;
      }

      public void setNoteEnabledForHelpdesk(boolean noteEnabledForHelpdesk) {
        this.noteEnabledForHelpdesk = noteEnabledForHelpdesk;
      }

      public boolean isNoteEnabledForSupervisor() {
        return noteEnabledForSupervisor;
      }

      public void setNoteEnabledForSupervisor(boolean noteEnabledForSupervisor) {
        this.noteEnabledForSupervisor = noteEnabledForSupervisor;
      }

      /**
       * Wraps defaultNoteType in single quotes, so a null value prints as 'null' and an empty
       * string prints as ''.
       */
      @Override
      public String toString() {
        return "ConfigDetails{"
            + "defaultNoteType='" + defaultNoteType + '\''
            + ", noteEnabled=" + noteEnabled
            + ", enabledForAgent=" + enabledForAgent
            + ", enabledForHelpdesk=" + enabledForHelpdesk
            + ", enabledForSupervisor=" + enabledForSupervisor
            + ", noteEnabledForAgent=" + noteEnabledForAgent
            + ", noteEnabledForHelpdesk=" + noteEnabledForHelpdesk
            + ", noteEnabledForSupervisor=" + noteEnabledForSupervisor
            + '}';
      }
    }
  }

  /**
   * Approval-request feature; its config holds whether a user may see the status of other
   * approvals.
   */
  public static class ApprovalRequestFeature {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public ConfigDetails getConfigDetails() {
      return configDetails;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
      this.configDetails = configDetails;
    }

    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    @Override
    public String toString() {
      return "ApprovalRequestFeature{" +
          "enabled=" + enabled +
          ", configDetails=" + configDetails +
          '}';
    }

    /**
     * Holds one flag keyed "user_can_see_other_approval_status"; it has no toString, so the parent
     * prints it as a default object string.
     */
    public static class ConfigDetails{

      @Expose
      @SerializedName("user_can_see_other_approval_status")
      private boolean userCanSeeOtherApprovalStatus;

      public boolean isUserCanSeeOtherApprovalStatus() {
        return userCanSeeOtherApprovalStatus;
      }

      public void setUserCanSeeOtherApprovalStatus(boolean userCanSeeOtherApprovalStatus) {
        this.userCanSeeOtherApprovalStatus = userCanSeeOtherApprovalStatus;
      }
    }
  }

  /**
   * Walks every feature in a fixed order, timesheet first, and delegates to each nested toString,
   * printing "null" for features absent from the JSON.
   */
  @Override
  public String toString() {
    return "FeaturesDetails{"
        + "timesheetFeatures=" + timesheetFeatures
        + ", agentFeatures=" + agentFeatures
        + ", serviceRequestFeatures=" + serviceRequestFeatures
        + ", ticketReopenDetails=" + ticketReopenDetails
        + ", ticketScheduleFeature=" + ticketScheduleFeature
        + ", calendarDetails=" + calendarDetails
        + ", customSLATimeDetails=" + customSLATimeDetails
        + ", articleRelatedSearch=" + articleRelatedSearch
        + ", ticketTagsFeature=" + ticketTagsFeature
        + ", advancedFilterFeature=" + advancedFilterFeature
        + ", ticketForwardFeature=" + ticketForwardFeature
        + ", approvalRequestFeature=" + approvalRequestFeature
        + '}';
  }
}
