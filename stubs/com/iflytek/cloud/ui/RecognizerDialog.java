// Stand-in for the iFlytek speech SDK: the voice-input dialog. No speech service here, so the
// user types the words; OK hands them to the listener in the service's JSON result shape.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
    private final EditText editText;
    private final Button okButton;
    private RecognizerDialogListener listener;

    /**
     * The initListener is ignored and onInit is never called, whereas the real dialog reports its
     * init result to it.
     */
    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setId(View.generateViewId());
        okButton = new Button(context);
        okButton.setId(View.generateViewId());
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishInput();
            }
        });
        layout.addView(editText);
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getOkButton() {
        return okButton;
    }

    private void finishInput() {
        String text = editText.getText().toString();
        editText.setText("");
        dismiss();
        if (listener == null) {
            return;
        }
        if (text.trim().length() == 0) {
            listener.onError(new SpeechError(10118, "no speech"));
            return;
        }
        try {
            JSONObject word = new JSONObject().put("w", text).put("sc", 0);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true)
                    .put("ws", new JSONArray().put(ws));
            // The whole typed text is one word in a single result flagged last; the real dialog
            // may send several results and flags only the final one.
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(-1, e.getMessage()));
        }
    }
}
