/*
 * Shows the child tickets of one parent ticket as a list and lets the user open a child or create
 * a new one. onCreate calls initialiseViews, which looks up the views, reads and checks the
 * launching intent's "bundle" extra, and only then calls fetchChildTicketsList. The fetch callback
 * switches between the progress, retry, empty and list views and hands the rows to the inner
 * adapter, whose every row tap opens the ticket detail screen. Result code 497 from the service or
 * from any started screen is passed up to the caller and ends this screen. Result code 5001
 * triggers a reload and is reported back when the user leaves.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ChildTicketDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ChildTicketListActivity extends AppCompatActivity {
  private static final String TAG = "ChildTicketListActivity";
  /**
   * Holds the outer activity so the anonymous callback and the inner adapter can use it as a
   * Context, where `this` would mean the inner object.
   */
  private ChildTicketListActivity activity = this;
  private ChildTicketListAdapter childTicketListAdapter;

  private RecyclerView recyclerView;
  private View retryView;
  private ProgressBar progressBar;
  private TextView emptyTxtView;
  private Toolbar toolbar;
  private ImageView createTktImgView;

  /**
   * These defaults are replaced by isIntentDataNull whenever a bundle is present; missing keys
   * then become 0 or "", which fail its checks.
   */
  private int roleId = 1;
  private String ticketId = "";
  private Integer ticketType = 1;
  private String subject = "";
  /**
   * Set only when a started screen returns 5001; onBackPressed then returns 5001 so the caller
   * knows to reload too.
   */
  private boolean isRefreshNeeded = false;

  private void onNavigationClicked(View v) {
    onBackPressed();
  }

  /**
   * Both branches pass the parent subject and id. A service request goes to the catalog screen
   * with a view flag, and an incident goes to the create screen marked as a child ticket. Any
   * other type shows an error toast and returns, so intent is non-null when it reaches putExtra.
   */
  private void onCreateTicketClicked(View v) {
    Bundle bundle = new Bundle();
    bundle.putString("subject", subject);
    bundle.putString("ticket_id", ticketId);
    Intent intent = null;
    if (ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
      bundle.putString("requested_service_request_view", "create_child_service_request");
      intent = new Intent(activity, ServiceCatalogListActivity.class);
    } else if (ticketType.equals(Constants.TICKET_TYPE_INCIDENT)) {
      bundle.putBoolean("ischildtkt", true);
      intent = new Intent(activity, CreateTicketActivity.class);
    } else {
      Log.i(TAG, "initialiseViews: child ticket : ticketId is null ");
      CommonUtils.showToast(Constants.getErrorMsg(activity), activity);
      return;
    }
    intent.putExtra("bundle", bundle);
    // The request code is not checked on return; onActivityResult acts only on the result code.
    startActivityForResult(intent, 4027);
  }

  private void onRetryClicked(View v) {
    fetchChildTicketsList();
  }

  /**
   * The progress bar is shown and the empty and retry views are hidden before the request. The
   * list's visibility is left alone, so on a reload after 5001 the old rows stay on screen until
   * the callback decides.
   */
  private void fetchChildTicketsList() {
    Log.i(TAG, "fetchChildTicketsList: method called..");
    progressBar.setVisibility(View.VISIBLE);
    emptyTxtView.setVisibility(View.GONE);
    retryView.setVisibility(View.GONE);
    BeldabexCore.getInstance().getTicketService().fetchChildTicketList(
        activity,
        roleId,
        ticketId,
        new Callback<List<ChildTicketDetails>>() {
          @Override
          public void onFailed(BeldabexException beldabexException) {
            progressBar.setVisibility(View.GONE);
            // The create button is hidden on every failure, so a user cannot create a child of a
            // ticket whose children could not be loaded.
            createTktImgView.setVisibility(View.GONE);
            // 497: session token expired, hand it back to the caller
            if (beldabexException.getErrorCode() == 497) {
              // Hands 497 back the same way onActivityResult does, so every screen up the chain
              // can finish in turn.
              setResult(beldabexException.getErrorCode());
              finish();
            } else {
              Log.e(TAG, "onFailed: fetch child ticket list failed" +
                                 " : msg >> " + beldabexException.getMessage() +
                                 " , code >> " + beldabexException.getErrorCode());
              // The retry view's reload button calls fetchChildTicketsList again, which hides this
              // view before the next request.
              retryView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onSuccess(Result<List<ChildTicketDetails>> result) {
            progressBar.setVisibility(View.GONE);
            // The create button appears only for incident tickets, and it appears even when the
            // list comes back empty.
            if (ticketType.equals(Constants.TICKET_TYPE_INCIDENT)) {
              createTktImgView.setVisibility(View.VISIBLE);
            } else {
              createTktImgView.setVisibility(View.GONE);
            }
            // A null result, null data and an empty list all lead to the empty message. In that
            // case the adapter keeps any earlier rows, and the list is hidden instead of cleared.
            if (result != null && result.data != null && result.data.size() > 0) {
              recyclerView.setVisibility(View.VISIBLE);
              childTicketListAdapter.setResultData(result.data);
            } else {
              Log.i(TAG, "onSuccess: fetch child ticket list is null , connection timeout");
              recyclerView.setVisibility(View.GONE);
              emptyTxtView.setVisibility(View.VISIBLE);
              emptyTxtView.setText("There are no child tickets available");
            }
          }
        }
                                                                           );
  }

  private void initialiseViews() {
    Log.i(TAG, "initialiseViews: method called..");
    // initialising views
    recyclerView = findViewById(R.id.child_ticket_list_activity_recylr_view);
    retryView = findViewById(R.id.child_ticket_list_activity_retry_view);
    progressBar = findViewById(R.id.child_ticket_list_activity_progress_bar);
    emptyTxtView = findViewById(R.id.child_ticket_list_activity_empty_txt_view);
    toolbar = findViewById(R.id.child_ticket_list_activity_tool_bar);
    createTktImgView = findViewById(R.id.child_ticket_list_activity_create_tkt_img_view);

    // initialising child ticket list
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    // creating a child ticket list adapter or setting child ticket list adapter to recyclerview
    childTicketListAdapter = new ChildTicketListAdapter();
    recyclerView.setAdapter(childTicketListAdapter);

    // setting up the toolbar
    toolbar.setTitle("Child Tickets");
    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_back_grey);
    // SRC_IN keeps the icon's shape, taken from its alpha, and paints it in the primary color.
    drawable.setColorFilter(
        new PorterDuffColorFilter(
            ContextCompat.getColor(activity, R.color.beldabex_colorPrimary),
            PorterDuff.Mode.SRC_IN
        )
    );
    toolbar.setNavigationIcon(drawable);
    // The toolbar arrow goes through onBackPressed, so it also reports 5001 when a refresh
    // happened.
    toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

    createTktImgView.setOnClickListener(v -> onCreateTicketClicked(v));
    // The reload button is looked up inside the retry layout, so that layout must contain
    // reload_button.
    retryView.findViewById(R.id.reload_button).setOnClickListener(v -> onRetryClicked(v));
    // intent varifications and checking
    if (isIntentDataNull()) {
      Log.i(TAG, "initialiseViews: intent bundle data value is null..");
      recyclerView.setVisibility(View.GONE);
      createTktImgView.setVisibility(View.GONE);
      emptyTxtView.setVisibility(View.VISIBLE);
      emptyTxtView.setText(getString(R.string.loading_error));
    } else {
      Log.i(TAG, "initialiseViews: intent bundle data value is not null..");
      // Everything starts hidden, and the fetch callback decides what to show.
      createTktImgView.setVisibility(View.GONE);
      emptyTxtView.setVisibility(View.GONE);
      retryView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      fetchChildTicketsList();
    }
  }

  /**
   * Returns true when there is no bundle or when any required value is empty or not positive. For
   * example, ticket_id "123", subject "Printer", ticketType 2 and no roleId give roleId 0, so it
   * returns true and the loading error is shown.
   */
  private boolean isIntentDataNull() {
    boolean returnValue;
    Bundle bundle = new Bundle();
    bundle = getIntent().getBundleExtra("bundle");
    if (bundle == null) {
      Log.i(TAG, "isIntentDataNull: passed bundle is null..");
      returnValue = true;
    } else {
      ticketType = bundle.getInt("ticketType", 0);
      ticketId = bundle.getString("ticket_id", "");
      subject = bundle.getString("subject", "");
      roleId = bundle.getInt("roleId", 0);
      Log.i(TAG, "isIntentDataNull: ticket type >> " +
                         ticketType +
                         " , ticketId >> " +
                         ticketId +
                         " , subject >> " +
                         subject +
                         " , roleId >> " +
                         roleId);
      returnValue =
          CommonUtils.checkIsEmpty(ticketId) ||
          CommonUtils.checkIsEmpty(subject) ||
          ticketType <= 0 ||
          roleId <= 0;
    }
    return returnValue;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 497) {
      Log.i(TAG, "onActivityResult: child ticket list token expired..");
      setResult(resultCode);
      finish();
    } else if (resultCode == 5001) {
      Log.i(TAG, "onActivityResult: child ticket list refresh needed..");
      isRefreshNeeded = true;
      fetchChildTicketsList();
    }
  }

  @Override
  public void onBackPressed() {
    Log.i(TAG, "onBackPressed: onBack press called in child ticket list activity..");
    // Without a refresh no result is set, and the caller receives the platform default of
    // RESULT_CANCELED.
    if (isRefreshNeeded) {
      setResult(5001);
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_child_ticket_list);
    Log.i(TAG, "onCreate: child ticket list activity called..");
    initialiseViews();
  }

  /**
   * Holds one list that setResultData replaces as a whole. Each bound row routes every tappable
   * part to loadActivity for that row's ticket.
   */
  public class ChildTicketListAdapter extends RecyclerView.Adapter {
    private final static String TAG = "ChildTicketListAdapter";
    private List<ChildTicketDetails> ticketDetailsList = new ArrayList<>();

    /**
     * All eleven row click handlers ignore the view and open the same detail screen.
     */
    private void onUserContentClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onSubjectClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onContentLayoutClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onPriorityLayoutClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onPriorityImageClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onPriorityTextClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onStateClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onCreatedAtClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onTicketIdClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onOverAllLayoutClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    private void onInfoLayoutClicked(ChildTicketDetails childTicketDetails, View v) {
      loadActivity(childTicketDetails);
    }

    /**
     * The id sent prefers requestId, turned into a string, then requestNo, then "". For example,
     * requestId 42 sends "42" even when requestNo is set. This is the reverse of the order used
     * for the displayed id in onBindViewHolder.
     */
    private void loadActivity(ChildTicketDetails details) {
      Bundle bundle = new Bundle();
      if (details.getRequestId() != null) {
        bundle.putString("ticket_id", details.getRequestId() + "");
      } else if (CommonUtils.checkIsEmpty(details.getRequestNo())) {
        bundle.putString("ticket_id", "");
      } else {
        bundle.putString("ticket_id", details.getRequestNo());
      }
      // Uses the outer activity's roleId and the outer startActivityForResult, so the detail
      // screen's result reaches the outer onActivityResult.
      bundle.putInt("roleId", roleId);
      bundle.putBoolean("isRead", true);
      Intent intent = new Intent(activity, TicketDetailActivity.class);
      intent.putExtra("bundle", bundle);
      startActivityForResult(intent, 6032);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ChildTicketListViewHolder(parent);
    }

    @Override
    public int getItemCount() {
      // A null list counts as zero rows.
      if (ticketDetailsList != null && ticketDetailsList.size() > 0) {
        return ticketDetailsList.size();
      } else {
        return 0;
      }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setResultData(List<ChildTicketDetails> result) {
      ticketDetailsList = result;
      notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ChildTicketListViewHolder viewHolder = (ChildTicketListViewHolder) holder;
      ChildTicketDetails childTicketDetails = ticketDetailsList.get(position);
      viewHolder.subjectTxtView.setText(childTicketDetails.getSubject());
      // The avatar shows one letter from the created value: "  alice" becomes "  ALICE", then
      // "ALICE", then "A". An empty value shows "U".
      if (CommonUtils.checkIsEmpty(childTicketDetails.getCreated())) {
        viewHolder.userContentTxtView.setText("U");
      } else {
        viewHolder.userContentTxtView.setText(
            childTicketDetails.getCreated().toUpperCase().trim().charAt(0)
            + ""
        );
      }

      // The displayed id prefers requestNo, then requestId, and otherwise shows the literal
      // "#null".
      if (!CommonUtils.checkIsEmpty(childTicketDetails.getRequestNo())) {
        viewHolder.ticketIdTxtView.setText("#" + childTicketDetails.getRequestNo());
      } else if (CommonUtils.checkIsEmpty(childTicketDetails.getRequestId())) {
        viewHolder.ticketIdTxtView.setText("#null");
      } else {
        viewHolder.ticketIdTxtView.setText("#" + childTicketDetails.getRequestId());
      }

      // The modified time is cut to an int before formatting, and the label is hidden when the
      // time is absent.
      if (childTicketDetails.getModifiedTime() != null) {
        viewHolder.createAtTxtView.setVisibility(View.VISIBLE);
        viewHolder.createAtTxtView.setText(
            CommonUtils.getDateAndTimeAgo(childTicketDetails.getModifiedTime().intValue())
        );
      } else {
        viewHolder.createAtTxtView.setVisibility(View.GONE);
      }
      viewHolder.priorityTxtView.setText(childTicketDetails.getPriority());
      // Builds a new 8dp colored dot for each bind to act as the priority marker.
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setShape(GradientDrawable.OVAL);
      gradientDrawable.setSize(
          (int) getResources().getDimension(R.dimen.dimen_8dp),
          (int) getResources().getDimension(R.dimen.dimen_8dp)
      );
      gradientDrawable.setCornerRadius(
          getResources().getDimension(R.dimen.dimen_8dp)
      );
      // White is used when nothing below matches.
      int color = Color.parseColor("#FFFFFF");
      Log.i(TAG, "onBindViewHolder: priority value >> " +
                         childTicketDetails.getPriority() +
                         " , id >> " +
                         childTicketDetails.getPriorityId());
      // use the server-provided priority colors when available, else fixed defaults
      if (!BeldabexCore.isPriorityDetailsNull()) {
        for (PriorityDetails details : BeldabexCore.getPriorityDetailsList()) {
          // The first server entry whose state matches the priority, ignoring case, sets the
          // color. When a server list exists but nothing matches, the dot stays white, because the
          // low, medium and high defaults apply only when there is no server list.
          if (details.getPriorityState().equalsIgnoreCase(childTicketDetails.getPriority())) {
            color = Color.parseColor(details.getPriorityColor());
            break;
          }
        }
      } else if (childTicketDetails.getPriority().equalsIgnoreCase("low")) {
        color = Color.parseColor("#AAFF1E");
      } else if (childTicketDetails.getPriority().equalsIgnoreCase("medium")) {
        color = Color.parseColor("#FFAA00");
      } else if (childTicketDetails.getPriority().equalsIgnoreCase("high")) {
        color = Color.parseColor("#FF0000");
      }
      gradientDrawable.setColor(color);
      viewHolder.priorityImgView.setImageDrawable(gradientDrawable);
      viewHolder.stateTxtView.setText(childTicketDetails.getState());

      // click listeners..
      viewHolder.userContentTxtView.setOnClickListener((View view) -> onUserContentClicked(childTicketDetails, view));
      viewHolder.subjectTxtView.setOnClickListener((View view) -> onSubjectClicked(childTicketDetails, view));
      viewHolder.priorityLayout.setOnClickListener((View view) -> onPriorityLayoutClicked(childTicketDetails, view));
      viewHolder.priorityImgView.setOnClickListener((View view) -> onPriorityImageClicked(childTicketDetails, view));
      viewHolder.priorityTxtView.setOnClickListener((View view) -> onPriorityTextClicked(childTicketDetails, view));
      viewHolder.stateTxtView.setOnClickListener((View view) -> onStateClicked(childTicketDetails, view));
      viewHolder.createAtTxtView.setOnClickListener((View view) -> onCreatedAtClicked(childTicketDetails, view));
      viewHolder.ticketIdTxtView.setOnClickListener((View view) -> onTicketIdClicked(childTicketDetails, view));
      viewHolder.overAllLayout.setOnClickListener((View view) -> onOverAllLayoutClicked(childTicketDetails, view));
      viewHolder.infoLayout.setOnClickListener((View view) -> onInfoLayoutClicked(childTicketDetails, view));
      viewHolder.contentLayout.setOnClickListener((View view) -> onContentLayoutClicked(childTicketDetails, view));
    }

    /**
     * Inflates one row and looks up its views once, so binding only sets values. The inflate call
     * passes false because RecyclerView attaches the row itself.
     */
    private class ChildTicketListViewHolder extends RecyclerView.ViewHolder {
      private TextView subjectTxtView;
      private TextView priorityTxtView;
      private TextView stateTxtView;
      private TextView createAtTxtView;
      private TextView ticketIdTxtView;
      private TextView userContentTxtView;
      private ImageView priorityImgView;
      private RelativeLayout overAllLayout;
      private RelativeLayout infoLayout;
      private RelativeLayout contentLayout;
      private RelativeLayout priorityLayout;

      public ChildTicketListViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.child_ticket_list_items_layout,
            viewGroup,
            false
        ));
        subjectTxtView = itemView.findViewById(R.id.child_ticket_list_item_subject_txt_view);
        priorityTxtView = itemView.findViewById(R.id.child_ticket_list_item_priority_tv);
        stateTxtView = itemView.findViewById(R.id.child_ticket_list_item_state_tv);
        createAtTxtView = itemView.findViewById(R.id.child_ticket_list_item_updated_at_txt_view);
        ticketIdTxtView = itemView.findViewById(R.id.child_ticket_list_item_ticket_id_txt_view);
        userContentTxtView = itemView.findViewById(R.id.child_ticket_list_item_user_content_txt_view);
        priorityImgView = itemView.findViewById(R.id.child_ticket_list_item_priority_tag_img_view);
        overAllLayout = itemView.findViewById(R.id.child_ticket_list_item_over_all_layout);
        infoLayout = itemView.findViewById(R.id.child_ticket_list_item_ticket_info_layout);
        contentLayout = itemView.findViewById(R.id.child_ticket_list_item_content_layout);
        priorityLayout = itemView.findViewById(R.id.child_ticket_list_item_priority_layout);
      }
    }
  }
}
