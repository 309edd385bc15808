// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: the FragmentManager work shared by activity and fragment.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class Transactions {
    private Transactions() {
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment f = (Fragment) to;
        fm.beginTransaction().add(containerId, f, f.getClass().getName()).commitAllowingStateLoss();
    }

    // Adds all, shows the one at showPosition, hides the others.
    static void loadMultiple(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment f = (Fragment) tos[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    // Shows one; hides the given one, or (hide == null) every other one in its container.
    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        Fragment s = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(s);
        if (hide != null) {
            if (hide != show) {
                ft.hide((Fragment) hide);
            }
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != s && f.getId() == s.getId() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == cls) {
                return (T) f;
            }
        }
        return null;
    }

    // Pops the back stack of the topmost visible manager that has one: children first.
    static boolean popTop(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f.isAdded() && !f.isHidden() && popTop(f.getChildFragmentManager())) {
                return true;
            }
        }
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
