/*
 * Stand-in for the Fragmentation library's SupportFragment (written for this app: only the
 * members its base classes and screens call). start puts a fragment over this one in the same
 * container and on the back stack; pop goes back.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportFragment extends Fragment {
    public static final int STANDARD = 0;
    public static final int SINGLETOP = 1;
    public static final int SINGLETASK = 2;

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) getActivity();
    }

    public void start(SupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager manager = getFragmentManager();
        String tag = toFragment.getClass().getName();
        if (launchMode != STANDARD && manager.findFragmentByTag(tag) != null) {
            manager.popBackStackImmediate(tag, 0);
            return;
        }
        manager.beginTransaction()
                .hide(this)
                .add(getId(), toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Goes back to the fragment under this one; a root fragment hands back to its activity. */
    public void pop() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            _mActivity.onBackPressedSupport();
        }
    }

    /** Back pressed while this fragment is on top; true when it has handled it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public boolean isSupportVisible() {
        return isAdded() && !isHidden() && (getParentFragment() == null || !getParentFragment().isHidden());
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportActivity.Fragments.loadRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportActivity.Fragments.find(getChildFragmentManager(), fragmentClass);
    }

    public void showHideFragment(SupportFragment showFragment) {
        SupportActivity.Fragments.showHide(getChildFragmentManager(), showFragment);
    }
}
