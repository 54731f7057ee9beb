package com.ixbebex.ZHChat.im.chatting.panel.keyboard;

import android.view.View;

import com.ixbebex.ZHChat.module.im.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.ixbebex.ZHChat.utils.KeyboardUtils;

/**
 * Switches the chat footer between the soft keyboard and its panels (stickers, attachments): a
 * trigger's click shows its panel in the panel layout and hides the keyboard, or, when its panel
 * is already open, closes the panel and brings the keyboard back to the input.
 */
public final class PanelSwitchBinder {

    private PanelSwitchBinder() {
    }

    public interface SwitchListener {
        /** After a switch: isOpen tells whether a panel is now shown; panelView is the trigger. */
        void onClickSwitch(boolean isOpen, View panelView);

        void onPrepareSwitch(boolean isOpen);

        /** False leaves the click to the trigger alone. */
        boolean consumeClick(View clickTarget);
    }

    /** A panel inside the panel layout and the view whose click opens it. */
    public static class PanelTarget {
        final View panel;
        final View trigger;

        public PanelTarget(View panel, View trigger) {
            this.panel = panel;
            this.trigger = trigger;
        }
    }

    public static void bind(final KPSwitchPanelFrameLayout panelLayout, final View focusView, View root,
                            final SwitchListener listener, final PanelTarget... targets) {
        for (final PanelTarget target : targets) {
            if (target.trigger == null) {
                continue;
            }
            target.trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !listener.consumeClick(v)) {
                        return;
                    }
                    boolean open = !(panelLayout.getVisibility() == View.VISIBLE
                            && target.panel != null && target.panel.getVisibility() == View.VISIBLE);
                    if (listener != null) {
                        listener.onPrepareSwitch(open);
                    }
                    if (open) {
                        for (PanelTarget other : targets) {
                            if (other.panel != null) {
                                other.panel.setVisibility(other == target ? View.VISIBLE : View.GONE);
                            }
                        }
                        panelLayout.show();
                        KeyboardUtils.hideKeyboard(v.getContext(), focusView);
                    } else {
                        panelLayout.hide();
                        KeyboardUtils.showKeyboard(v.getContext(), focusView);
                    }
                    if (listener != null) {
                        listener.onClickSwitch(open, v);
                    }
                }
            });
        }
    }
}
