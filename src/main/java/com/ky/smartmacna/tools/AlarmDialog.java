/*
 * Modal alarm dialog that is fully built and shown inside its constructor. It sets the title and
 * content, wires the confirm button and then calls show, so callers only need to construct it.
 */
package com.ky.smartmacna.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ky.smartmacna.R;

/**
 * 报警对话框（低电量），创建即显示；确认后回调 onConfirm 并关闭
 */
public class AlarmDialog extends Dialog {

    public interface OnAlarmDialogListener {
        void onConfirm();

        void onDismiss();
    }

    public AlarmDialog(Context context, String title, String content, final OnAlarmDialogListener listener) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_alarm);
        // Not cancelable, so the back key and outside touches do not close it.
        setCancelable(false);
        ((TextView) findViewById(R.id.tvAlarmTitle)).setText(title);
        ((TextView) findViewById(R.id.tvAlarmContent)).setText(content);
        findViewById(R.id.tvAlarmConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                // onConfirm runs before dismiss. Dismissing then fires the dismiss listener, so a
                // confirm delivers onConfirm and then onDismiss.
                dismiss();
            }
        });
        setOnDismissListener(dialog -> listener.onDismiss());
        show();
    }
}
