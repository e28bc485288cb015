/*
 * A Dialog that shows a loading indicator view and an optional message. Only the two-argument
 * constructor inflates the layout and looks up the text and indicator views; the other
 * constructors leave them null, so setMsg and the indicator calls in show and dismiss do nothing
 * for those dialogs. show starts the indicator after the window appears, and dismiss hides it
 * before the window closes.
 */
package com.velmelio.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Loading窗口
 */
public class LoadingDialog extends Dialog
{
    private Context context = null;
    private TextView loadingTv;
    private AVLoadingIndicatorView indicatorView;

    public LoadingDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null);
        loadingTv = (TextView) view.findViewById(R.id.loading_txt);
        indicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        setContentView(view);
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void setMsg(String msg)
    {
        if (loadingTv != null)
        {
            loadingTv.setText(msg);
        }
    }

    public void setMsg(int rid)
    {
        if (loadingTv != null)
        {
            // The string resource is looked up only when a text view exists, then handed to
            // setMsg(String).
            setMsg(context.getString(rid));
        }
    }

    @Override
    public void show()
    {
        super.show();
        if (null != indicatorView)
        {
            indicatorView.show();
        }
    }

    @Override
    public void dismiss()
    {
        if (null != indicatorView)
        {
            indicatorView.hide();
        }
        super.dismiss();
    }
}
