// Stand-in for Fragmentation 1.3: a support Fragment with lazy init and visibility callbacks.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

/**
 * "Visible" means: resumed, not hidden, user-visible hint set, and the parent fragment (if any)
 * visible too. onLazyInitView fires the first time a created view becomes visible; after the view
 * is destroyed it fires again for the next view.
 */
public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;

    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    /** Called once per created view, just before the first onSupportVisible of that view. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** The fragment has become visible to the user. */
    public void onSupportVisible() {
    }

    /** The fragment is no longer visible to the user. */
    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            boolean visible = shouldBeVisible();
            if (visible != mSupportVisible) {
                dispatchSupportVisible(visible);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            boolean visible = shouldBeVisible();
            if (visible != mSupportVisible) {
                dispatchSupportVisible(visible);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
        mSupportVisible = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _mActivity = null;
    }

    private boolean shouldBeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint() || getView() == null) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).isSupportVisible();
        }
        return parent.isVisible() && parent.getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // Children follow the parent: only those that are resumed and shown themselves.
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof SupportFragment) {
                    SupportFragment sf = (SupportFragment) child;
                    boolean childVisible = visible && sf.shouldBeVisible();
                    if (childVisible != sf.mSupportVisible) {
                        sf.dispatchSupportVisible(childVisible);
                    }
                }
            }
        }
    }

    /** The fragment's view; throws when there is none (not created yet, or destroyed). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
