package com.ixbebex.ZHChat.im.kit.kpswitch.handler;

import android.view.View;
import android.view.ViewGroup;

import com.ixbebex.ZHChat.im.kit.kpswitch.PanelView;

/**
 * Watches the height of the chat's root layout: when it shrinks by more than a fifth of the
 * screen the soft keyboard came up, and the panel inside (the first PanelView) is told so and
 * given the keyboard's height; when it grows back the keyboard went away.
 */
public class RootLayoutHelper {
    private final View root;
    private int lastHeight = -1;
    private PanelView panel;

    public RootLayoutHelper(View root) {
        this.root = root;
    }

    public void handleBeforeMeasure(int width, int height) {
        if (height <= 0) {
            return;
        }
        if (lastHeight < 0) {
            lastHeight = height;
            return;
        }
        int offset = lastHeight - height;
        lastHeight = height;
        int threshold = root.getResources().getDisplayMetrics().heightPixels / 5;
        if (Math.abs(offset) < threshold) {
            return;
        }
        PanelView panelView = findPanel(root);
        if (panelView == null) {
            return;
        }
        if (offset > 0) {
            panelView.setPanelHeight(offset);
            panelView.setKeyboardShowing(true);
        } else {
            panelView.setKeyboardShowing(false);
        }
    }

    private PanelView findPanel(View view) {
        if (panel != null) {
            return panel;
        }
        if (view instanceof PanelView) {
            panel = (PanelView) view;
            return panel;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PanelView found = findPanel(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
