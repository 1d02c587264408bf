/*
 * Supplies one StepFragment per TutorialStep from the list it was given. It reads that list's size
 * and items at call time, so steps added to the list show up after notifyDataSetChanged.
 */
package app.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private List<TutorialStep> steps;

    public TutorialPagerAdapter(FragmentManager fm, List<TutorialStep> steps) {
        super(fm);
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Fragment getItem(int position) {
        return StepFragment.newInstance(steps.get(position));
    }
}
