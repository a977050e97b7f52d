/*
 * Stand-in for the GuideView (ShowCaseView) library's GuideView, which the registry does not serve: a
 * one-time hint over the whole activity. show() adds it to the activity's decor view; it dims the
 * screen, leaves the target view lit inside a ring, and draws a box with the title and the text
 * beside the target (or centred), joined to the ring by a pointer. A touch dismisses it as the
 * DismissType says (default: anywhere).
 */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

/**
 * In this stub a GuideView is made with its public constructor and configured through setters,
 * with no listener called on dismiss; the GuideView library instead builds one through
 * GuideView.Builder (setTargetView, setTitle and so on, then build() and show()) and can report a
 * dismissal to a GuideListener's onDismiss.
 */
public class GuideView extends FrameLayout {
    private final View target;
    private Gravity gravity = Gravity.auto;
    private DismissType dismissType = DismissType.anywhere;
    private PointerType pointerType = PointerType.circle;
    private String title = "";
    private String contentText = "";
    private float titleSize;
    private float contentSize;
    private boolean showing;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private final RectF box = new RectF();

    public GuideView(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        titleSize = sp(18);
        contentSize = sp(14);
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public void setDismissType(DismissType dismissType) {
        this.dismissType = dismissType;
    }

    public void setPointerType(PointerType pointerType) {
        this.pointerType = pointerType;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void setContentText(String contentText) {
        this.contentText = contentText == null ? "" : contentText;
        invalidate();
    }

    /** Size in sp. */
    public void setTitleTextSize(int size) {
        titleSize = sp(size);
        invalidate();
    }

    /** Size in sp. */
    public void setContentTextSize(int size) {
        contentSize = sp(size);
        invalidate();
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        Activity activity = activity(getContext());
        if (showing || activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
        showing = true;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] self = new int[2], at = new int[2];
        getLocationInWindow(self);
        target.getLocationInWindow(at);
        targetRect.set(at[0] - self[0], at[1] - self[1], at[0] - self[0] + target.getWidth(), at[1] - self[1] + target.getHeight());
        float cx = targetRect.centerX(), cy = targetRect.centerY();
        float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + dp(8);

        // dim everything but a hole over the target
        canvas.drawColor(Color.argb(170, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);

        // the box: title and text laid out to at most 80% of the width
        float pad = dp(12);
        int maxText = (int) Math.max(dp(80), getWidth() * 0.8f - 2 * pad);
        StaticLayout titleLayout = layout(title, titleSize, true, maxText);
        StaticLayout textLayout = layout(contentText, contentSize, false, maxText);
        float w = Math.max(width(titleLayout), width(textLayout)) + 2 * pad;
        float h = titleLayout.getHeight() + textLayout.getHeight() + 2 * pad + (title.isEmpty() ? 0 : dp(6));
        float gap = dp(40);
        boolean below = cy + radius + gap + h < getHeight() || cy < getHeight() / 2f;
        float left = gravity == Gravity.center ? (getWidth() - w) / 2f : Math.min(Math.max(dp(8), cx - w / 2f), getWidth() - w - dp(8));
        float top = gravity == Gravity.center ? (getHeight() - h) / 2f : below ? cy + radius + gap : cy - radius - gap - h;
        box.set(left, top, left + w, top + h);

        // the pointer from the ring to the box
        if (pointerType != PointerType.none) {
            float y0 = below ? cy + radius : cy - radius, y1 = below ? box.top : box.bottom;
            float x1 = Math.min(Math.max(cx, box.left + pad), box.right - pad);
            canvas.drawLine(cx, y0, x1, y1, paint);
            paint.setStyle(Paint.Style.FILL);
            if (pointerType == PointerType.circle) {
                canvas.drawCircle(cx, y0, dp(4), paint);
            } else {
                float d = below ? dp(8) : -dp(8);
                Path head = new Path();
                head.moveTo(cx, y0);
                head.lineTo(cx - dp(6), y0 + d);
                head.lineTo(cx + dp(6), y0 + d);
                head.close();
                canvas.drawPath(head, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, dp(8), dp(8), paint);
        canvas.save();
        canvas.translate(box.left + pad, box.top + pad);
        titleLayout.draw(canvas);
        canvas.translate(0, titleLayout.getHeight() + (title.isEmpty() ? 0 : dp(6)));
        textLayout.draw(canvas);
        canvas.restore();
    }

    private StaticLayout layout(String text, float size, boolean bold, int maxWidth) {
        TextPaint p = new TextPaint(textPaint);
        p.setTextSize(size);
        p.setColor(bold ? Color.BLACK : Color.DKGRAY);
        p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return StaticLayout.Builder.obtain(text, 0, text.length(), p, maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }

    private static float width(StaticLayout l) {
        float w = 0;
        for (int i = 0; i < l.getLineCount(); i++) w = Math.max(w, l.getLineWidth(i));
        return w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float x = event.getX(), y = event.getY();
        switch (dismissType) {
            case outside:
                if (!box.contains(x, y)) dismiss();
                break;
            case selfView:
                if (box.contains(x, y)) dismiss();
                break;
            case targetView:
                if (targetRect.contains(x, y)) {
                    dismiss();
                    target.performClick();
                }
                break;
            default:
                dismiss();
        }
        return true;
    }
}
