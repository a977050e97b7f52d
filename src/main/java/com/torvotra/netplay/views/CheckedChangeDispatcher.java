/*
 * Forwards checked-state changes from a compound button to the view held in target, whose expected
 * type depends on selector.
 */
package com.torvotra.netplay.views;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Dispatcher de mudança de seleção. selector == 0 no
 * {@link CustomListPreference}; caso contrário repassa ao listener
 * registrado no {@link Chip}.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    private final int selector;
    private final View target;

    public CheckedChangeDispatcher(View target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Each branch casts target to its own type and throws ClassCastException otherwise, so
        // selector and target must be chosen together.
        switch (selector) {
            case 0:
                CustomListPreference.onSwitchCheckedChanged((CustomListPreference) target, v, isChecked);
                break;
            default:
                Chip chip = (Chip) target;
                // When the chip's field o is null the event is dropped.
                CompoundButton.OnCheckedChangeListener listener = chip.o;
                if (listener != null) {
                    listener.onCheckedChanged(v, isChecked);
                }
                break;
        }
    }
}
