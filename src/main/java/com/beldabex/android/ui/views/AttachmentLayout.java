/*
 * Builds an attachment tile from a layout that contains a tinted thumbnail frame, a text
 * placeholder, a type label and an optional file name. The constructor inflates the layout, finds
 * the child views, styles the frame and writes the type text. setThumbnail can later swap the
 * placeholder for a bitmap.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;

public class AttachmentLayout extends LinearLayout
{
    private final String type;
    private TextView emptyThumbnailTV, attachTypeTV, fileNameTxtView;
    private ImageView thumbnailIV;
    private FrameLayout frameLayout;

    private static final String TAG = AttachmentLayout.class.getSimpleName();
    public AttachmentLayout(Context context, String type, String fileName)
    {
        super(context);
        if (!CommonUtils.checkIsEmpty(type)) {
            Log.i(TAG, "AttachmentLayout: its is not empty" + type);
        } else
            {
                Log.i(TAG, "AttachmentLayout: its is empty");
        }
        if(context != null)
        {
            Log.i(TAG, "context: its is not empty");
        }
        else
        {
            Log.i(TAG, "context: its is empty");
        }
        Log.i(TAG, "AttachmentLayout: Attachemnt Layout Called...");
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        inflater.inflate(R.layout.attachment_lyout, this, true);
        thumbnailIV = findViewById(R.id.thumbnail_iv);
        emptyThumbnailTV = findViewById(R.id.empty_view);
        attachTypeTV = findViewById(R.id.attach_type);
        frameLayout = findViewById(R.id.thumbnail_lyout);
        fileNameTxtView = findViewById(R.id.attachment_filename_txt_view);
        // The file name view is only shown and filled when a name is given; otherwise it keeps
        // whatever visibility the layout gives it.
        if(!CommonUtils.checkIsEmpty(fileName))
        {
            fileNameTxtView.setVisibility(VISIBLE);
            fileNameTxtView.setText(fileName);
        }
        frameLayout.setBackground(
                new GradientDrawable(){{
                    // The fill is the primary colour at alpha 99 out of 255, and the border is a 1
                    // px stroke in the full primary colour.
                    setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.beldabex_colorPrimary), 99));
                    setStroke(1, ContextCompat.getColor(getContext(), R.color.beldabex_colorPrimary));
                    setCornerRadius(2f);
                }}
        );
        // type is final, and setAttachmentType reads it, so the assignment has to come before the
        // call.
        this.type = type; setAttachmentType();
    }


    /**
     * An empty type leaves both text views as the layout set them. Otherwise the same type text is
     * shown in both the placeholder and the type label.
     */
    private void setAttachmentType() {
        if(CommonUtils.checkIsEmpty(type)){
            Log.e(TAG, "setTypeAsThumbnail: type is null/empty");
            return;
        }
        if(emptyThumbnailTV!=null) {
            emptyThumbnailTV.setVisibility(VISIBLE);
            emptyThumbnailTV.setText(type);
        }else{
            Log.e(TAG, "setAttachmentType: emptyThumbnailTV is null");
        }
        if(attachTypeTV!=null){
            attachTypeTV.setVisibility(VISIBLE);
            attachTypeTV.setText(type);

        }else{
            Log.e(TAG, "setAttachmentType: attachTypeTV is null");
        }

    }

    /**
     * Passing null params keeps the image view's existing layout params.
     */
    public void setThumbnail(Bitmap bitmap) {
        setThumbnail(bitmap, null);
    }

    /**
     * A null bitmap or a missing image view changes nothing, so the placeholder stays in place.
     */
    public void setThumbnail(Bitmap bitmap, LayoutParams params) {
        if(bitmap == null){
            Log.e(TAG, "Thumbnail bitmap is null");
            return;
        }
        if(thumbnailIV==null){
            Log.e(TAG, "setThumbnail: thumbnailIV is null");
            return;
        }
        if(emptyThumbnailTV!=null) emptyThumbnailTV.setVisibility(GONE);
        thumbnailIV.setVisibility(VISIBLE);
        if(params!=null)thumbnailIV.setLayoutParams(params);
        thumbnailIV.setImageBitmap(bitmap);
    }
}
