/*
 * FragmentFactory for emotion groups: gives each page fragment a Bundle with the group's packageId
 * and parentType and the shared output listener. It remembers the fragment for the recent-items
 * group.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixbebex.ZHChat.module.home.expression.ui.ExpressionPageFragment;

public class PackageFragmentFactory extends FragmentFactory<EmotionGroup> {
    private EmotionPanel.EmotionOutputListener emotionListener;
    /**
     * Set during createFragments; if several groups are TYPE_RECENT, the last one wins, and it
     * stays null if there are none.
     */
    private ExpressionPageFragment selectedFragment;

    public PackageFragmentFactory() {
    }

    @Override
    public Fragment attachFragment(EmotionGroup emotionGroup, Fragment fragment, int idx) {
        this.prepareFragment(emotionGroup, fragment, idx);
        return fragment;
    }

    public ExpressionPageFragment getSelectedFragment() {
        return this.selectedFragment;
    }

    /**
     * The listener is copied at this point, so setEmotionListener must be called before
     * createFragments for the pages to receive it.
     */
    public Fragment prepareFragment(EmotionGroup emotionGroup, Fragment fragment, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("packageId", emotionGroup.getPackageId());
        bundle.putInt("parentType", emotionGroup.getParentType());
        // Fragments of any other class get neither the arguments nor the listener.
        if (fragment instanceof ExpressionPageFragment) {
            ExpressionPageFragment expressionPageFragment = (ExpressionPageFragment) fragment;
            expressionPageFragment.setEmotionListener(this.emotionListener);
            fragment.setArguments(bundle);
            if (emotionGroup.getParentType() == TYPE_RECENT) {
                this.selectedFragment = expressionPageFragment;
            }
        }

        return fragment;
    }

    public void setCallback(PanelCallback callback) {
    }

    public void setEmotionListener(EmotionPanel.EmotionOutputListener emotionOutputListener) {
        this.emotionListener = emotionOutputListener;
    }
}
