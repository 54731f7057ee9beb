/*
 * An EditText that cleans up numeric input after every change. One TextWatcher runs three passes
 * in order: fixDecimalPoint, removeExtraMinus, then limitDigits. Each edit they make to the
 * Editable fires the watcher again, so repeated passes deal with surplus characters one at a time.
 * setInputLimit chooses which characters the keyboard accepts, while setIntegerLimit and
 * setPointLimit cap digit counts, with -1 meaning no cap.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NumberEditText extends AppCompatEditText {
    /**
     * Accepts digits, a dot and a minus; the constructor flags enable both sign and decimal input.
     */
    private KeyListener signedDigitsListener = new DigitsKeyListener(true, true) {
        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-'};
        }
    };


    /**
     * Same as the signed listener but without '-'.
     */
    private KeyListener unsignedDigitsListener = new DigitsKeyListener(false, true) {
        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'.', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }
    };

    private KeyListener integerKeyListener = DigitsKeyListener.getInstance("0123456789");

    /**
     * Any negative value turns the matching cap off in limitDigits.
     */
    private int decimalLimit = -1;
    private int integerLimit = -1;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            fixDecimalPoint(s);
            removeExtraMinus(s);
            limitDigits(s);
        }
    };

    /**
     * Without a dot, every character except '+' and '-' counts against integerLimit; with a dot,
     * only the text after the first dot is checked against decimalLimit, and the integer part is
     * not capped. On excess the last character is deleted, which is not always the one just typed.
     * Example: integerLimit 3 turns "-1234" into "-123"; decimalLimit 2 turns "1.234" into "1.23".
     * The watcher ignores the return value.
     */
    private boolean limitDigits(Editable editable) {
        String text = editable.toString();
        if (!text.contains(".")) {
            if (integerLimit < 0) {
                return true;
            }
            if (editable.toString().replace("+", "").replace("-", "").length() > integerLimit) {
                editable.delete(editable.toString().length() - 1, editable.toString().length());
                return false;
            }
        } else {
            if (decimalLimit < 0) {
                return true;
            }
            String decimals = text.substring(text.indexOf(".") + 1);
            if (decimals.length() > decimalLimit) {
                editable.delete(editable.toString().length() - 1, editable.toString().length());
                return false;
            }
        }

        return true;
    }

    /**
     * A minus anywhere after position 0 is deleted, the last one first; for example "5-" becomes
     * "5" and "-3-" becomes "-3".
     */
    private boolean removeExtraMinus(Editable s) {
        int i = s.toString().lastIndexOf("-");
        if (i > 0) {
            s.delete(i, i + 1);
            return false;
        }
        return true;
    }

    /**
     * With two or more dots the last dot is deleted, and the method returns before the
     * leading-zero step; for example "1.2." becomes "1.2". Otherwise ".5" becomes "0.5" and "-.5"
     * becomes "-0.5", and the cursor is moved to the end of the text.
     */
    private boolean fixDecimalPoint(Editable s) {

        String text = s.toString();
        if (text.lastIndexOf(".") != text.indexOf(".")) {
            int i = text.lastIndexOf(".");
            s.delete(i, i + 1);
            return false;
        }
        int indexOfDot = text.indexOf(".");
        if (indexOfDot == 0) {
            s.insert(0, "0");
        } else if (text.indexOf("-.") == 0) {
            s.insert(1, "0");
        }

        Selection.setSelection(NumberEditText.this.getText(), NumberEditText.this.getText().toString().length());

        return true;
    }

    private void initListeners() {
        // Removing before adding keeps the watcher from being registered twice; long-press and
        // text selection are then turned off.
        removeTextChangedListener(textWatcher);
        addTextChangedListener(textWatcher);
        setLongClickable(false);
        setTextIsSelectable(false);
    }


    public NumberEditText(Context context) {
        super(context);
        initListeners();
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    // 1: unsigned decimal, 0: signed decimal, 2: digits only
    public void setInputLimit(int limit) {
        // Any other value leaves the current key listener unchanged.
        if (limit == 1)
            setKeyListener(unsignedDigitsListener);
        else if (limit == 0)
            setKeyListener(signedDigitsListener);
        else if (limit == 2)
            setKeyListener(integerKeyListener);
    }

    public void setIntegerLimit(int iLimit) {
        integerLimit = iLimit;
    }

    public void setPointLimit(int pLimit) {
        decimalLimit = pLimit;
    }

}
