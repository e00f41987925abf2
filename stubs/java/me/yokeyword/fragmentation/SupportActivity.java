// Stand-in for Fragmentation 1.3: an AppCompatActivity that loads, shows and hides SupportFragments.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.List;

/** Root fragments are added without a back-stack entry, so the back key finishes the activity. */
public class SupportActivity extends AppCompatActivity {

    private static final String TAG = "Fragmentation";

    /**
     * Adds all fragments to the container and shows only the one at {@code showPosition}.
     * A fragment of the same class already there (e.g. restored after recreation) is replaced.
     * A null entry throws in debug mode and is otherwise skipped.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment f = toFragments[i];
            if (f == null) {
                if (Fragmentation.getDefault().isDebug()) {
                    throw new IllegalArgumentException("root fragment " + i + " is null");
                }
                Log.w(TAG, "loadMultipleRootFragment: skipping null fragment at " + i);
                continue;
            }
            String tag = f.getClass().getName();
            Fragment old = fm.findFragmentByTag(tag);
            if (old != null && old != f) {
                ft.remove(old);
            }
            if (!f.isAdded()) {
                ft.add(containerId, f, tag);
            }
            if (i == showPosition) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows {@code showFragment} and hides every other fragment in its container. Does nothing for
     * a fragment that is not loaded (yet).
     */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fm = managerOf(showFragment);
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != showFragment && f.getId() == showFragment.getId() && !f.isHidden()) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** The manager holding {@code f}, after running pending loads; null when f is not added. */
    private FragmentManager managerOf(SupportFragment f) {
        if (f == null) {
            return null;
        }
        if (f.getFragmentManager() == null) {
            try {
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException busy) {
                // called while the manager is executing transactions; the fragment stays as is
            }
        }
        return f.getFragmentManager();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Back key (and screens' own back buttons): pops a fragment back-stack entry if any, else finishes. */
    public void onBackPressedSupport() {
        // No fragment is asked first, unlike Fragmentation's activity, which lets the top
        // fragment's onBackPressedSupport take the back key before popping.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
