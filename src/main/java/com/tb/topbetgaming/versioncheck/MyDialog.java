/*
 * Shows an upgrade prompt whose content comes from the app-wide state in DamanApp: the cancel
 * button is hidden when an update is forced, and the latest shell version is shown as text. The
 * caller supplies the update action through setYesOnclickListener. The cancel button dismisses the
 * dialog, and the customer service button opens CustomerServiceActivity.
 */
package com.tb.topbetgaming.versioncheck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tb.topbetgaming.R;
import com.tb.topbetgaming.app.DamanApp;
import com.tb.topbetgaming.customerservice.activities.CustomerServiceActivity;

public class MyDialog extends Dialog {

    private onYesOnclickListener yesOnclickListener;
    private Button cancelBtn;
    private Button updateBtn;
    private Button kefuBtn;
    private TextView version;

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The listener is read when the button is clicked, not here, so it can be set before or after
     * show(); while it is null, the update button does nothing.
     */
    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        // Together with the ignored back key, this leaves the cancel button, when visible, or a
        // dismiss call from code as the only ways to close the dialog.
        setCanceledOnTouchOutside(false);
        // initView must run first because initData and initEvent use the views it looks up, which
        // would still be null otherwise.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        updateBtn = findViewById(R.id.updateBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        kefuBtn = findViewById(R.id.kefuBtn);
        version = findViewById(R.id.version);

    }
    private void initData() {
        // A forced update leaves no way to skip it
        if (DamanApp.Companion.getForceUpdate()) {
            cancelBtn.setVisibility(View.GONE);
        }
        version.setText(DamanApp.Companion.getLatestAndroidShellVersion());
    }
    private void initEvent() {
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        kefuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed, so it is still showing when the user returns from
                // customer service.
                Intent intent = new Intent(getContext(), CustomerServiceActivity.class);
              getContext().startActivity(intent);
            }
        });
    }

    // Back key is ignored so the dialog can't be dismissed that way
    @Override
    public void onBackPressed() {
        return;
    }
    public interface onYesOnclickListener {
        void onYesOnclick();
    }
}
