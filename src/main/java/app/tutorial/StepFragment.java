/*
 * Shows one TutorialStep as a title, content, summary, a centred image and a background colour.
 * newInstance stores the step as a Parcelable argument, and onCreate reads it back. onCreateView
 * then inflates the layout, looks up the views and fills them. Passing the step through arguments
 * lets the fragment manager re-create the page with the same step.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldabex.android.core.R;

public class StepFragment extends Fragment {
    private TutorialStep step;
    private TextView titleView;
    private TextView contentView;
    private TextView summaryView;
    private LinearLayout containerLayout;
    private ImageView imageView;

    /**
     * The only place the "step" argument is set. A StepFragment built any other way has no
     * arguments for onCreate to read.
     */
    static StepFragment newInstance(TutorialStep step) {
        StepFragment stepFragment = new StepFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("step", step);
        stepFragment.setArguments(bundle);
        return stepFragment;
    }

    private void populateViews() {
        titleView.setText(step.getTitle());

        contentView.setText(step.getContent());
        summaryView.setText(step.getSummary());

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setImageResource(step.getImageResId());

        containerLayout.setBackgroundColor(step.getBackgroundColor());
    }

    /**
     * The view ids come from three different R classes, so each id has to exist in the package
     * named on its line.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(com.beldabex.android.ui.R.id.content);
        summaryView = (TextView) view.findViewById(com.galdavio.android.R.id.summary);
        imageView = (ImageView) view.findViewById(com.beldabex.android.ui.R.id.image);
        containerLayout = (LinearLayout) view.findViewById(com.beldabex.android.ui.R.id.container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so step is ready when populateViews reads it.
        step = getArguments().getParcelable("step");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.galdavio.android.R.layout.fragment_step, container, false);
        // initViews must run first, since populateViews writes to the fields it sets.
        initViews(view);
        populateViews();
        return view;
    }
}
