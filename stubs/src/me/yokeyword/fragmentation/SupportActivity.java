// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: an AppCompatActivity that loads, shows and pops fragments.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultiple(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    // Shows one fragment and hides the others of its container.
    public void showHideFragment(ISupportFragment showFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    // Pops the top fragment's back stack (a child manager's first), else finishes.
    public void onBackPressedSupport() {
        if (!Transactions.popTop(getSupportFragmentManager())) {
            finish();
        }
    }
}
