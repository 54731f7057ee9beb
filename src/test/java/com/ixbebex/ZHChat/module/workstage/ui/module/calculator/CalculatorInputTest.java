package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.Calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What the calculator's three rate fields accept, and what they report to the page. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorInputTest {
    private final List<String> reported = new ArrayList<>();

    @Test
    public void fieldsCapTheirDigitsAndAnEmptyFieldReportsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calculator calculator = new Calculator(activity);
        activity.setContentView(calculator);
        calculator.setResultListener(new Calculator.ResultListener() {
            @Override
            public void onResult(int calculating, int index, String result) {
                reported.add(calculating + "/" + index + "/" + result);
            }

            @Override
            public void onInputCleared() {
            }

            @Override
            public void onInputChanged() {
            }
        });
        EditText swapPoint = field(calculator, 1);
        EditText cnyRate = field(calculator, 2);

        assertEquals("1234567890", type(swapPoint, "12345678901"));
        assertEquals("12.34", type(swapPoint, "12.345"));
        assertEquals("0.1234", type(cnyRate, "0.12345"));
        assertEquals("5", type(cnyRate, "05"));
        assertEquals("", type(cnyRate, "."));

        swapPoint.requestFocus();
        swapPoint.setText("");
        swapPoint.clearFocus();
        swapPoint.requestFocus();
        swapPoint.setText("12.");
        swapPoint.clearFocus();
        calculator.getItemByIndex(1).findViewById(R.id.iv_add).performClick();
        assertEquals("[3/1/12, 2/1/12]", reported.toString());
        assertEquals(2, calculator.getItem1CalculateMothod());
    }

    private static EditText field(Calculator calculator, int index) {
        return calculator.getItemByIndex(index).findViewById(R.id.tv_result);
    }

    /** Key by key, as a keyboard types. */
    private static String type(EditText field, String keys) {
        field.setText("");
        for (char c : keys.toCharArray()) {
            field.getText().append(c);
        }
        return field.getText().toString();
    }
}
