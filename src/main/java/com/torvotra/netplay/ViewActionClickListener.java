/*
 * Lets one listener class serve recovery-answer dialogs on several screens. The stored target is
 * an activity or fragment, and the index fixed at construction says both which type it is and
 * which handler runs with the input field, the four TextViews and the clicked view. Indices 0 to 2
 * call static handlers on the activity class; 3 to 5 and 8 onward call instance methods on the
 * cast target. Indices 6 and 7 call no fragment method, but read the host activity's "netplay"
 * preferences and pass them to Utils2.showParentalPassword.
 */
package com.torvotra.netplay;

import android.view.View;
import android.widget.TextView;

import com.torvotra.netplay.activities.mobile.CanaisActivity2;
import com.torvotra.netplay.activities.mobile.MoviesActivity2;
import com.torvotra.netplay.activities.mobile.ParentalControlActivity;
import com.torvotra.netplay.activities.mobile.SeriesActivity2;
import com.torvotra.netplay.activities.tv.ParentalControlActivityTV;
import com.torvotra.netplay.fragments.mobile.GeralFavFragment;
import com.torvotra.netplay.fragments.mobile.HomeFragment;
import com.torvotra.netplay.fragments.mobile.MenuFragment;
import com.torvotra.netplay.fragments.mobile.SearchFragment;
import com.torvotra.netplay.utils.Utils2;
import com.google.android.material.textfield.TextInputEditText;

public final class ViewActionClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final TextView textViewA;
    public final TextView textViewB;
    public final TextView textViewC;
    public final TextView textViewD;
    /**
     * Typed as Object because it may hold any of eight screen types; the pairing with actionIndex
     * is the only link between them, and a mismatch throws ClassCastException on click.
     */
    public final Object targetObject;
    public final TextInputEditText inputField;

    /**
     * The first parameter is named activity, yet for indices 6 to 9 it must be one of the
     * fragments cast below.
     */
    public ViewActionClickListener(Object activity, TextInputEditText inputField, TextView textViewA, TextView textViewB, TextView textViewC, TextView textViewD, int actionIndex) {
        this.actionIndex = actionIndex;
        this.targetObject = activity;
        this.inputField = inputField;
        this.textViewA = textViewA;
        this.textViewB = textViewB;
        this.textViewC = textViewC;
        this.textViewD = textViewD;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.onInputDialogClick((PlayerActivity) this.targetObject, this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 1:
                CanaisActivity2.onInputDialogClick((CanaisActivity2) this.targetObject, this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 2:
                MoviesActivity2.onInputDialogClick((MoviesActivity2) this.targetObject, this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 3:
                ((ParentalControlActivity) this.targetObject).verifyRecoveryAnswer(this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 4:
                ((SeriesActivity2) this.targetObject).checkRecoveryAnswer(this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 5:
                ((ParentalControlActivityTV) this.targetObject).recoverPinFromAnswer(this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 6:
                // requireActivity throws IllegalStateException when the fragment is no longer
                // attached, so a click arriving after detachment fails here. Mode 0 is
                // Context.MODE_PRIVATE, the same file and mode AccountInfoActivity opens.
                Utils2.showParentalPassword(this.inputField, ((GeralFavFragment) this.targetObject).requireActivity().getSharedPreferences("netplay", 0), this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 7:
                Utils2.showParentalPassword(this.inputField, ((HomeFragment) this.targetObject).requireActivity().getSharedPreferences("netplay", 0), this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 8:
                ((MenuFragment) this.targetObject).checkRecoveryAnswer(this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            // Index 9 and any other unmatched value treat the target as a SearchFragment.
            default:
                ((SearchFragment) this.targetObject).verifyAnswerAndShowPassword(this.inputField, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
        }
    }
}
