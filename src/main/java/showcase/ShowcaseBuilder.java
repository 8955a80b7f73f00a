package showcase;

import android.app.Activity;
import android.view.View;

import ui.TutorialShowcase;

/**
 * The tutorial showcase (ui.TutorialShowcase) as LatestNewsWithAnimationActivityV2 builds it: the
 * target is a view, the custom style hints at swiping and the default style is the plain "got it"
 * screen.
 */
public class ShowcaseBuilder extends TutorialShowcase {

    private ShowcaseBuilder(Activity activity) {
        super(activity);
    }

    public static ShowcaseBuilder create(Activity activity) {
        return new ShowcaseBuilder(activity);
    }

    public ShowcaseBuilder setOnDismiss(OnFinishListener listener) {
        setOnFinishListener(listener);
        return this;
    }

    public ShowcaseBuilder setLayoutRes(int layoutRes) {
        setLayout(layoutRes);
        return this;
    }

    @Override
    public ShowcaseBuilder setDismissOnTouch(boolean dismissOnTouch) {
        super.setDismissOnTouch(dismissOnTouch);
        return this;
    }

    public ShowcaseBuilder setTarget(View view) {
        this.target = view;
        return this;
    }

    public ShowcaseBuilder useCustomStyle() {
        swipeMode();
        return this;
    }

    public ShowcaseBuilder useDefaultStyle() {
        gotItMode();
        return this;
    }
}
