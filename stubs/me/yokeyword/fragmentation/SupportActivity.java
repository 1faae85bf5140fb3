/*
 * Stand-in for the Fragmentation library's SupportActivity (written for this app: only the
 * members its base classes and screens call). Fragments are added to a container and the back
 * key goes first to the top fragment's onBackPressedSupport.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        // Unlike Fragmentation, whose loadRootFragment puts the root on the back stack, the root
        // here gets no back-stack entry, so a back key with only roots left closes the activity.
        Fragments.loadRoot(getSupportFragmentManager(), containerId, 0, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        Fragments.loadRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return Fragments.find(getSupportFragmentManager(), fragmentClass);
    }

    public void showHideFragment(SupportFragment showFragment) {
        Fragments.showHide(getSupportFragmentManager(), showFragment);
    }

    /** Back with no fragment taking it: pops the fragment stack, else closes the screen. */
    public void onBackPressedSupport() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike Fragmentation, which offers the back key first to the innermost visible child
        // fragment and then to its parents, only fragments of the activity's own manager are asked
        // here.
        SupportFragment top = Fragments.top(getSupportFragmentManager());
        if (top == null || !top.onBackPressedSupport()) {
            onBackPressedSupport();
        }
    }

    /** Shared fragment bookkeeping of the activity and of fragments holding children. */
    static final class Fragments {
        static void loadRoot(FragmentManager manager, int containerId, int showPosition, SupportFragment... fragments) {
            android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
                if (i != showPosition) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }

        static <T extends SupportFragment> T find(FragmentManager manager, Class<T> fragmentClass) {
            Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
            return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
        }

        static void showHide(FragmentManager manager, SupportFragment showFragment) {
            android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : manager.getFragments()) {
                if (fragment == showFragment) {
                    transaction.show(fragment);
                } else if (fragment.getId() == showFragment.getId()) {
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }

        /** The last added fragment that is shown. */
        static SupportFragment top(FragmentManager manager) {
            List<Fragment> fragments = manager.getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                    return (SupportFragment) fragment;
                }
            }
            return null;
        }
    }
}
