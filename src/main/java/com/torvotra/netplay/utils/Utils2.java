/*
 * Gates parental-controlled categories and content behind either a strong biometric check or a PIN
 * dialog, then reports the unlocked item to the matching listener. It also supplies button focus
 * colours, a video-rotation test and the PIN recovery dialog. An authenticate method reads the
 * "netplay" preferences and shows the biometric prompt when fingerprint use is enabled and
 * supported. Otherwise, or when the prompt fails, it falls back to showPinDialog. The PIN dialog
 * compares each edit against parental_password and on a match calls a callback helper that picks
 * the single non-null item, while its forgot-password path leads to showForgotPassDialog.
 */
package com.torvotra.netplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Format;

import com.chaos.view.PinView;
import com.torvotra.netplay.R;
import com.torvotra.netplay.PreferencesClickListener;
import com.torvotra.netplay.adapter.tv.SwitchClickListener;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.models.VodCategory;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.Executor;


public class Utils2 {





    /**
     * Exactly one of the three category arguments is expected to be non-null; position and
     * categoryListener travel unchanged to whichever path unlocks. context must be a
     * FragmentActivity because BiometricPrompt needs one, otherwise the cast throws
     * ClassCastException.
     */
    public static void authenticateCategoryParental(Context context,int position, LiveCategory liveCategory, VodCategory vodCategory, SeriesCategory seriesCategory, CategoryListener categoryListener) {
        FragmentActivity activity = (FragmentActivity) context;
        SharedPreferences preferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
        // The main executor makes each authentication callback run on the UI thread.
        Executor executor = ContextCompat.getMainExecutor(context);
        // Initialize BiometricPrompt with the authentication callback
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            // The prompt stays up after a rejected finger, so only the first failure or error
            // opens the PIN dialog.
            private boolean pinShown;

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // BiometricPrompt reports the "Digitar PIN" negative button and a dismissed prompt
                // as errors, so this is the usual way into the PIN dialog.
                if (pinShown) return;
                showPinDialog(activity,position,liveCategory,vodCategory,seriesCategory,categoryListener);
            }
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Authentication failed, prompt for PIN
                if (pinShown) return;
                // Set before the dialog is posted so that later rejected attempts, and any error
                // once the prompt closes, return early instead of stacking a second PIN dialog.
                pinShown = true;
                activity.runOnUiThread(() -> {
                    showPinDialog(activity,position,liveCategory,vodCategory,seriesCategory,categoryListener);
                });
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Authentication succeeded, notify the listener
                activity.runOnUiThread(() -> {
                    // A successful biometric check skips the PIN dialog entirely and unlocks the
                    // item directly.
                    calbackCategoryListener(activity,position,liveCategory,vodCategory,seriesCategory,categoryListener);
                });
            }


        });
        // Build the biometric prompt dialog
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        // The flag defaults to false, so a device that never saved this preference always gets the
        // PIN dialog.
        if (preferences.getBoolean("use_fingerprint", false)){
            BiometricManager biometricManager = BiometricManager.from(context);
            if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                biometricPrompt.authenticate(promptInfo);

            } else {
                // Device does not have a biometric sensor or it's not configured
                // Fall back to PIN entry dialog
                showPinDialog(activity,position,liveCategory,vodCategory,seriesCategory,categoryListener);
            }
        }else {
            showPinDialog(activity,position,liveCategory,vodCategory,seriesCategory,categoryListener);
        }

    }

    /**
     * Same flow as authenticateCategoryParental, but for a single channel, vod or series. All
     * three listeners are passed through so the unlocking path can call the one that matches the
     * non-null item.
     */
    public static void authenticateConteudoParental(Context context,LiveChannel channel, Vod vod, Series series, CanaisListener canaisListener, VodListener vodListener, SeriesListener seriesListener) {
        FragmentActivity activity = (FragmentActivity) context;
        SharedPreferences preferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
        Executor executor = ContextCompat.getMainExecutor(context);
        // Initialize BiometricPrompt with the authentication callback
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            // As above: one PIN dialog per prompt.
            private boolean pinShown;

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (pinShown) return;
                showPinDialog(activity, channel,vod,series, canaisListener,vodListener,seriesListener);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Authentication failed, prompt for PIN
                if (pinShown) return;
                // Same guard as the category prompt: only the first rejection or error opens the
                // PIN dialog.
                pinShown = true;
                activity.runOnUiThread(() -> {
                    showPinDialog(activity,channel,vod,series, canaisListener,vodListener,seriesListener);
                });
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Authentication succeeded, notify the listener
                activity.runOnUiThread(() -> {
                    calbackConteudoListener(activity,channel,vod,series, canaisListener, vodListener,seriesListener);
                });
            }





        });
        // Build the biometric prompt dialog
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        //if user toggled the fingerprint option on
        if (preferences.getBoolean("use_fingerprint", false)){
            BiometricManager biometricManager = BiometricManager.from(context);
            if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                biometricPrompt.authenticate(promptInfo);

            } else {
                // Device does not have a biometric sensor or it's not configured
                // Fall back to PIN entry dialog
                showPinDialog(activity,channel,vod,series, canaisListener,vodListener,seriesListener);
            }
        }else {
            showPinDialog(activity,channel,vod,series, canaisListener,vodListener,seriesListener);
        }

    }

    /**
     * Dispatches only when exactly one category is non-null, passing it with the position and true
     * to CategoryClickListener. With none, or with two or more non-null, no listener is called.
     */
    public static void calbackCategoryListener(Activity activity, int position,  LiveCategory liveCategory, VodCategory vodCategory, SeriesCategory seriesCategory, CategoryListener categoryListener) {
        if (liveCategory!=null && vodCategory==null && seriesCategory==null){
            categoryListener.CategoryClickListener(liveCategory,position,true);
        }else if (liveCategory==null && vodCategory!=null && seriesCategory == null){
            categoryListener.CategoryClickListener(vodCategory,position,true);
        }else if (liveCategory==null && vodCategory==null && seriesCategory !=null ){
            categoryListener.CategoryClickListener(seriesCategory,position,true);
        }
    }

    /**
     * Same exactly-one rule, but each item type has its own listener, so only that listener must
     * be non-null. For example, a Vod with null channel and series calls
     * vodListener.VodClickListener.
     */
    public static void calbackConteudoListener(Activity activity, LiveChannel channel, Vod vod, Series series, CanaisListener canaisListener, VodListener vodListener, SeriesListener seriesListener) {
        if (channel!=null && vod==null && series==null){
            canaisListener.CanaisClickListener(channel);
        }else if (channel==null && vod!=null && series == null){
            vodListener.VodClickListener(vod);
        }else if (channel==null && vod==null && series !=null ){
            seriesListener.SerieClickListener(series);
        }
    }


    /**
     * Reached from ButtonFocusListener action 2. On focus it sets a fixed ARGB background with
     * black text; on blur it sets the gray_darkest resource with white text.
     */
    public static void setButtonFocusColors(MaterialButton button, Activity activity, View view, boolean isFocused) {
        if (isFocused){
            button.setBackgroundColor(Color.parseColor("#ff00ee87"));
            button.setTextColor(Color.BLACK);
        }else{
            button.setBackgroundColor(activity.getResources().getColor(R.color.gray_darkest));
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * Reached from ButtonFocusListener action 3 or any other value. Unlike setButtonFocusColors,
     * it changes only the background and leaves the text colour as it was.
     */
    public static void setButtonFocusBackground(MaterialButton button, Activity activity, View view, boolean isFocused) {
        if (isFocused){
            button.setBackgroundColor(0xFFEC3237);
        }else{
            button.setBackgroundColor(activity.getResources().getColor(R.color.gray_darkest));
        }
    }

    // Reveals the stored parental PIN once the security answer matches
    public static void showParentalPassword(TextInputEditText editText, SharedPreferences preferences, TextView tv_code_1, TextView tv_code_2, TextView tv_code_3, TextView tv_code_4, View view) {
        // Checks run in order, and each failure sets an error on the field and stops. An empty
        // answer is caught first, then one that does not match parental_answer, both through
        // InputValidator.
        if (InputValidator.isEmpty(editText)) {
            editText.setError("Campo obrigatório");
            return;
        }
        if (!InputValidator.matches(editText, preferences.getString("parental_answer", ""))) {
            editText.setError("Resposta incorreta");
            return;
        }
        if (InputValidator.matches(editText, preferences.getString("parental_answer", ""))) {
            // The stored PIN needs at least four characters because each code box takes one
            // character by index; for example, "4821" fills the boxes with 4, 8, 2 and 1.
            String password = preferences.getString("parental_password", "");
            tv_code_1.setText(password.substring(0, 1));
            tv_code_2.setText(password.substring(1, 2));
            tv_code_3.setText(password.substring(2, 3));
            tv_code_4.setText(password.substring(3, 4));
        }
    }

    public static void closeDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void openForgotPassDialog(AlertDialog dialog, Activity activity, View view) {
        // Cancelling first closes the PIN dialog, so the recovery dialog opens alone rather than
        // on top of it.
        dialog.cancel();
        showForgotPassDialog(activity);
    }

    public static void showPinDialog(Activity context, int position, LiveCategory liveCategory, VodCategory vodCategory, SeriesCategory seriesCategory, CategoryListener categoryListener) {
        // Nothing is built when the activity is finishing, so no dialog is shown on an activity
        // that is closing.
        if (!context.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTransparent);
            LayoutInflater inflater = context.getLayoutInflater();
            View dialogContentView = inflater.inflate(R.layout.dialog_parental_pin, null);

            PinView pinView = dialogContentView.findViewById(R.id.pinview);
            ConstraintLayout showpin_bg = dialogContentView.findViewById(R.id.showpin_bg);
            MaterialButton btn_forgot_pass = dialogContentView.findViewById(R.id.btn_forgot_pass);
            builder.setView(dialogContentView);

            final AlertDialog dialog = builder.create();
            // Dims the content behind the transparent-styled dialog to half strength.
            dialog.getWindow().setDimAmount(0.5f);
            dialog.show();
            // Focus moves to the PIN field after show, so key or D-pad input lands there at once.
            pinView.requestFocus();
            // Tapping the backdrop layout cancels the dialog without calling any listener.
            showpin_bg.setOnClickListener(view -> dialog.cancel());
            // In this variant, SwitchClickListener with action 3 handles the forgot-password
            // click; the content variant below cancels and opens recovery inline.
            btn_forgot_pass.setOnClickListener(new SwitchClickListener(3,dialog,context));
            btn_forgot_pass.setRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
            // Swaps between highLightColor and gray_darkest so the button stands out when reached
            // by D-pad, with the ripple cleared just above.
            btn_forgot_pass.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    btn_forgot_pass.setBackgroundColor(context.getResources().getColor(R.color.highLightColor));
                } else {
                    btn_forgot_pass.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                }
            });

            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Preferences are read on every change, so the PIN saved at that moment is the
                    // one compared. With "1234" stored, "1", "12" and "123" neither match nor
                    // reach length 4, so nothing happens. "1234" matches, fires the callback and
                    // dismisses the dialog, while "1239" shows "Pin incorreto".
                    SharedPreferences preferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
                    String pin = pinView.getText().toString();
                    if (pin.equals(preferences.getString("parental_password", ""))) {
                        calbackCategoryListener(context, position, liveCategory,vodCategory,seriesCategory,categoryListener);

                        // Password is correct
                        dialog.dismiss();
                    }else if (pin.length()==4 && !pin.equals(preferences.getString("parental_password", ""))) {
                        pinView.setError("Pin incorreto");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        }
    }
    /**
     * Content counterpart of the category showPinDialog, with the same layout, focus handling and
     * PIN check. It routes a match to calbackConteudoListener and handles the forgot-password
     * click itself.
     */
    public static void showPinDialog(Activity context, LiveChannel channel, Vod vod, Series series, CanaisListener canaisListener, VodListener vodListener, SeriesListener seriesListener) {
        if (!context.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTransparent);
            LayoutInflater inflater = context.getLayoutInflater();
            View dialogContentView = inflater.inflate(R.layout.dialog_parental_pin, null);

            PinView pinView = dialogContentView.findViewById(R.id.pinview);
            ConstraintLayout showpin_bg = dialogContentView.findViewById(R.id.showpin_bg);
            MaterialButton btn_forgot_pass = dialogContentView.findViewById(R.id.btn_forgot_pass);
            builder.setView(dialogContentView);

            final AlertDialog dialog = builder.create();
            dialog.getWindow().setDimAmount(0.5f);
            dialog.show();
            pinView.requestFocus();
            showpin_bg.setOnClickListener(view -> dialog.cancel());
            btn_forgot_pass.setRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
            btn_forgot_pass.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    btn_forgot_pass.setBackgroundColor(context.getResources().getColor(R.color.highLightColor));
                } else {
                    btn_forgot_pass.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                }
            });

            // Cancels this dialog before opening the recovery dialog, the same order as
            // openForgotPassDialog.
            btn_forgot_pass.setOnClickListener( view -> {
                dialog.cancel();
                showForgotPassDialog(context);
            });
            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    SharedPreferences preferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
                    String pin = pinView.getText().toString();
                    // A wrong four-character entry only shows an error and leaves the dialog open
                    // for another try.
                    if (pin.equals(preferences.getString("parental_password", ""))) {
                        calbackConteudoListener(context,channel,vod,series,canaisListener, vodListener,seriesListener);

                        // Password is correct
                        dialog.dismiss();
                    }else if (pin.length()==4 && !pin.equals(preferences.getString("parental_password", ""))) {
                        pinView.setError("Pin incorreto");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        }
    }

    /**
     * True only for quarter turns, where the displayed width and height swap: 90 or 270 gives
     * true, while 0 or 180 gives false.
     */
    public static boolean isRotated(Format format) {
        return format.rotationDegrees == 90 || format.rotationDegrees == 270;
    }

    public static void showForgotPassDialog(Activity context){
        SharedPreferences preferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
        // Like the PIN dialogs, this shows nothing while the activity is finishing.
        if (!context.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTransparent);
            LayoutInflater inflater = context.getLayoutInflater();
            View dialogContentView = inflater.inflate(R.layout.dialog_recovery_parental, null);

            TextView tv_code_1 = dialogContentView.findViewById(R.id.tv_code_1);
            TextView tv_code_2 = dialogContentView.findViewById(R.id.tv_code_2);
            TextView tv_code_3 = dialogContentView.findViewById(R.id.tv_code_3);
            TextView tv_code_4 = dialogContentView.findViewById(R.id.tv_code_4);
            TextView tv_question = dialogContentView.findViewById(R.id.tv_question);
            TextInputEditText editText = dialogContentView.findViewById(R.id.et_response);
            MaterialButton btn_showpass = dialogContentView.findViewById(R.id.btn_showpass);
            MaterialButton dialog_close = dialogContentView.findViewById(R.id.dialog_close);

            builder.setView(dialogContentView);
            btn_showpass.setRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
            dialog_close.setRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
            // Both buttons start on gray_darkest, so they match the unfocused look before any
            // focus change arrives.
            btn_showpass.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
            dialog_close.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
            // In ButtonFocusListener, action 2 maps to setButtonFocusColors and action 3 to
            // setButtonFocusBackground, so the two buttons highlight differently.
            btn_showpass.setOnFocusChangeListener(new ButtonFocusListener(btn_showpass, context,2));
            dialog_close.setOnFocusChangeListener(new ButtonFocusListener(dialog_close, context,3));
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setDimAmount(0.5f);
            dialog.show();

            // Shows the saved security question so the user knows which answer to type into
            // et_response.
            tv_question.setText(preferences.getString("parental_question", ""));
            // The click handlers are attached after show. The reveal button hands the answer
            // field, preferences and four code boxes to PreferencesClickListener with action 3.
            btn_showpass.setOnClickListener(new PreferencesClickListener(editText,preferences,tv_code_1,tv_code_2,tv_code_3,tv_code_4,3));
            dialog_close.setOnClickListener(new DispatchClickListener(dialog, 3));

        }
    }



}
