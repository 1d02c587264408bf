/*
 * Shows a tutorial overlay over an activity's whole window. build() attaches the view to the decor
 * view, and onDraw fills it with a translucent dark colour, then draws each Target's shape with a
 * paint in CLEAR mode. Any touch detaches the overlay and notifies the optional Callback.
 */
package com.beldabex.android.ui.coachHelpers.customViews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.coachHelpers.model.Target;

import java.util.ArrayList;

public class BeldabexCoachMark extends RelativeLayout {


    private Activity activity;
    private Context context;

    public BeldabexCoachMark(Activity activity) {
        // The view is built on the application, not the activity. The activity is kept to reach
        // its window's decor view, and the application context is used to load the font.
        super(activity.getApplication());
        this.activity = activity;
        this.context = activity.getApplicationContext();
        init();
    }

    public BeldabexCoachMark(Activity activity, AttributeSet attrs) {
        super(activity.getApplication(), attrs);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        init();
    }

    public BeldabexCoachMark(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity.getApplication(), attrs, defStyleAttr);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        init();
    }

    public BeldabexCoachMark(Activity activity, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(activity.getApplication(), attrs, defStyleAttr, defStyleRes);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        init();
    }

    /**
     * Only one listener is held; addCallback replaces any earlier one.
     */
    private Callback callback;

    public interface Callback {
        public void onTutorialFinished();
    }

    /**
     * Black at alpha 0x99, which is 153 of 255, about 60% opaque.
     */
    private int overlayColor = Color.parseColor("#99000000");
    private ArrayList<Target> list;

    private void init() {
        list = new ArrayList<>();
        // A hardware layer gives the CLEAR paint this view's own layer to erase, rather than the
        // window beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void addCallback(Callback callback) {
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void build(ArrayList<Target> list) {
        // Replaces any earlier target list.
        this.list = list;
        // ViewGroups skip onDraw by default, so this is needed for the overlay to paint.
        setWillNotDraw(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(false);
        // Detaches first if already attached, since adding a view that still has a parent throws.
        if (getParent() != null)
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
        if (list != null && list.size() > 0)
            invalidate();
    }

    public final static char TOP = 't';
    public final static char RIGHT = 'r';
    public final static char BOTTOM = 'b';
    public final static char LEFT = 'l';


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dark fill is redrawn on every pass before the targets.
        canvas.drawColor(overlayColor);
        if (list != null && list.size() > 0) {
            for (Target target : list) {
                final View view = target.getView();
                // A fresh paint per target carries the CLEAR mode, text size 60 and the font to
                // the shape's draw call.
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setTextSize(60);
                paint.setTypeface(ResourcesCompat.getFont(context, R.font.janda_quick_note));
                int[] location = new int[2];
                view.getLocationInWindow(location);
                view.getX();
                view.getWidth();
                view.getY();
                view.getHeight();
                // The shape is anchored at the target view's getX/getY, which is its position
                // within its own parent.
                target.getShape().draw(canvas, context, new PointF(view.getX(), view.getY()), 0, target, paint);

            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Only acts while attached, so the callback fires once per dismissal. Returning true
        // consumes every touch.
        if (activity != null && getParent() != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(this);
            if (callback != null)
                callback.onTutorialFinished();
        }
        return true;
    }

}
