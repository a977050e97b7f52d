/*
 * Builds one settings row from the listpreference_item layout: an icon, a title, a scrolling
 * description and, depending on the type attribute, a switch or an action button. Focus, switch,
 * button and row-click events go to private handlers that report to a single PreferenceListener
 * set through setListener; until one is set, events only change the view. The public static
 * methods let outside dispatchers reach those handlers by passing the row in. Layout attributes
 * are read only in init, and only when attrs is non-null.
 */
package com.torvotra.netplay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvotra.netplay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class CustomListPreference extends LinearLayout {

    private ImageView imgIcon;
    private TextView tvTitle;
    private TextView tvDescription;
    private LinearLayout buttonContainer;
    private PreferenceListener listener;
    private SwitchMaterial switchPreference;
    private MaterialButton actionButton;

    /**
     * Each static method below only calls the matching private handler on target, so target must
     * not be null.
     */
    public static void onPreferenceFocusChanged(CustomListPreference target, View v, boolean n) {
        target.highlightRow(v, n);
    }

    public static void onActionButtonClick(CustomListPreference target, View v) {
        target.handleActionClick(v);
    }

    public static void onSwitchCheckedChanged(CustomListPreference target, CompoundButton v, boolean b) {
        target.handleSwitchToggled(v, b);
    }

    public static void onRowClick(CustomListPreference target, String type, View v) { target.handleRowClick(type, v); }

    public CustomListPreference(Context context) {
        super(context);
        init(context, null);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.listpreference_item, this, true);

        imgIcon = findViewById(R.id.img_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvDescription = findViewById(R.id.tv_description);
        buttonContainer = findViewById(R.id.list_preference_linearlayout);
        switchPreference = findViewById(R.id.switch_preference);
        actionButton = findViewById(R.id.action_preference);

        // Marquee da descrição
        tvDescription.setSelected(true);

        setOnFocusChangeListener(this::highlightRow);

        // The switch reports through handleSwitchToggled, so a state change made in code with
        // setSwitchChecked or by a row click also reaches onSwitchToggled.
        switchPreference.setOnCheckedChangeListener(this::handleSwitchToggled);
        actionButton.setOnClickListener(this::handleActionClick);

        // Aplicar atributos customizados
        if (attrs != null) {
            // Attributes are read by their index in the CustomListPreferenceMobile styleable; each
            // number must match that attribute's position there.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomListPreferenceMobile);
            String typePreference = a.getString(4);
            String title = a.getString(5);
            String description = a.getString(1);
            int titleColor = a.getColor(6, Color.WHITE);
            int iconDrawable = a.getResourceId(3, -1);
            int descriptionColor = a.getColor(2, Color.parseColor("#B8B8B8"));
            int backgroundColor = a.getColor(0, Color.TRANSPARENT);

            // Estilo do título
            int titleTextAppearance = a.getResourceId(7, -1);

            // Only the exact strings toggle and action show a control; a missing or other type
            // hides both, and the row then acts as a plain clickable item.
            if (typePreference != null && typePreference.equals("toggle")) {
                switchPreference.setVisibility(VISIBLE);
            } else {
                switchPreference.setVisibility(GONE);
            }

            if (typePreference != null && typePreference.equals("action")) {
                actionButton.setVisibility(VISIBLE);
            } else {
                actionButton.setVisibility(GONE);
            }

            // The type read here is captured by the lambda, so the row's click behaviour is fixed
            // at inflation and cannot be changed later.
            setOnClickListener(v -> handleRowClick(typePreference, v));

            // A missing title falls back to a fixed default text, and a missing description
            // becomes empty, which hides the description view.
            setTitle(title != null ? title : "Título Padrão");
            setDescription(description != null ? description : "");
            setTitleColor(titleColor);
            setDescriptionColor(descriptionColor);
            setBackgroundColor(backgroundColor);
            setIcon(iconDrawable);

            if (titleTextAppearance != -1) {
                tvTitle.setTextAppearance(context, titleTextAppearance);
            }

            a.recycle();
        }
    }

    /**
     * Colours the inner container, not the row itself, using highLightColor while focused and
     * gray_darkest otherwise.
     */
    private void highlightRow(View view, boolean hasFocus) {
        if (hasFocus) {
            buttonContainer.setBackgroundColor(getResources().getColor(R.color.highLightColor));
        } else {
            buttonContainer.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        }
    }

    private void handleSwitchToggled(CompoundButton view, boolean isChecked) {
        if (listener != null) {
            listener.onSwitchToggled(isChecked);
        }
    }

    private void handleActionClick(View view) {
        if (listener != null) {
            listener.onActionClicked();
        }
    }

    /**
     * A toggle row flips the switch, and the switch listener then reports the new state, so
     * onSwitchToggled, not onPreferenceClicked, is called; an action row calls onActionClicked
     * just as the button does; any other type calls onPreferenceClicked.
     */
    private void handleRowClick(String typePreference, View view) {
        if (typePreference != null && typePreference.equals("toggle")) {
            switchPreference.setChecked(!switchPreference.isChecked());
        } else if (typePreference != null && typePreference.equals("action")) {
            if (listener != null) {
                listener.onActionClicked();
            }
        } else {
            if (listener != null) {
                listener.onPreferenceClicked();
            }
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * An empty string hides the view instead of showing blank space; description must not be null,
     * since isEmpty() on null throws NullPointerException.
     */
    public void setDescription(String description) {
        if (description.isEmpty()) {
            tvDescription.setVisibility(GONE);
        } else {
            tvDescription.setText(description);
            tvDescription.setVisibility(VISIBLE);
        }
    }

    public void setDescriptionColor(int color) {
        tvDescription.setTextColor(color);
    }

    public void setIcon(int drawableRes) {
        imgIcon.setImageResource(drawableRes);
    }

    /**
     * Replaces any previous listener; passing null silences all callbacks, since every handler
     * checks for null first.
     */
    public void setListener(PreferenceListener listener) {
        this.listener = listener;
    }

    public void setSwitchChecked(boolean checked) {
        switchPreference.setChecked(checked);
    }

    /**
     * Every method has an empty default, so an implementation overrides only the events it needs.
     */
    public interface PreferenceListener {
        default void onPreferenceClicked() { }
        default void onSwitchToggled(boolean isChecked) { }
        default void onActionClicked() { }
    }
}
