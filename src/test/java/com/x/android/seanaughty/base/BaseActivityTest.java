/*
 * Builds RegisterActivity and checks, through private fields, that by the time init() ran the
 * layout's views were bound and the presenter was injected and linked back to the activity.
 */
package com.x.android.seanaughty.base;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.mvp.account.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void layoutViewsAndPresenterAreInPlaceWhenInitRuns() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View imageCode = a.findViewById(R.id.imageVerify);
        // The bound field must be the very view found in the layout.
        assertSame(imageCode, ReflectionHelpers.getField(a, "mImageVerify"));
        Object presenter = ReflectionHelpers.getField(a, "mPresenter");
        assertSame(a, ReflectionHelpers.getField(presenter, "mView"));
        // init() clicks the image code: its bound click asks the injected presenter for a new code
        assertNotEquals("1234", ReflectionHelpers.getField(imageCode, "mCode"));
    }
}
