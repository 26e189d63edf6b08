/*
 * Stand-in for RongCloud's IM kit (not served): holds the view a provider made, making it once per
 * provider class.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider provider) {
        View current = getChildCount() == 0 ? null : getChildAt(0);
        if (current == null || current.getTag(getId()) != provider.getClass()) {
            removeAllViews();
            current = provider.newView(getContext(), this);
            current.setTag(getId(), provider.getClass());
            addView(current);
        }
        return current;
    }
}
