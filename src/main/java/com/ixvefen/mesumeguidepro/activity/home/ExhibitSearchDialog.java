/*
 * Shows a full-width text-entry dialog anchored to the bottom of the screen. Its confirm button
 * stays disabled until the input holds non-whitespace text. onCreateView inflates the layout,
 * wires the TextWatcher and the click handler, and schedules the soft keyboard; onStart then sizes
 * and places the window. On confirm the input text goes to the hosting activity, which must
 * implement SubmitListener or the cast throws ClassCastException.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixvefen.mesumeguidepro.R;

public class ExhibitSearchDialog extends DialogFragment {

    Button sureButton;
     EditText inputEdit;

    @Override
    public void onStart() {
        super.onStart();
        // BOTTOM gravity plus MATCH_PARENT width stretches the dialog across the bottom edge. If
        // the dialog has no window, the null check leaves it at its default size.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;


            dialogWindow.setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before any content is added, since a window feature cannot be requested after
        // content exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.pop_window_exhibit,container);
        sureButton = view.findViewById(R.id.sure);

        inputEdit = view.findViewById(R.id.edit_text);
        // Starts disabled, so nothing can be submitted until afterTextChanged sees real text.
        sureButton.setEnabled(false);
        inputEdit.addTextChangedListener(textWatcher);


        // showKeyboard does not toggle the keyboard now; it posts the request to run 100 ms later.
        showKeyboard(inputEdit);
        // Passes the raw, untrimmed text to the host activity's onSubmit.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubmitListener) getActivity()).onSubmit(inputEdit.getText().toString());

            }
        });
        return view;
    }

    /**
     * Keeps the button in step with the text: enabled with color4 when the trimmed text is
     * non-empty, otherwise disabled with the hint color. For example, "  " trims to "" and
     * disables it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().equals("")) {
                sureButton.setEnabled(false);
                sureButton.setTextColor(getResources().getColor(R.color.textColorHint1));
            } else {
                sureButton.setEnabled(true);
                sureButton.setTextColor(getResources().getColor(R.color.color4));
            }
        }
    };

    /**
     * Implemented by the activity hosting this dialog; it receives the untrimmed input on confirm.
     */
    public interface SubmitListener {
        void onSubmit(String content);
    }
    /**
     * Posts, through a Handler on the calling thread's looper, a toggleSoftInput call 100 ms
     * later. toggleSoftInput flips the keyboard state, so the keyboard shows only if it is hidden
     * at that moment.
     */
    public void showKeyboard( final EditText editText){
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) { imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); }
            }
        }, 100);
    }
}
