/*
 * Builds a centered toast whose custom view shows a text and one of two icons. The caller picks
 * the icon with a boolean and must show the returned toast; nothing here shows it.
 */
package com.x.android.seanaughty.mvp.nps.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.android.seanaughty.R;

public class ntDiaLog extends Toast {

    private Context context;

    public ntDiaLog(Context context) {
        super(context);
        this.context = context;
    }
    public Toast getToast(boolean judge, CharSequence text, int duration){

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.z_nt_dialog, null);
        ImageView icon = toastLayout.findViewById(R.id.img);
        TextView textView=toastLayout.findViewById(R.id.text);
        // A true judge gets the yes drawable and false gets the no drawable, which are the only
        // two icon choices.
        if (judge){
            icon.setImageResource(R.drawable.yes);
        }else {
            icon.setImageResource(R.drawable.no);
        }
        textView.setText(text);
        toast.setView(toastLayout);
        return toast;
    }
}
