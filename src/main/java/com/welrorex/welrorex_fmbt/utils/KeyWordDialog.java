package com.welrorex.welrorex_fmbt.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;

/**
 * Asks for a keyword, hands it to the host activity through sendKeyword, then waits for a
 * "Keyword" broadcast and acts on the state read from DataProvider. If authorized, it closes and
 * asks the activity to enter configuration. If not yet locked, it shows the retries left; if
 * locked, it closes and asks for the unlock dialog. The receiver is registered only between
 * onResume and onPause.
 */
public class KeyWordDialog extends DialogFragment {

    Button cancel, ok;
    AppCompatEditText text;
    OnUpDateUIListener listener;
    TextInputLayout textInputLayout;
    /**
     * Becomes true only when OK is pressed, so "Keyword" broadcasts that arrive before the user
     * submits anything are ignored.
     */
    boolean waitingForAnswer = false;


    IntentFilter filter = new IntentFilter("Keyword");
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!waitingForAnswer)
                return;

            // The broadcast carries no data; the outcome comes from the DataProvider singleton, so
            // it has to be updated before the broadcast is sent.
            if (DataProvider.getInstance().isIsAuthorized()) {

                getDialog().dismiss();
                if (listener != null)
                    listener.enterConfiguration();

            } else {

                if (!DataProvider.getInstance().isIsLocked()) {
                    textInputLayout.setError("Keyword is invalid. Tries left:" + DataProvider.getInstance().getRetriesLeft());
                } else {
                    if (getActivity() != null) {
                        getDialog().dismiss();
                        if (listener != null)
                            listener.showUnlockDialog();
                    }
                }
            }
        }
    };


    public KeyWordDialog() {

        waitingForAnswer = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyword_dialog, container, false);
        cancel = view.findViewById(R.id.key_cancel);
        ok = view.findViewById(R.id.key_ok);
        textInputLayout = view.findViewById(R.id.text_input_layout);
        text = view.findViewById(R.id.input);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the keyword is sent, so a reply that arrives at once is
                // still handled. It is never reset, so later broadcasts are acted on too.
                waitingForAnswer = true;
                if (listener != null)
                    listener.sendKeyword(text.getText().toString());
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialogTheme);
        // The host activity has to implement OnUpDateUIListener or this cast throws
        // ClassCastException. A null activity leaves listener null, which each caller checks.
        listener = (OnUpDateUIListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Pairs with unregisterReceiver in onPause; results broadcast while the dialog is
            // paused are not received.
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
