// Stand-in for com.github.jd-alexander:LikeButton's com.like.LikeButton: a tap toggles the liked state and tells
// the OnLikeListener; setLiked changes the state without telling it. Liked shows a red dot, not liked a white one.
package com.like;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {

    private final GradientDrawable icon = new GradientDrawable();
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon.setShape(GradientDrawable.OVAL);
        icon.setSize(48, 48);
        setImageDrawable(icon);
        setOnClickListener(this);
        show();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        show();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (listener == null) return;
        if (liked) {
            listener.liked(this);
        } else {
            listener.unLiked(this);
        }
    }

    private void show() {
        icon.setColor(liked ? 0xFFE53935 : 0xFFFFFFFF);
        invalidate();
    }
}
