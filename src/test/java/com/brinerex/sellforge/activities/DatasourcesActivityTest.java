package com.brinerex.sellforge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatasourcesActivityTest {

    /**
     * A "sellforgedatasource:" link whose JSON has "dsid" runs the datasource update for that id
     * (DatasourceUtilsTask through the progress dialog) and shows its result: here the refusal,
     * as no datasource 3 exists.
     */
    @Test
    public void linkWithDsidRunsTheUpdateOfThatDatasource() {
        String json = "{\"dsid\":\"3\",\"name\":\"Shop\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatasourcesActivity.class)
                .setData(Uri.parse("sellforgedatasource:" + json));

        DatasourcesActivity activity = Robolectric.buildActivity(DatasourcesActivity.class, intent).setup().get();

        Fragment result = activity.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
        assertNotNull(result);
        String message = result.getArguments().getString("message");
        assertTrue(message, message.endsWith(activity.getString(R.string.ds_x_not_found, 3)));
    }

    /** The hub's add button and its menu show their words, not art alone. */
    @Test
    public void addButtonAndMenuShowWords() {
        DatasourcesActivity activity = Robolectric.buildActivity(DatasourcesActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        assertEquals(2, shown(root, activity.getString(R.string.add_datasource)));
        assertEquals(1, shown(root, activity.getString(R.string.add_demo_datasource)));
    }

    private static long shown(View root, String word) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, word, View.FIND_VIEWS_WITH_TEXT);
        return views.stream().filter(v -> v.isShown() && word.contentEquals(((TextView) v).getText())).count();
    }
}
