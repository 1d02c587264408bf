/*
 * Dialog fragment, shown at the bottom of the screen, that forwards one ticket to a team or to one
 * agent of a team and then posts the remark as a comment on it. setData must run before the view
 * is built: onCreateView checks the bundle's role and ticket id and the forward settings in
 * featuresDetails, and only then does initViews wire the views and either reuse the given team
 * list or fetch it. Picking a team row sets selectedTeam. In agent mode it also loads that team's
 * members into a second list, where picking a row sets selectedAgent. The OK button validates
 * these picks, then forwardTicket makes the forward call and, after it succeeds, the comment call.
 * Error code 497 from any service call becomes the host activity's result and finishes that
 * activity.
 */
package com.beldabex.android.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CommentDetail;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.ForwardTicketDetail;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.TeamMembers;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state is shared between the fragment and its two inner adapters: the adapters write
 * teamId, agentId, teamname, selectedTeam and selectedAgent, and forwardTicket and the OK handler
 * read them.
 */
public class ForwardTicketFragment extends BaseFragment {
    private static final String TAG = ForwardTicketFragment.class.getSimpleName();
    /**
     * Read from the "roleId" bundle entry, which Bundle.getInt reads as 0 if the entry is absent.
     * It picks which role-specific config flags apply and is passed to the forward call.
     */
    private int roleid;
    private View rootView;
    /**
     * Holds the action layout that contains the OK button, so the service callbacks can re-enable
     * that button after a failure.
     */
    private View view;
    private TextView teamTxt;
    private EditText remarkEdit;
    private String teamname;
    /**
     * Both start as null. teamId is written when the checked team row is bound, and also on a team
     * click in agent mode. agentId is written when the checked agent row is bound and is reset to
     * 0 when leaving agent mode.
     */
    private Integer teamId, agentId;
    private Bundle bundle;
    private TicketUpdateListener listener;
    private String ticketId;
    /**
     * Holds the list given to setData until loadTeams replaces it with the fetched list.
     * TeamAdapter reads it directly, so replacing it requires a new adapter or a notify.
     */
    private List<TeamDetails> teamDetailsList = new ArrayList<>();
    private List<TeamMembers> teamMembersList = new ArrayList<>();
    private TeamAdapter teamAdapter;
    private AgentAdapter agentsAdapter;
    private CheckBox teamChkbox, agntChkbox, privateChkbox;
    private LinearLayout remarksLyout;
    private TeamDetails selectedTeam;
    private TeamMembers selectedAgent;
    private RecyclerView teamsRcyclrView, agntsRcylrView;
    private ProgressBar progressBar;
    private TextView emptyTxt;
    private View reloadViewLayout;
    /**
     * Team id whose members were last requested. reloadLayout(2) retries loadTeamMembers with it
     * after a failed fetch.
     */
    private int lastItem = 0; // for reload
    /**
     * Becomes true when the agent checkbox is clicked and false when the team checkbox is clicked.
     * While it is false, a team click refreshes the remark box, and the first switch to agent mode
     * clears the chosen team.
     */
    private boolean FWD_TO_AGENT = false;
    /**
     * Given through setData. It must have a ticket forward feature before onCreateView runs:
     * handelForwardTicket throws if it does not, and initViews reads that feature without a null
     * check.
     */
    private FeaturesDetails featuresDetails;

    /**
     * Builds two requests from the current selection. The ticket is forwarded first, and the
     * comment is posted only after the forward succeeds. The progress bar stays visible until one
     * of the calls fails or the comment succeeds. The caller has already made OK unclickable, and
     * each non-497 failure makes it clickable again so the user can retry.
     */
    private void forwardTicket() throws BeldabexException {
        boolean isTeam = teamChkbox.isChecked();
        boolean isAgent = agntChkbox.isChecked();
        final CommentDetail commentDetail = new CommentDetail();
        commentDetail.setRequestId(ticketId);
        // Subject and description are filled only while the remarks box is shown, which follows
        // the caller's role. Otherwise they stay unset and the comment still goes out.
        if (remarksLyout.getVisibility() == View.VISIBLE) {
            commentDetail.setSubject(remarkEdit.getText().toString());
            commentDetail.setDescription(remarkEdit.getText().toString());
        }
        // Sends an empty attachment list rather than leaving the field unset.
        commentDetail.setAttachmentId(new ArrayList<>());
        commentDetail.setIsPrivate(privateChkbox.isChecked());
        commentDetail.setContentType("text/plain");

        ForwardTicketDetail forwardTicketDetail = new ForwardTicketDetail();
        // The forward request takes the ticket id as an int, parsed from the same bundle string
        // the comment uses. Integer.parseInt throws NumberFormatException if that string is not a
        // number.
        forwardTicketDetail.setRequestId(Integer.parseInt(ticketId));

        Log.d(TAG, "forward: teamId: " + teamId + ", agentId: " + agentId + ", isAgent: " + isAgent + ", isTeam: " + isTeam);

        // Agent mode sends both ids. Team mode sends techId 0 with the team id. Example: team 7
        // with agent 12 checked sends teamId 7 and techId 12, while team mode with team 7 sends
        // teamId 7 and techId 0.
        if (isAgent) {
            forwardTicketDetail.setTeamId(teamId);
            forwardTicketDetail.setTechId(agentId);
        } else {
            forwardTicketDetail.setTeamId(teamId);
            forwardTicketDetail.setTechId(0);
        }

        Log.i(TAG, "forwardTicket: ROleid"+roleid);
        Log.d(ForwardTicketFragment.class.getSimpleName(), "forward: requestId =>" + forwardTicketDetail.getRequestId() + ", teamId =>" + forwardTicketDetail.getTeamId() + ", techId =>" + forwardTicketDetail.getTechId());
        progressBar.setVisibility(View.VISIBLE);
        // The role id travels with the request, so the service receives the same role that passed
        // the permission checks in onCreateView.
        BeldabexCore.getInstance().getTicketService().forwardTicket(getActivity(), roleid, forwardTicketDetail, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // 497 is handed to the host activity as its result code and the whole activity
                // closes, not just this dialog.
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    // Makes the OK button clickable again so the forward can be retried. The
                    // dialog stays open with an error dialog on top.
                    view.findViewById(R.id.ok).setClickable(true);
                    Log.e(TAG, "onError:ticket forward failed. response:  " + exception);
                    CommonUtils.displayDialog("Ticket Forward Failed : " + exception.getMessage(), getActivity());
                }
            }

            @Override
            public void onSuccess(Result<ResponseMessage> response) {
                Log.i(TAG, "onSuccess:request id >> " + commentDetail.getRequestId());
                // This runs only after the forward has succeeded. If the comment call then fails,
                // the ticket has already been forwarded while the dialog shows the comment error
                // and lets OK be pressed again.
                BeldabexCore.getInstance().getTicketService().postComment(getActivity(), commentDetail, new Callback<Void>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(497);
                            getActivity().finish();
                        } else {
                            view.findViewById(R.id.ok).setClickable(true);
                            Log.e(TAG, "updateComment :onFailed : " + exception.getMessage());
                            CommonUtils.displayDialog("Post Comment is Failed : " + exception.getMessage(), getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(Result<Void> response) {
                        progressBar.setVisibility(View.GONE);
                        // On full success the activity result becomes 5001 and the listener gets
                        // TKT_FWD_SUCCESS before this dialog dismisses itself.
                        getActivity().setResult(5001);
                        CommonUtils.showToast("Ticket Forwarded Successfully", getActivity());
                        if (listener != null) {
                            listener.updateStatus(TicketDetailActivity.TKT_FWD_SUCCESS);
                        } else {
                            Log.e(TAG, "onSuccess:forward TicketUpdate Listener Is Null");
                        }
                        dismiss();
                        Log.i(TAG, "onSuccess: ticket forwarded successfully");
                    }
                });
            }
        });

    }

    /**
     * Decides whether the current role may forward, and throws UnauthorisedException for most
     * denials. If the feature is null or disabled it throws whatever the role. An admin passes as
     * soon as the feature is enabled, without reading the config. Agent, supervisor and helpdesk
     * each pass or throw on their own config flag. Example: an agent with isEnabledForAgent false
     * throws. It returns false only for a role outside these four, or when the config details are
     * null for a non-admin, and onCreateView then throws the same message.
     */
    private boolean handelForwardTicket() {
        // admin config forward ticket is null or enabled
        if (featuresDetails != null && (featuresDetails.getTicketForwardFeature() != null) && featuresDetails.getTicketForwardFeature().isEnabled()) {
            Log.i(TAG, "handelForwardTicket: admin forward ticket is enabled..");
            if (roleid == Constants.ROLE_ADMIN) {
                Log.i(TAG, "handelForwardTicket: forward ticket enabled for admin  ");
                return true;
            }
        } else {
            Log.i(TAG, "handelForwardTicket: admin forward ticket is not enabled or null");
            throw new UnauthorisedException("Forward Ticket is Disabled (or) Forward Ticket Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        // config of forward ticket is null or enabled
        if (featuresDetails.getTicketForwardFeature().getConfigDetails() != null) {
            FeaturesDetails.TicketForwardFeature.ConfigDetails configDetails = featuresDetails.getTicketForwardFeature().getConfigDetails();
            if (roleid == Constants.ROLE_AGENT) {
                Log.i(TAG, "handelForwardTicket: agent forward ticket enabled >> " + configDetails.isEnabledForAgent());
                if (configDetails.isEnabledForAgent()) {
                    return true;
                } else {
                    throw new UnauthorisedException("Forward Ticket is Disabled (or) Forward Ticket Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                }
            } else if (roleid == Constants.ROLE_SUPERVISOR) {
                Log.i(TAG, "handelForwardTicket: supervisor forward ticket enabled >> " + configDetails.isEnabledForSupervisor());
                if (configDetails.isEnabledForSupervisor()) {
                    return true;
                } else {
                    throw new UnauthorisedException("Forward Ticket is Disabled (or) Forward Ticket Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                }
            } else if (roleid == Constants.ROLE_HELPDESK) {
                Log.i(TAG, "handelForwardTicket: helpdesk forward ticket enabled >> " + configDetails.isEnabledForHelpdesk());
                if (configDetails.isEnabledForHelpdesk()) {
                    return true;
                } else {
                    throw new UnauthorisedException("Forward Ticket is Disabled (or) Forward Ticket Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                }
            } else {
                Log.i(TAG, "handelForwardTicket: unExpected roleId");
            }
        } else {
            Log.i(TAG, "handelForwardTicket: admin config details is null");
        }
        return false;
    }

    /**
     * Shows or hides the remark box from the note flag for the current role: isNoteEnabled for
     * admin, and the role-specific flag for agent, supervisor and helpdesk. A disabled or absent
     * feature, absent config details or an unknown role hides it. It runs when a team is picked in
     * team mode, when an agent is picked, and when team mode is re-entered with a team already
     * chosen.
     */
    private void handelRemarkLayout() {
        // admin config
        if (featuresDetails != null && (featuresDetails.getTicketForwardFeature() != null) && featuresDetails.getTicketForwardFeature().isEnabled()) {
            Log.i(TAG, "handelRemarkLayout: admin forward ticket is enabled..");
            if (featuresDetails.getTicketForwardFeature().getConfigDetails() != null) {

                FeaturesDetails.TicketForwardFeature.ConfigDetails configDetails = featuresDetails.getTicketForwardFeature().getConfigDetails();

                if (roleid == Constants.ROLE_ADMIN) {
                    Log.i(TAG, "handelRemarkLayout: admin note enabled >> " + configDetails.isNoteEnabled());
                    if (configDetails.isNoteEnabled()) {
                        remarksLyout.setVisibility(View.VISIBLE);
                    } else {
                        remarksLyout.setVisibility(View.GONE);
                    }
                } else if (roleid == Constants.ROLE_AGENT) {
                    Log.i(TAG, "handelRemarkLayout: agent note enabled >> " + configDetails.isNoteEnabledForAgent());
                    if (configDetails.isNoteEnabledForAgent()) {
                        remarksLyout.setVisibility(View.VISIBLE);
                    } else {
                        remarksLyout.setVisibility(View.GONE);
                    }
                } else if (roleid == Constants.ROLE_SUPERVISOR) {
                    Log.i(TAG, "handelRemarkLayout: supervisor note enabled >> " + configDetails.isNoteEnabledForSupervisor());
                    if (configDetails.isNoteEnabledForSupervisor()) {
                        remarksLyout.setVisibility(View.VISIBLE);
                    } else {
                        remarksLyout.setVisibility(View.GONE);
                    }
                } else if (roleid == Constants.ROLE_HELPDESK) {
                    Log.i(TAG, "handelRemarkLayout: helpdesk note enabled >> " + configDetails.isNoteEnabledForHelpdesk());
                    if (configDetails.isNoteEnabledForHelpdesk()) {
                        remarksLyout.setVisibility(View.VISIBLE);
                    } else {
                        remarksLyout.setVisibility(View.GONE);
                    }
                } else {
                    Log.i(TAG, "handelRemarkLayout: unExpected roleId");
                    remarksLyout.setVisibility(View.GONE);
                }
            } else {
                Log.i(TAG, "handelRemarkLayout: admin config details is null");
                remarksLyout.setVisibility(View.GONE);
            }
        } else {
            Log.i(TAG, "handelRemarkLayout: admin forward ticket is not enabled or null");
            remarksLyout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only after handelForwardTicket has passed, which ensures getTicketForwardFeature() is
     * non-null for the reads below. The listeners set here drive every mode switch, so the views
     * they touch must all be found first.
     */
    private void initViews() throws BeldabexException {
        view = rootView.findViewById(R.id.action_lyout);
        remarkEdit = rootView.findViewById(R.id.remarks_edittext);
        privateChkbox = rootView.findViewById(R.id.private_note);

        progressBar = rootView.findViewById(R.id.fwd_tkt_prgsbar);
        reloadViewLayout = rootView.findViewById(R.id.forward_reloadView);
        emptyTxt = rootView.findViewById(R.id.empty_tv);

        ((TextView) rootView.findViewById(R.id.action_lyout).findViewById(R.id.ok)).
                setText(getResources().getString(R.string.submit));
        // Header showing the chosen team's name while its agents are listed. Tapping it returns to
        // the team list.
        teamTxt = rootView.findViewById(R.id.team_tv);

        //getting recyclerview from xml
        teamsRcyclrView = rootView.findViewById(R.id.teams_recycler_view);
        //adding a layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        teamsRcyclrView.setLayoutManager(layoutManager);

        agntsRcylrView = rootView.findViewById(R.id.agents_recycler_view);
        LinearLayoutManager agentsLayoutManager = new LinearLayoutManager(getActivity());
        agntsRcylrView.setLayoutManager(agentsLayoutManager);

        teamChkbox = rootView.findViewById(R.id.team_chkbox);
        agntChkbox = rootView.findViewById(R.id.agnt_chkbox);
        remarksLyout = rootView.findViewById(R.id.remarks_layout);
        // config forward ticket
        if (featuresDetails.getTicketForwardFeature().getConfigDetails() != null) {
            Log.i(TAG, "initViews: forward ticket config details is not null..");
            if (!CommonUtils.checkIsEmpty(featuresDetails.getTicketForwardFeature().getConfigDetails().getDefaultNoteType())) {
                Log.i(TAG, "initViews: forward ticket config details note type is not null : value >> " +
                        featuresDetails.getTicketForwardFeature().getConfigDetails().getDefaultNoteType());
                privateChkbox.setChecked(featuresDetails.getTicketForwardFeature().getConfigDetails().getDefaultNoteType().equals("private"));
            }
        }
        // Closes the dialog without sending anything.
        rootView.findViewById(R.id.close_frag).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        // Switches to team mode. It clears any agent choice and sets agentId to 0, so
        // forwardTicket sends techId 0, and it shows the team list again. The remark box stays
        // hidden until a team is chosen.
        teamChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.GONE);
                // Re-enables the agent checkbox, which disables itself when clicked so that a
                // second tap cannot uncheck it. After that, only this team checkbox leaves agent
                // mode.
                agntChkbox.setClickable(true);
                FWD_TO_AGENT = false;

                if (selectedTeam == null) {
                    remarksLyout.setVisibility(View.GONE);
                } else {
                    handelRemarkLayout();
                }

                agentId = 0;
                selectedAgent = null;
                agntChkbox.setChecked(false);
                teamChkbox.setChecked(true);
                teamTxt.setVisibility(View.GONE);
                agntsRcylrView.setVisibility(View.GONE);
                teamsRcyclrView.setVisibility(View.VISIBLE);
                if (CommonUtils.checkIsEmpty(teamDetailsList)) {
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText("No Teams are Available...");
                } else {
                    reloadViewLayout.setVisibility(View.GONE);
                    emptyTxt.setVisibility(View.GONE);
                }
            }
        });

        // Switches to agent mode. The team list stays visible, and agents load only when a team
        // row is then clicked.
        agntChkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                agntChkbox.setClickable(false);

                // reset the selected team when change the agent from team
                if (!FWD_TO_AGENT && teamAdapter != null) {
                    selectedTeam = null;
                    teamAdapter.lastCheckedTeamPosition = -1;
                    teamAdapter.notifyDataSetChanged();
                    remarksLyout.setVisibility(View.GONE);
                }

                FWD_TO_AGENT = true;
                teamChkbox.setChecked(false);
                agntChkbox.setChecked(true);

                if (CommonUtils.checkIsEmpty(teamDetailsList)) {
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText("No Team are Available...");
                } else {
                    emptyTxt.setVisibility(View.GONE);
                }
            }
        });

        // Returns from the agent list to the team list. The agent choice is dropped but
        // selectedTeam stays set, so another team must be clicked to load different members.
        teamTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agentId = 0;
                selectedAgent = null;
                remarksLyout.setVisibility(View.GONE);
                teamTxt.setVisibility(View.GONE);
                agntsRcylrView.setVisibility(View.GONE);
                teamsRcyclrView.setVisibility(View.VISIBLE);
                if (CommonUtils.checkIsEmpty(teamDetailsList)) {
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText("No Teams available...");
                } else {
                    emptyTxt.setVisibility(View.GONE);
                }
            }
        });

        // Inside onClick, view is the clicked OK button, so view.findViewById(R.id.ok) returns
        // that same button.
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Validation order: a team is always required, then an agent in agent mode, then a
                // non-empty note whenever isNoteEnabled is on and the remarks box is shown.
                if (selectedTeam == null) {
                    CommonUtils.displayDialog("Please select a team", getActivity());
                } else {
                    if (agntChkbox.isChecked()) {
                        if (selectedAgent != null) {
                            // The remark is required only when config details exist, isNoteEnabled
                            // is true, the box is visible and its text is empty. In that case
                            // focus, an error hint and the keyboard go to the remark field and
                            // nothing is sent.
                            if (featuresDetails.getTicketForwardFeature().getConfigDetails() != null
                                    && featuresDetails.getTicketForwardFeature().getConfigDetails().isNoteEnabled()
                                    && remarksLyout.getVisibility() == View.VISIBLE
                                    && CommonUtils.checkIsEmpty(remarkEdit.getText().toString())) {
                                remarkEdit.requestFocus();
                                remarkEdit.setError(getResources().getString(R.string.enter_remarks));
                                CommonUtils.showKeyboard(getActivity(), remarkEdit);
                            } else {
                                // Makes OK unclickable before the network call so a second tap
                                // cannot send a second forward.
                                view.findViewById(R.id.ok).setClickable(false);
                                forwardTicket();
                            }
                        } else {
                            CommonUtils.displayDialog("Please select an Agent", getActivity());
                        }
                    } else {
                        if (featuresDetails.getTicketForwardFeature().getConfigDetails() != null
                                && featuresDetails.getTicketForwardFeature().getConfigDetails().isNoteEnabled()
                                && remarksLyout.getVisibility() == View.VISIBLE
                                && CommonUtils.checkIsEmpty(remarkEdit.getText().toString())) {
                            remarkEdit.requestFocus();
                            remarkEdit.setError(getResources().getString(R.string.enter_remarks));
                            CommonUtils.showKeyboard(getActivity(), remarkEdit);
                        } else {
                            view.findViewById(R.id.ok).setClickable(false);
                            forwardTicket();
                        }
                    }
                }
            }
        });

        // A non-empty list from setData is shown without a network call. Otherwise loadTeams
        // fetches the teams.
        if (CommonUtils.checkIsEmpty(teamDetailsList)) {
            loadTeams();
        } else {
            reloadViewLayout.setVisibility(View.GONE);
            emptyTxt.setVisibility(View.GONE);
            teamAdapter = new TeamAdapter();
            teamsRcyclrView.setAdapter(teamAdapter);
            teamAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-choice team list. lastCheckedTeamPosition is the only record of which row is checked,
     * and each bind sets the radio from it, so recycled rows never keep an old check.
     */
    private class TeamAdapter extends RecyclerView.Adapter {
        private int lastCheckedTeamPosition = -1;

        @Override
        public int getItemCount() {
            if (teamDetailsList != null) {
                return teamDetailsList.size();
            } else
                return 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            //ischecked will take only boolean value
            boolean isChecked = (position == lastCheckedTeamPosition);
            viewHolder.teamRadio.setChecked(isChecked);

            TeamDetails team = teamDetailsList.get(position);
            viewHolder.teamName.setText(team.getTeamName());

            // Binding the checked row also copies its name and id into the fragment, and this is
            // the only place that sets teamId in team mode. Example: tapping row 2 stores position
            // 2, and notifyDataSetChanged rebinds row 2, which then writes that team's id into
            // teamId.
            if (position == lastCheckedTeamPosition) {
                teamname = team.getTeamName();
                teamId = team.getTeamId();
                Log.i(TAG, "onBindViewHolder: teamId : " + String.valueOf(teamId) + " , AgentId : " + String.valueOf(agentId));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView teamName;
            private RadioButton teamRadio;
            private RelativeLayout rootLyout;

            public ViewHolder(ViewGroup parent) {
                // Team rows reuse the agent_item layout, so the ids team, team_radio and
                // teamlayout serve both lists.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_item, parent, false));

                teamName = itemView.findViewById(R.id.team);
                teamRadio = itemView.findViewById(R.id.team_radio);
                rootLyout = itemView.findViewById(R.id.teamlayout);

                teamRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOuterAdapter().lastCheckedTeamPosition = getAdapterPosition();

                        // In agent mode the remark box is left alone here and is set when an agent
                        // is picked.
                        if (!FWD_TO_AGENT) {
                            handelRemarkLayout();
                        }

                        if (teamRadio.isChecked()) {
                            selectedTeam = teamDetailsList.get(lastCheckedTeamPosition);
                            teamname = selectedTeam.getTeamName();
                            Log.i(TAG, "onClick: selectedTeam: " + selectedTeam.getTeamName());
                        }

                        TeamAdapter.this.notifyDataSetChanged();
                        // In agent mode, a team click records the team id in lastItem for retries
                        // and then loads that team's members, which hides the team list.
                        if (agntChkbox.isChecked()) {
                            lastItem = teamDetailsList.get(lastCheckedTeamPosition).getTeamId();
                            teamId = teamDetailsList.get(lastCheckedTeamPosition).getTeamId();
                            loadTeamMembers(teamDetailsList.get(lastCheckedTeamPosition).getTeamId());
                        }
                        Log.i(TAG, "onClick: called..." + teamDetailsList.get(lastCheckedTeamPosition).getTeamName());
                    }
                });
            }

            final TeamAdapter getOuterAdapter() {
                return TeamAdapter.this;
            }
        }
    }

    /**
     * Replaces the team list with the team name header and a progress bar, then fetches the
     * members. A non-empty result goes into a new AgentAdapter, which starts with no agent
     * checked. An empty or null result leaves a message under the header. Failures other than 497
     * show the reload view, which retries with lastItem.
     */
    private void loadTeamMembers(Integer teamId) throws BeldabexException {
        Log.i(TAG, "loadTeamMembers: teamId: " + teamId);
        progressBar.setVisibility(View.VISIBLE);
        emptyTxt.setVisibility(View.GONE);
        teamsRcyclrView.setVisibility(View.GONE);
        agntsRcylrView.setVisibility(View.GONE);
        teamTxt.setVisibility(View.VISIBLE);
        // teamname was set by the team click that led here, so the header shows the team being
        // loaded.
        teamTxt.setText(teamname);

        BeldabexCore.getInstance().getTicketService().getTeamMembers(getActivity(), teamId, new Callback<List<TeamMembers>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);

                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "setListener: onFailed : " + exception.getMessage());
                    reloadLayout(2);
                }
            }

            @Override
            public void onSuccess(Result<List<TeamMembers>> response) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.data.size() > 0) {
                    teamsRcyclrView.setVisibility(View.GONE);
                    agntsRcylrView.setVisibility(View.VISIBLE);
                    teamMembersList = response.data;
                    Log.i(TAG, "onSuccess: teamMembers: " + teamMembersList.size());
                    if (!CommonUtils.checkIsEmpty(teamMembersList)) {
                        emptyTxt.setVisibility(View.GONE);
                        agentsAdapter = new AgentAdapter();
                        agntsRcylrView.setAdapter(agentsAdapter);
                        agentsAdapter.notifyDataSetChanged();
                    } else {
                        emptyTxt.setVisibility(View.VISIBLE);
                        emptyTxt.setText("No Agents in this Team... ");
                    }
                } else {
                    // With no members the agent list stays hidden and the header stays visible, so
                    // tapping it still leads back to the team list.
                    Log.e(TAG, "onSuccess: response is null ");
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText("No Agents in this Team...");
                    agntsRcylrView.setVisibility(View.GONE);
                    teamsRcyclrView.setVisibility(View.GONE);
                    teamTxt.setVisibility(View.VISIBLE);
                    teamTxt.setText(teamname);
                }
            }
        });
    }

    /**
     * Single-choice agent list that uses the same stored-position pattern as TeamAdapter, backed
     * by teamMembersList.
     */
    private class AgentAdapter extends RecyclerView.Adapter {

        private int lastCheckedAgentPosition = -1;

        @Override
        public int getItemCount() {
            if (teamMembersList != null) {
                return teamMembersList.size();
            } else
                return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            //ischecked will take only boolean value
            boolean isChecked = (position == lastCheckedAgentPosition);
            viewHolder.agentRadio.setChecked(isChecked);

            TeamMembers agents = teamMembersList.get(position);
            viewHolder.agentName.setText(agents.getName());

            if (position == lastCheckedAgentPosition) {
                // agentId, which forwardTicket sends as techId, is written only when the checked
                // row is bound after the notify that follows a click.
                agentId = agents.getId();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView agentName;
            private RadioButton agentRadio;
            private RelativeLayout rootLyout;

            public ViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_item, parent, false));

                agentName = itemView.findViewById(R.id.team);
                agentRadio = itemView.findViewById(R.id.team_radio);
                rootLyout = itemView.findViewById(R.id.teamlayout);

                agentRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOuterAdapter().lastCheckedAgentPosition = getAdapterPosition();

                        // Picking an agent sets selectedAgent, which the OK check requires in
                        // agent mode, and updates the remark box for the role.
                        if (agentRadio.isChecked()) {
                            selectedAgent = teamMembersList.get(lastCheckedAgentPosition);
                            handelRemarkLayout();
                            Log.i(TAG, "onClick: selectedTeam: " + selectedAgent.getName());
                        }

                        AgentAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            final AgentAdapter getOuterAdapter() {
                return AgentAdapter.this;
            }

        }
    }

    /**
     * Hides both lists and fetches the teams. On success the fetched list replaces teamDetailsList
     * and is handed to the listener through setTeamList. A new TeamAdapter then starts with no
     * team checked. An empty or null result shows a message, and a failure other than 497 shows
     * the reload view with code 1.
     */
    private void loadTeams() throws BeldabexException {
        agntsRcylrView.setVisibility(View.GONE);
        teamsRcyclrView.setVisibility(View.GONE);
        emptyTxt.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().getTeamDetails(getActivity(), new Callback<List<TeamDetails>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "loadTeamDetails: loading teams list failed. response : " + exception.getMessage());
                    reloadLayout(1);
                }
            }

            @Override
            public void onSuccess(Result<List<TeamDetails>> response) {
                Log.i(TAG, "onSuccess: teams fetch success");
                progressBar.setVisibility(View.GONE);
                if (response != null && response.data.size() > 0) {
                    Log.i(TAG, "onSuccess: team list size" + response.data.size());

                    teamsRcyclrView.setVisibility(View.VISIBLE);
                    agntsRcylrView.setVisibility(View.GONE);
                    teamDetailsList = response.data;

                    Log.i(TAG, "onSuccess: teamList size" + teamDetailsList.size());

                    if (listener != null) {
                        Log.i(TAG, "onSuccess: listener is null");
                        listener.setTeamList(teamDetailsList);
                    } else {
                        Log.i(TAG, "onSuccess: listener is null");
                    }

                    teamAdapter = new TeamAdapter();
                    teamsRcyclrView.setAdapter(teamAdapter);
                    teamAdapter.notifyDataSetChanged();

                } else {
                    Log.i(TAG, "onSuccess: team details is null");
                    emptyTxt.setVisibility(View.VISIBLE);
                    emptyTxt.setText("No Team's are Available");
                    teamsRcyclrView.setVisibility(View.GONE);
                    agntsRcylrView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the retry view and hides the lists and the header. code 1 retries loadTeams and code 2
     * retries loadTeamMembers with lastItem. Any other value only hides the retry view when it is
     * tapped. Each call replaces the button's listener, so the latest code is the one used.
     */
    private void reloadLayout(final int code) {
        reloadViewLayout.setVisibility(View.VISIBLE);
        emptyTxt.setVisibility(View.GONE);
        teamsRcyclrView.setVisibility(View.GONE);
        agntsRcylrView.setVisibility(View.GONE);
        teamTxt.setVisibility(View.GONE);
        reloadViewLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadViewLayout.setVisibility(View.GONE);
                if (code == 1) {
                    loadTeams();
                } else if (code == 2) {
                    loadTeamMembers(lastItem);
                }
            }
        });
    }

    /**
     * Checks run in this order: bundle present, ticket_id present, authorised role, not user or
     * manager, then handelForwardTicket. Each failure throws before initViews, so no listener is
     * wired for a rejected caller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fwd_ticket, container, false);
        bundle = getArguments();

        Log.i(TAG, "onCreateView: ForwardTicketFragment is Running...");
        if (bundle == null) {
            dismiss();
            throw new NullDataFoundException("passed bundle value is null");
        }
        roleid = bundle.getInt("roleId");

        ticketId = bundle.getString("ticket_id");
        if (ticketId == null) {
            dismiss();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        }

        if (!CommonUtils.isAuthorisedRoleId(roleid)) {
            dismiss();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        // these roles may not forward tickets
        if (roleid == Constants.ROLE_USER || roleid == Constants.ROLE_MANAGER) {
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        // Reached with false only for an unknown role or absent config details for a non-admin,
        // since the other denials already threw inside handelForwardTicket.
        if (!handelForwardTicket()) {
            throw new UnauthorisedException("Forward Ticket is Disabled (or) Forward Ticket Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        initViews();
        return rootView;
    }

    /**
     * Skipped when getDialog() returns null. Otherwise it sizes the window to full width and
     * two-thirds of the screen height, places it at the bottom and dims what lies behind it.
     * Example: a screen 1920 pixels tall gives 1920 / 1.5 = 1280 pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            Window window = dialog.getWindow();

            DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics(getActivity());
            double height = displayMetrics.heightPixels / 1.5;

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    (int) height);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));
            lp.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ForwardTicketFragment , resuldCode :" + resultCode + " , requestCode :" + requestCode);
        // A 497 result from an activity started here is passed on to the host activity, which then
        // finishes, matching how the service callbacks treat 497.
        if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView depends on
     * featuresDetails. The references are stored as given, and loadTeams later reassigns
     * teamDetailsList rather than adding to the list passed in.
     */
    public void setData(TicketUpdateListener listener, List<TeamDetails> teamDetailsList, FeaturesDetails featuresDetails) {
        this.featuresDetails = featuresDetails;
        this.listener = listener;
        this.teamDetailsList = teamDetailsList;
    }
}
