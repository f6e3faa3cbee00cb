/*
 * Checks start-up and login. The launcher activity is resolved through the package manager from a
 * MAIN/LAUNCHER intent, as Android would, and must be LoginActivity with its title and both text
 * fields. A login must lead to MainActivity and show the success toast. A later LoginActivity must
 * finish at once and forward to MainActivity, because the session is kept.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevio.seller.activity.LoginActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Start and log in. */
public class SignInTest extends AppTestBase {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching the launcher intent is the one started, so the test follows
        // the manifest and does not name the class directly.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(activity instanceof LoginActivity);
        TextView title = (TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.titleBarText);
        assertEquals(activity.getString(R.string.btn_login), title.getText().toString());
        assertTrue(activity.findViewById(R.id.edt_username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.edt_password) instanceof EditText);
    }

    @Test
    public void logInOpensMainAndKeepsSession() {
        assertEquals(MainActivity.class.getName(), logIn().getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_success), latestToast());

        // Because the session from logIn is still stored, the login screen finishes right away and
        // its next started intent targets MainActivity.
        LoginActivity again = start(LoginActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
