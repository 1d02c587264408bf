/*
 * Runs a paged tutorial: steps added through addStep are shown as StepFragment pages in a
 * ViewPager, with dot indicators and next/back buttons. The step list is shared with the pager
 * adapter, so addStep changes what the adapter reports before notifying it. Page changes reach
 * onPageSelected, which records currentPage and calls updateButtons to relabel the buttons, redraw
 * the dots and recolour the background. navigate, used by the buttons and the back key, moves one
 * page or finishes the activity when it steps past either end.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.beldabex.android.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts empty in onCreate; pages exist only after addStep has been called.
     */
    private List<TutorialStep> steps;
    private TutorialPagerAdapter adapter;
    private ViewPager viewPager;
    private Button nextButton;
    private Button prevButton;
    private LinearLayout indicatorLayout;
    private FrameLayout containerLayout;
    private RelativeLayout buttonContainer;
    private String nextLabel;
    private String backLabel;
    private String finishLabel;
    private String cancelLabel;
    /**
     * Kept in step with the pager by onPageSelected, and read by navigate, onBackPressed, addStep
     * and addIndicators.
     */
    private int currentPage;

    private void initViews() {
        currentPage = 0;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        nextButton = (Button) findViewById(com.galdavio.android.R.id.next);
        prevButton = (Button) findViewById(com.galdavio.android.R.id.prev);
        indicatorLayout = (LinearLayout) findViewById(com.galdavio.android.R.id.indicatorLayout);
        containerLayout = (FrameLayout) findViewById(com.galdavio.android.R.id.containerLayout);
        buttonContainer = (RelativeLayout) findViewById(com.galdavio.android.R.id.buttonContainer);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
    }

    private void scrollToPage(int pageNo) {
        this.viewPager.setCurrentItem(pageNo, true);
    }

    /**
     * Computes the target index from currentPage. Stepping below 0 or reaching steps.size()
     * finishes the activity. With 3 steps, Next on page 2 gives 3 and finishes, Back on page 0
     * gives -1 and finishes, and Next on page 0 scrolls to page 1.
     */
    private void navigate(boolean isNext) {
        int previous_page;
        int page = this.currentPage;
        if (isNext) {
            previous_page = page + 1;
        } else {
            previous_page = page - 1;
        }
        if (previous_page < 0 || previous_page == this.steps.size()) {
            finishTutorial();
        } else {
            this.viewPager.setCurrentItem(previous_page, true);
        }
    }

    /**
     * Also rebuilds the indicators and sets both backgrounds to step i's colour, so i must be a
     * valid index into steps.
     */
    private void updateButtons(int i) {
        addIndicators();

        Button button;
        String label;
        String text;

        // The last-step check comes first, so a single-step tutorial shows Back and Finish on page
        // 0. With 3 steps, the prev/next labels run Cancel/Next, Back/Next, then Back/Finish.
        if (i == this.steps.size() - 1) {
            this.nextButton.setText(this.finishLabel);
            button = this.prevButton;
            text = this.backLabel;
        } else {
            Button backButton = this.prevButton;
            if (i == 0) {
                label = this.cancelLabel;
            } else {
                label = this.backLabel;
            }
            backButton.setText(label);
            button = this.nextButton;
            text = this.nextLabel;
        }
        button.setText(text);
        this.containerLayout.setBackgroundColor(steps.get(i).getBackgroundColor());
        this.buttonContainer.setBackgroundColor(steps.get(i).getBackgroundColor());
    }

    private void setupPager() {
        this.adapter = new TutorialPagerAdapter(getSupportFragmentManager(), this.steps);
        this.viewPager.setAdapter(this.adapter);
        // After initViews, onPageSelected is the only place currentPage changes. Button labels
        // therefore follow every swipe, button tap or dot tap that changes the page.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                TutorialActivity.this.currentPage = position;
                TutorialActivity.this.updateButtons(position);
            }
        });
    }

    private void loadLabels() {
        this.backLabel = "Back";
        this.nextLabel = "Next";
        this.finishLabel = "Finish";
        this.cancelLabel = "Cancel";
    }

    /**
     * Appends to the list the adapter already holds, notifies the adapter, then redraws the dots
     * and buttons. updateButtons gets currentPage, which is a valid index because the list now has
     * at least one step.
     */
    public void addStep(TutorialStep step) {
        this.steps.add(step);
        this.adapter.notifyDataSetChanged();
        addIndicators();
        updateButtons(this.currentPage);
    }

    public void finishTutorial() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the first page the default back handling runs. On any other page it moves one page
        // back, like the prev button.
        if (this.currentPage == 0) {
            super.onBackPressed();
        } else {
            navigate(false);
        }
    }

    @Override
    public void onClick(View view) {
        boolean isNext;
        // Views other than next and prev are ignored.
        if (view.getId() == com.galdavio.android.R.id.next) {
            isNext = true;
        } else if (view.getId() != com.galdavio.android.R.id.prev) {
            return;
        } else {
            isNext = false;
        }
        navigate(isNext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the layout is inflated.
        setTheme(com.galdavio.android.R.style.TutorialStyle);
        super.onCreate(savedInstanceState);
        setContentView(com.galdavio.android.R.layout.activity_tutorial);
        // The list must exist before setupPager hands it to the adapter. initViews must also run
        // before setupPager, since it finds the ViewPager.
        this.steps = new ArrayList<>();
        loadLabels();
        initViews();
        setupPager();
    }

    /**
     * Clears the layout and recreates one dot per step, white for currentPage and black for the
     * rest. Tapping a dot scrolls the pager, and the resulting page change redraws the dots.
     */
    public void addIndicators() {
        if (this.indicatorLayout.getChildCount() > 0) {
            this.indicatorLayout.removeAllViews();
        }
        for (int i = 0; i < this.steps.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            ImageView imgView = new ImageView(this);
            imgView.setPadding(8, 8, 8, 8);
            int resId = com.galdavio.android.R.drawable.circle_black;
            if (i == this.currentPage) {
                resId = com.galdavio.android.R.drawable.circle_white;
            }
            imgView.setImageResource(resId);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TutorialActivity.this.scrollToPage(position);
                }
            });
            this.indicatorLayout.addView(imgView);
        }
    }
}
