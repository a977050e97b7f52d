/*
 * One click listener shared by many owners: the constructor keeps an untyped target plus a type,
 * and onClick casts the target to the class that type expects before forwarding the click. Types 0
 * to 3 go to the static handleClick methods of the four TV view holders and type 4 to
 * CustomListPreference. Types 6, 7 and any higher value act on objects from the Material textfield
 * package, reading and calling their members directly.
 */
package com.torvotra.netplay.adapter.tv;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.torvotra.netplay.views.CustomListPreference;
import com.google.android.material.datepicker.m_2;

public final class MultiClickListener implements View.OnClickListener {
    // Selects which handler onClick() calls
    public final int switching_field;
    /**
     * Its real class must match the type passed with it; a wrong pairing is not detected until the
     * first click, where the cast throws ClassCastException.
     */
    public final Object target;

    public MultiClickListener(Object target, int type) {
        this.switching_field = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                CanaisAdapterTV.MViewHolder.handleClick((CanaisAdapterTV.MViewHolder) this.target, view);
                return;
            case 1:
                HistoryAdapterTV.VodViewHolder.handleClick((HistoryAdapterTV.VodViewHolder) this.target, view);
                return;
            case 2:
                SeriesAdapterTV.SeriesViewHolder.handleClick((SeriesAdapterTV.SeriesViewHolder) this.target, view);
                return;
            case 3:
                VodAdapterTV.VodViewHolder.handleClick((VodAdapterTV.VodViewHolder) this.target, view);
                return;
            case 4:
                CustomListPreference.onActionButtonClick((CustomListPreference) this.target, view);
                return;
            case 5:
                ((m_2) this.target).g();
                throw null;
            case 6:
                {
                    // Clears the field's text and then calls q(); when the EditText is null,
                    // neither happens.
                    com.google.android.material.textfield.b_2 delegate = (com.google.android.material.textfield.b_2) this.target;
                    EditText editText = delegate.i;
                    if (editText != null) {
                        Editable text = editText.getText();
                        if (text != null) {
                            text.clear();
                        }
                        delegate.q();
                    }
                    return;
                }
            case 7:
                ((com.google.android.material.textfield.d_2) this.target).u();
                return;
            default:
                {
                    com.google.android.material.textfield.j_2 delegate = (com.google.android.material.textfield.j_2) this.target;
                    EditText editText = delegate.f;
                    if (editText != null) {
                        // The selection end is read before the transformation method is swapped
                        // and set again afterwards, so the cursor goes back to the same offset; a
                        // negative value means there was no selection and nothing is restored.
                        int selectionEnd = editText.getSelectionEnd();
                        EditText current = delegate.f;
                        // Toggles between showing and hiding the password
                        if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                            delegate.f.setTransformationMethod(null);
                        } else {
                            delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selectionEnd >= 0) {
                            delegate.f.setSelection(selectionEnd);
                        }
                        delegate.q();
                    }
                    return;
                }
        }
    }
}
