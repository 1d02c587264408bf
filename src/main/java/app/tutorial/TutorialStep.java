/*
 * Holds the text, image and colour of one tutorial page and carries them through a Parcel. The
 * builder collects the five values, and build() passes the builder to the private constructor,
 * which copies them. The Parcel constructor and writeToParcel handle the same fields in the same
 * order, which lets CREATOR rebuild an equal step.
 */
package app.tutorial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tutorial page: texts, a drawable and a background colour. Built with TutorialPageBuilder and
 * handed to StepFragment in its arguments, hence Parcelable.
 */
public class TutorialStep implements Parcelable {
    private String title;
    private String content;
    private String summary;
    private int imageResId;
    private int backgroundColor;

    /**
     * Copies the builder's current values, so later changes to the builder do not affect this
     * step.
     */
    private TutorialStep(TutorialPageBuilder builder) {
        title = builder.title;
        content = builder.content;
        summary = builder.summary;
        imageResId = builder.imageResId;
        backgroundColor = builder.backgroundColor;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, then two ints. Changing one
     * order without the other shifts every value.
     */
    private TutorialStep(Parcel in) {
        title = in.readString();
        content = in.readString();
        summary = in.readString();
        imageResId = in.readInt();
        backgroundColor = in.readInt();
    }

    /**
     * Android looks up this static field by name to recreate single steps and arrays of steps from
     * a Parcel.
     */
    public static final Creator<TutorialStep> CREATOR = new Creator<TutorialStep>() {
        @Override
        public TutorialStep createFromParcel(Parcel in) {
            return new TutorialStep(in);
        }

        @Override
        public TutorialStep[] newArray(int size) {
            return new TutorialStep[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeInt(imageResId);
        dest.writeInt(backgroundColor);
    }

    /**
     * A field that is never set keeps its default: null for the texts and 0 for the image and the
     * colour.
     */
    public static class TutorialPageBuilder {
        private String title;
        private String content;
        private String summary;
        private int imageResId;
        private int backgroundColor;

        public TutorialPageBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TutorialPageBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public TutorialPageBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public TutorialPageBuilder setDrawable(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public TutorialPageBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Each call makes a new step, so one builder can produce several steps.
         */
        public TutorialStep build() {
            return new TutorialStep(this);
        }
    }
}
