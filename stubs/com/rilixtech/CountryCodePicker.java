// Stand-in for the CountryCodePicker library: a field that shows and edits a dialling code.
package com.rilixtech;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CountryCodePicker extends EditText {

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        if (getText().length() == 0) {
            setCountryForPhoneCode(256);
        }
    }

    public void setCountryForPhoneCode(int code) {
        setText("+" + code);
    }

    public String getSelectedCountryCodeWithPlus() {
        // Returns whatever digits were typed, where the library returns the chosen country's code.
        return "+" + getText().toString().replaceAll("[^0-9]", "");
    }
}
