package org.garralia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {
    @Test
    public void dialogsHandTheirResultToTheCallback() {
        final List<String> tags = new ArrayList<>();
        DialogCallback<DialogResult> callback = new DialogCallback<DialogResult>() {
            @Override
            public void onSuccess(Object result) {
                tags.add(((DialogResult) result).tag);
            }
        };
        DialogFactory factory = DialogFactory.getInstance();
        factory.showDialog("one", R.layout.dialog_list, callback);
        factory.showDialogWithGroup("two", null, R.layout.dialog_list, callback, false);
        factory.showDialogWithCallback("three", null, R.layout.dialog_list, 300, 400, callback, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[one, two, three]", tags.toString());
        factory.showDialogWithSize("four", null, R.layout.native_large, 300, 400, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.ad_header);
        assertEquals("Ad: four", header.getText().toString());
    }
}
