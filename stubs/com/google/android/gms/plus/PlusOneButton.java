package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for Google+'s +1 button (Google+ is a sign-in service whose library is not served): a
 * plain "+1" button for a URL that, when clicked, hands its listener an intent to view that URL.
 */
public class PlusOneButton extends Button {
    public enum Annotation {
        NONE, BUBBLE, INLINE
    }

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private Annotation annotation = Annotation.BUBBLE;

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xDD, 0x4B, 0x39));
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void initialize(final String url, final OnPlusOneClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
