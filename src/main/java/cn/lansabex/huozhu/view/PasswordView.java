/*
 * Takes up to six digits as key events from the soft keyboard and draws one cell per digit. Each
 * filled cell shows a dot, and the first empty cell shows a cursor. A touch takes focus and asks
 * for the keyboard. onCreateInputConnection sets up a numeric password keyboard, whose input
 * reaches onKeyDown. onKeyDown edits the buffer, redraws through changed and calls the listener.
 * reset and the setters only change state and redraw; they do not call the listener.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Six-cell pay-password input. Digits come from the soft keyboard (shown on touch) and show as
 * dots; the listener hears each change, the sixth digit and the enter key.
 */
public class PasswordView extends View {

    public enum Mode {
        UNDERLINE, RECT
    }

    public interface PasswordListener {
        void passwordChange(String changedText);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    /**
     * Fixed digit count. It caps the input, sets each cell's width in onDraw and sets the default
     * height in onMeasure.
     */
    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener listener;
    private Mode mode = Mode.UNDERLINE;
    /**
     * The cursor is drawn only when this is true and the view has focus.
     */
    private boolean cursorEnable = true;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        return password.toString();
    }

    public void setCursorEnable(boolean cursorEnable) {
        this.cursorEnable = cursorEnable;
        invalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    /** Clears the input. */
    public void reset() {
        // Empties the buffer without calling passwordChange, so a listener that mirrors the text
        // is not told.
        password.setLength(0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting brings up the keyboard. Returning true for every action keeps
        // the whole gesture on this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A number pad with password variation, and a Done action key.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // A connection that is not a full editor turns committed text into key events, so digits
        // arrive through onKeyDown instead of an editable buffer.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digits after the sixth are consumed but ignored. passwordComplete fires on the append
        // that reaches six, and fires again if a digit is deleted and retyped.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (password.length() < LENGTH) {
                // Maps the key code to its character: KEYCODE_7 gives '0' + 7, which is '7'.
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                changed();
                if (password.length() == LENGTH && listener != null) listener.passwordComplete();
            }
            return true;
        }
        // Delete on an empty buffer is consumed with no callback.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                changed();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter reports the current text and whether all six digits are in, even when fewer
            // are typed.
            if (listener != null) listener.keyEnterPress(getPassword(), password.length() == LENGTH);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redraws first, then tells the listener the new full text after each append or delete.
     */
    private void changed() {
        invalidate();
        if (listener != null) listener.passwordChange(getPassword());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept. Otherwise the height is one cell's width, so the cells are
        // square: width 600 gives height 100.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / LENGTH;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a sixth of the width. Shapes are inset by the stroke width so the outer
        // edges of the rectangles are not clipped.
        float cell = getWidth() / (float) LENGTH;
        float h = getHeight();
        float inset = paint.getStrokeWidth();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * cell;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xffcccccc);
            if (mode == Mode.RECT) {
                canvas.drawRect(left + inset, inset, left + cell - inset, h - inset, paint);
            } else {
                // The underline spans the middle two thirds of the cell, near the bottom edge.
                canvas.drawLine(left + cell / 6, h - inset, left + cell * 5 / 6, h - inset, paint);
            }
            paint.setColor(0xff333333);
            // Typed digits show as dots of radius cell/8. The next empty cell gets a vertical
            // cursor from a quarter to three quarters of the height.
            if (i < password.length()) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(left + cell / 2, h / 2, cell / 8, paint);
            } else if (i == password.length() && cursorEnable && hasFocus()) {
                canvas.drawLine(left + cell / 2, h / 4, left + cell / 2, h * 3 / 4, paint);
            }
        }
    }
}
