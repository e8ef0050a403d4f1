package com.welrorex.welrorex_fmbt.utils;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;

/**
 * Shows the unlock code held by DataProvider, lets the user copy it and type a response code, and
 * passes that code to the host activity's unlockDevice. ButterKnife binds views and handlers in
 * onStart and unbinds them in onDestroyView. After OK, an "unlockCallBack" broadcast is checked
 * against DataProvider's lock state. Still locked shows an error toast and closes the dialog;
 * unlocked closes it and enters configuration.
 */
public class UnlockDialog extends DialogFragment {

    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.key_ok)
    Button ok;

    Unbinder unbinder;
    /**
     * Set by onClickOk, so "unlockCallBack" broadcasts received before a code is submitted are
     * ignored.
     */
    boolean waitingForResponse = false;
    String unlockIntent = "unlockCallBack";

    IntentFilter filter = new IntentFilter(unlockIntent);
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!waitingForResponse)
                return;

            if (DataProvider.getInstance().isIsLocked()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unlock code invalid!", Toast.LENGTH_LONG).show();
                    getDialog().dismiss();
                }
            } else {
                if (getActivity() != null) {
                    getDialog().dismiss();
                    ((OnUpDateUIListener) getActivity()).enterConfiguration();
                }
            }
        }
    };


    /**
     * The OK text turns to the primary colour once any text exists and grey when the field is
     * empty. This only changes the look; onClickOk checks the length itself.
     */
    @OnTextChanged(R.id.input)
    public void checkInput() {
        if (input.getText().length() > 0) {
            ok.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        } else
            ok.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorButtonGrey));
    }

    @OnClick(R.id.copy)
    public void onClickCopy() {
        setClipboard(getActivity(), code.getText().toString());
    }

    @OnClick(R.id.key_cancel)
    public void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.key_ok)
    public void onClickOk() {
        // With empty input nothing is sent and the dialog stays open.
        if (input.getText().length() > 0) {
            if (getActivity() != null) {
                waitingForResponse = true;
                ((OnUpDateUIListener) getActivity()).unlockDevice(input.getText().toString());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds against the dialog rather than the view returned by onCreateView, so input, code
        // and ok stay null until onStart runs.
        unbinder = ButterKnife.bind(this, getDialog());
        // Reads the unlock code again each time the dialog starts, showing whatever DataProvider
        // holds at that moment.
        code.setText(DataProvider.getInstance().getUnlockCode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.unlock_layout, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialogTheme);
    }

    private void setClipboard(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is the clip's visible label, not its content.
        ClipData clip = ClipData.newPlainText("Code copied to clipboard", text);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, "Code copied to clipboard!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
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

    @Override
    public void onDestroyView() {
        // Releases the views and listeners bound in onStart; the binding throws
        // IllegalStateException if it is unbound a second time.
        unbinder.unbind();
        super.onDestroyView();
    }
}
