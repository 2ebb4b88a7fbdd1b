// Stand-in for the PasswordInputEdt widget (lsp.com.lib): not served by any registry. A digit
// password field of six places; when the sixth digit is typed the listener gets the password.
package lsp.com.lib;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordInputEdt extends EditText {

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    private static final int LENGTH = 6;

    private OnInputFinishListener listener;

    public PasswordInputEdt(Context context) {
        super(context);
        init();
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && listener != null) {
                    listener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputOverListener(OnInputFinishListener listener) {
        this.listener = listener;
    }
}
